/*
 * Helpers for Robolectric tests of the channel screens: stub file URIs, seeding playlists through
 * the content provider, and running main-looper work. They also poll for conditions, start
 * ChannelsActivity with a chosen bundled playlist URL, read list rows as strings, and drive
 * preference clicks and PIN dialogs. They share the default shared preferences, the playlist
 * system property and the main looper, which idle drains after each simulated action.
 */
package ru.net.dalsavik.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.preference.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import ru.bellevio.android.iptv.common.ChannelsFragment;
import ru.bellevio.android.iptv.common.provider.ProviderUris;

final class TestSupport {

    /**
     * Returns a file: URI for stubs/name resolved against the working directory.
     */
    static String stub(String name) {
        return new File("stubs", name).toURI().toString();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts the row with an explicit _id through the playlists URI.
     */
    static void addPlaylist(long id, String name, String url, long accessTime) {
        var values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("playlist_url", url);
        values.put("playlist_access_time", accessTime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.getInstance().getPlaylistsUri(), values);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks up to 500 times with 20 ms sleeps, about ten seconds, and runs main-looper tasks
     * between checks so callbacks can change the condition. A final check throws AssertionError if
     * it still fails.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /**
     * Sets the same property Start.main sets, then builds the activity and waits until getResult()
     * is non-null.
     */
    static ChannelsActivity startChannels(String bundledPlaylistUrl) {
        System.setProperty("ru.net.dalsavik.tv.playlist", bundledPlaylistUrl);
        var activity = Robolectric.buildActivity(ChannelsActivity.class, new Intent().putExtra("from", "test")).setup().get();
        await(() -> activity.getResult() != null);
        return activity;
    }

    /**
     * Returns the list of the first attached ChannelsFragment.
     */
    static ListView list(FragmentActivity activity) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof ChannelsFragment)
                return ((ChannelsFragment) fragment).getListView();
        throw new AssertionError("no channel list");
    }

    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        // A missing adapter yields an empty list; each row is String.valueOf of its item.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        return rows;
    }

    /**
     * Returns the first child of the content frame, cast to whatever type the caller expects.
     */
    static <T extends View> T content(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Finds the preference's position in the root adapter by identity and calls onItemClick there,
     * as a tap would. It then drains the looper so the click's effects run.
     */
    static void click(PreferenceActivity activity, String key) {
        var screen = activity.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
            if (screen.getRootAdapter().getItem(i) == screen.findPreference(key))
                screen.onItemClick(null, null, i, 0);
        idle();
    }

    /**
     * Drains the looper first so a dialog opened by the previous action is shown. It then fills
     * android.R.id.edit in the latest dialog, presses the positive button and drains again.
     */
    static AlertDialog enterPin(String pinCode) {
        idle();
        var dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(pinCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }
}
