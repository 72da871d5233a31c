/*
 * Robolectric tests of the settings screen and the parental-control menu item. They cover the
 * extras passed to settings, the external player disabling the video player entry, the licenses
 * page, a theme change re-creating the channels screen, PIN-checked switching off of parental
 * control, delivery of a confirmed PIN after re-creation, and which protected settings entries ask
 * for the PIN. The menu helper builds a fresh options menu, so item state can be read and
 * triggered without a real action bar.
 */
package ru.net.dalsavik.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.net.dalsavik.tv.TestSupport.*;

import android.app.AlertDialog;
import android.preference.*;
import android.util.TypedValue;
import android.view.*;
import android.webkit.WebView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import ru.bellevio.android.iptv.common.*;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.net.mir.iptw.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenWithTheScreensExtrasTheExternalPlayerDisablesTheVideoPlayerAndLicensesShowTheAssetPage() throws Exception {
        var activity = startChannels(stub("playlist.m3u"));
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        var intent = next(activity);
        // The channels screen adds a from extra to the settings intent, and its value here is
        // test.
        assertEquals("test", intent.getStringExtra("from"));
        var settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Settings", settings.getTitle().toString());
        var videoPlayer = settings.findPreference("screen_video_player");
        assertTrue(videoPlayer.isEnabled());
        ((TwoStatePreference) settings.findPreference("use_external_player")).setChecked(true);
        assertFalse(videoPlayer.isEnabled());

        click(settings, "open_source_licenses");
        var licenses = Robolectric.buildActivity(LicensesActivity.class, next(settings)).setup().get();
        WebView page = licenses.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(page).getLastLoadedUrl());
        // A nonzero first byte shows that the asset exists and is not empty.
        assertTrue(licenses.getAssets().open("open_source_licenses.html").read() > 0);
    }

    @Test
    public void aNewThemeRecreatesTheScreenOnceInItAndUpFinishesIt() {
        var controller = Robolectric.buildActivity(ChannelsActivity.class).setup();
        // Changing the theme while the screen is paused makes it finish on resume and start a new
        // copy of itself.
        prefs().edit().putString("theme", "light").apply();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        // The new copy resolves a light theme and, already matching the preference, does not
        // finish again.
        var light = Robolectric.buildActivity(ChannelsActivity.class, next(controller.get())).setup().get();
        var isLight = new TypedValue();
        light.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, isLight, true);
        assertNotEquals(0, isLight.data);
        assertFalse(light.isFinishing());
        // Up finishes the screen.
        shadowOf(light).clickMenuItem(android.R.id.home);
        assertTrue(light.isFinishing());
    }

    @Test
    public void theMenuItemFollowsTheStoredStateSwitchesOnAtOnceAndOffOnlyWithTheRightPin() {
        prefs().edit().putString("pin_code", "1234").apply();
        var activity = startChannels(stub("playlist.m3u"));
        var menu = menu(activity);
        var item = menu.findItem(R.id.menu_parent_control);
        // Turning parental control on needs no PIN.
        menu.performIdentifierAction(R.id.menu_parent_control, 0);
        assertTrue(ParentalControlGlobalToggleManager.isEnabled(activity) && item.isChecked());

        menu.performIdentifierAction(R.id.menu_parent_control, 0);
        // A wrong PIN keeps the dialog open and the item checked. Cancel then closes the dialog
        // and leaves parental control on.
        var dialog = enterPin("0000");
        assertTrue(dialog.isShowing() && item.isChecked());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(ParentalControlGlobalToggleManager.isEnabled(activity) && item.isChecked());
        // The correct PIN closes the dialog and turns parental control off, which unchecks the
        // item.
        shadowOf(activity).clickMenuItem(R.id.menu_parent_control);
        assertFalse(enterPin("1234").isShowing());
        assertFalse(item.isChecked());
        // The item follows the stored preference even when the preference is changed elsewhere.
        prefs().edit().putBoolean("parental_control_enabled", true).apply();
        assertTrue(item.isChecked());
    }

    @Test
    public void aConfirmedPinReachesTheManagerOfTheRecreatedScreen() {
        prefs().edit().putString("pin_code", "1234").putBoolean("parental_control_enabled", true).apply();
        var controller = Robolectric.buildActivity(ChannelsActivity.class).setup();
        // The PIN dialog opens here, before the screen is re-created. The fragment's listener then
        // reports to the new screen, so its manager switches parental control off and its menu
        // item is unchecked.
        controller.get().getParentalControlManager().toggle();
        idle();
        var menu = menu(controller.recreate().get());
        enterPin("1234");
        assertFalse(ParentalControlGlobalToggleManager.isEnabled(controller.get()));
        assertFalse(menu.findItem(R.id.menu_parent_control).isChecked());
    }

    @Test
    public void protectedEntriesAskThePinWhileItIsOnAndOpenDirectlyWhileOff() {
        // With parental control off, protect_playlists alone does not stop the playlists entry
        // from opening.
        prefs().edit().putString("pin_code", "1234").putBoolean("protect_playlists", true).apply();
        var settings = Robolectric.setupActivity(SettingsActivity.class);
        click(settings, "screen_playlists");
        assertEquals(PlaylistsActivity.class.getName(), next(settings).getComponent().getClassName());

        // Once parental control is on, these entries start nothing until the PIN is entered, even
        // without their own protect switch.
        prefs().edit().putBoolean("parental_control_enabled", true).apply();
        click(settings, "screen_access_control");
        assertNull(next(settings));
        enterPin("1234");
        assertEquals(AccessControlPreferenceActivity.class.getName(), next(settings).getComponent().getClassName());
        click(settings, "screen_parental_control");
        assertNull(next(settings));
        enterPin("1234");
        assertEquals(ParentalControlPreferenceActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    /**
     * Fills a detached menu through onCreateOptionsMenu, so its items can be read and triggered
     * directly.
     */
    private static Menu menu(ChannelsActivity activity) {
        var menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }
}
