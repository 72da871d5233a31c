/*
 * Robolectric tests of a drawer-based channels screen, with ExampleDrawerActivity as the smallest
 * concrete subclass. They cover the header and playlist chooser, the playlists screen behind More,
 * and the settings, about, parental switch, refresh and double back to exit. startDrawer adds the
 * bundled playlist as id 2 with a last value of 30, higher than that of every playlist the tests
 * add, so it opens as the current one.
 */
package ru.net.dalsavik.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.net.dalsavik.tv.TestSupport.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import ru.bellevio.android.iptv.common.*;
import ru.bellevio.android.iptv.common.player.launcher.PlayerLauncher;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.net.mir.iptw.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theHeaderShowsTheCurrentPlaylistAndTheDrawerTheOthersToChooseFrom() {
        // These are two other playlists, one named and one unnamed with a plain HTTP URL, both
        // with lower last values than the current one.
        addPlaylist(3, "Second", stub("second.m3u"), 20);
        addPlaylist(4, null, "http://127.0.0.1:9/tv.m3u", 10);
        var activity = startDrawer();
        TextView name = activity.findViewById(R.id.name);
        // The current playlist has no name, so the header shows the file name from its URL.
        assertEquals("playlist.m3u", name.getText().toString());
        var menu = menu(activity);
        // Menu ids follow position: the other playlists first, highest last value first, then
        // More. Here 1 is Second, 2 is the unnamed URL entry with the link icon, and 3 is More.
        assertEquals(R.drawable.ic_link_white_36dp, shadowOf(menu.findItem(2).getIcon()).getCreatedFromResId());
        assertEquals("More…", menu.findItem(3).getTitle().toString());
        // Playlist items stay hidden until the header's chooser container is clicked.
        assertFalse(menu.findItem(1).isVisible());
        activity.findViewById(R.id.spinner_container).performClick();
        assertTrue(menu.findItem(1).isVisible());
        menu.performIdentifierAction(1, 0);
        // Choosing an item changes both the header and the current playlist once the new load
        // finishes.
        await(() -> "Second".equals(name.getText().toString()) && activity.getPlaylist().getId() == 3);
    }

    @Test
    public void moreOpensThePlaylistsScreenAfterThePinWhereATapMakesAPlaylistCurrent() {
        prefs().edit().putString("pin_code", "1234").putBoolean("protect_playlists", true).apply();
        addPlaylist(3, "Second", stub("playlist.m3u"), 20);
        var activity = startDrawer();
        // With only one other playlist, id 2 is More here.
        menu(activity).performIdentifierAction(2, 0);
        enterPin("1234");
        var playlists = Robolectric.buildActivity(PlaylistsActivity.class, next(activity)).setup().get();
        // Row 1 is Second. Tapping it closes the playlists screen, and the drawer screen then
        // switches to id 3.
        shadowOf(TestSupport.<android.widget.ListView>content(playlists)).performItemClick(1);
        assertTrue(playlists.isFinishing());
        await(() -> activity.getPlaylist().getId() == 3);
    }

    @Test
    public void settingsAboutTheParentalSwitchRefreshAndBackWhichWithDoubleBackExitsOnlyWithinTwoSeconds() throws Exception {
        var activity = startDrawer();
        var menu = menu(activity);
        menu.performIdentifierAction(R.id.menu_settings, 0);
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
        menu.performIdentifierAction(R.id.menu_about, 0);
        idle();
        // About shows a dialog whose message is the version line.
        assertEquals("Version 1.0", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The action-bar switch turns parental control on directly.
        activity.findViewById(R.id.switchForActionBar).performClick();
        assertTrue(ParentalControlGlobalToggleManager.isEnabled(activity));
        var before = activity.getResult();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        await(() -> activity.getResult() != null && activity.getResult() != before);

        // With the drawer open, Back only closes it, so no exit toast appears.
        prefs().edit().putBoolean("double_back_to_exit", true).apply();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting past two seconds lets the first press expire, so the next Back only starts a new
        // window and the one right after it exits.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Adds the bundled playlist as id 2 with a last value of 30 and waits for its first load.
     */
    private static ExampleDrawerActivity startDrawer() {
        addPlaylist(2, null, stub("playlist.m3u"), 30);
        var activity = Robolectric.setupActivity(ExampleDrawerActivity.class);
        await(() -> activity.getResult() != null);
        return activity;
    }

    private static Menu menu(ExampleDrawerActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
    }

    /**
     * Example: the shortest concrete drawer channels screen of the framework.
     */
    public static class ExampleDrawerActivity extends IptvChannelsActivity {

        @Override
        protected int getLayoutId() {
            return R.layout.activity_navigation_channels;
        }

        /**
         * Hands the session straight to the shared PlayerLauncher.
         */
        @Override
        protected void attachPlayer(PlaybackSession player) {
            PlayerLauncher.INSTANCE.attach(this, player);
        }

        /**
         * Throws on any call, so a test that reaches this method fails.
         */
        @Override
        public void handleChannelUnavailable(long channelId, String channelUrl) {
            throw new UnsupportedOperationException();
        }

        /**
         * Opens ScheduleActivity with the channel id, using the current playlist's source as the
         * guide.
         */
        @Override
        public void openSchedule(long playlistId, int supportsCatchup, String channelId, boolean isFavorite) {
            ScheduleActivity.start(this, channelId, getPlaylistSource(), playlistId);
        }

        @Override
        public boolean isFavoritesEnabled() {
            return false;
        }

        @Override
        protected void openSettings() {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }
}
