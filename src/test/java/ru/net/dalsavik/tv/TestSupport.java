package ru.net.dalsavik.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.bellevio.android.iptv.common.ChannelsFragment;
import ru.bellevio.android.iptv.common.provider.ProviderUris;

/** Helpers of the tests: stub files, stored playlists and settings, waiting for background work. */
final class TestSupport {

    static String stub(String name) {
        return new File("stubs", name).toURI().toString();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void addPlaylist(long id, String name, String url, long accessTime) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("playlist_url", url);
        values.put("playlist_access_time", accessTime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.getInstance().getPlaylistsUri(), values);
    }

    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static ChannelsActivity startChannels(String bundledPlaylistUrl) {
        System.setProperty("ru.net.dalsavik.tv.playlist", bundledPlaylistUrl);
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class, new Intent().putExtra("from", "test")).setup().get();
        await(() -> activity.getResult() != null);
        return activity;
    }

    static ChannelsFragment list(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof ChannelsFragment)
                return (ChannelsFragment) fragment;
        throw new AssertionError("no channel list");
    }

    static List<String> rows(FragmentActivity activity) {
        return rows(list(activity).getListAdapter());
    }

    static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(String.valueOf(adapter.getItem(i)));
        return rows;
    }

    static <T extends View> T content(Activity activity) {
        return (T) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void click(PreferenceActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
            if (screen.getRootAdapter().getItem(i) == screen.findPreference(key))
                screen.onItemClick(null, null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters a PIN into the PIN dialog shown last and presses OK; returns the dialog. */
    static AlertDialog enterPin(String pinCode) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(pinCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
