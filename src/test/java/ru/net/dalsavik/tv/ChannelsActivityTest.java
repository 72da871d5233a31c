/*
 * Robolectric tests of the channels, category and schedule screens, driven by stub files. They
 * cover adding the bundled playlist, title and refresh, groups, starting the last channel, load
 * failures, playback intents and player settings, the external player, and the schedule list.
 * TestSupport helpers start screens, wait on background loads with await, and read list rows. Each
 * test feeds the intent that next gives back into the following screen, to follow a tap from one
 * activity to the next.
 */
package ru.net.dalsavik.tv;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.net.dalsavik.tv.TestSupport.*;

import android.content.Intent;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ru.bellevio.android.iptv.common.AbstractChannelsActivity;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.net.mir.iptw.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    /**
     * The first start adds the bundled playlist as id 2 and shows one toast. Groups are listed
     * before the ungrouped channel, which shows as number and name. A second start with another
     * URL still opens playlist 2 and adds nothing, so the toast count stays at 1.
     */
    @Test
    public void theBundledPlaylistIsAddedOnceAndItsGroupsThenUngroupedChannelsListed() throws Exception {
        var activity = startChannels(stub("playlist.m3u"));
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Playlist added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getPlaylist().getId());
        assertEquals(asList("News", "Movies", "4. Local TV"), rows(list(activity)));

        var second = startChannels(stub("guide.xml"));
        // The sleep and idle give any second add time to finish and post its toast before the
        // count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, second.getPlaylist().getId());
    }

    @Test
    public void theTitleIsThePlaylistNameAndRefreshLoadsItAgain() {
        // Long.MAX_VALUE as the last argument puts this entry ahead of the bundled one, so the
        // screen opens it and takes its name as the title.
        addPlaylist(5, "Mine", stub("playlist.m3u"), Long.MAX_VALUE);
        var activity = startChannels(stub("playlist.m3u"));
        assertEquals("Mine", activity.getTitle().toString());
        var before = activity.getResult();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Comparing against the earlier result shows that refresh produced a new load rather than
        // keeping the old one.
        await(() -> activity.getResult() != null && activity.getResult() != before);
    }

    @Test
    public void aGroupOpensTheCategoryScreenWithItsChannels() {
        var category = startCategory();
        assertEquals("News", category.getTitle().toString());
        assertEquals(asList("1. News One", "2. News Two"), rows(list(category)));
    }

    @Test
    public void startLastChannelPlaysTheRememberedChannelOfItsPlaylistElseChannelOneOnce() {
        // Remembered playlist 2 is the bundled playlist's id, so its channel 3, the first Movies
        // entry, plays at start.
        prefs().edit().putBoolean("start_last_channel", true).putLong("last_playlist_id", 2).putInt("last_channel_number", 3).apply();
        var activity = startChannels(stub("playlist.m3u"));
        assertEquals(stub("movies1.mp4"), next(activity).getDataString());
        // A refresh reloads the list but must not start the remembered channel again.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        await(() -> activity.getResult() != null);
        assertNull(next(activity));

        // With a remembered id from another playlist, the start falls back to channel 1, the first
        // News entry.
        prefs().edit().putLong("last_playlist_id", 7).apply();
        assertEquals(stub("news1.mp4"), next(startChannels(stub("playlist.m3u"))).getDataString());
    }

    @Test
    public void aPlaylistThatCannotBeFetchedOrIsNotM3uGivesAnEmptyListThatSaysSo() {
        // A file that cannot be fetched and, after the switch below, a guide file that is not M3U
        // both leave the list empty with the same message.
        var activity = startChannels(stub("missing.m3u"));
        var empty = (TextView) list(activity).getEmptyView();
        assertEquals("The playlist could not be loaded", empty.getText().toString());
        assertTrue(rows(list(activity)).isEmpty());

        // Adding an entry with a higher last value while the screen is open makes the screen
        // switch to it and reload.
        addPlaylist(3, null, stub("guide.xml"), Long.MAX_VALUE);
        await(() -> activity.getPlaylist().getId() == 3 && activity.getResult() != null);
        assertEquals("The playlist could not be loaded", empty.getText().toString());
        assertTrue(rows(list(activity)).isEmpty());
    }

    @Test
    public void aTappedChannelPlaysWithThePlayerSettingsTheAppShowsLessTheUserAgent() {
        prefs().edit().putString("user_agent", "Agent/1").putBoolean("keep_screen_on", false).apply();
        var activity = startChannels(stub("playlist.m3u"));
        // Row 2 is the ungrouped Local TV, channel 4, which also becomes the remembered channel.
        shadowOf(list(activity)).performItemClick(2);
        var intent = next(activity);
        assertEquals(stub("local.mp4"), intent.getDataString());
        assertEquals(4, AppPreferences.get(activity).getLastChannelNumber());
        var video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals("Local TV", video.getTitle().toString());
        VideoView view = content(video);
        // The user agent reaches the video view as a request header. The header is read by
        // reflection because the view exposes no getter.
        assertEquals(singletonMap("User-Agent", "Agent/1"), ReflectionHelpers.getField(view, "mHeaders"));
        assertFalse(view.getKeepScreenOn());
        // The player settings screen lists only keep_screen_on, even though user_agent is applied
        // to playback.
        var settings = Robolectric.setupActivity(DalsavikVideoPlayerPreferenceActivity.class);
        assertEquals(1, settings.getPreferenceScreen().getPreferenceCount());
        assertNotNull(settings.findPreference("keep_screen_on"));
    }

    @Test
    public void withTheExternalPlayerACategoryChannelGoesToAViewIntent() {
        // With the external player on, a tap gives an ACTION_VIEW intent for the channel URL. Row
        // 1 of the News category is News Two.
        prefs().edit().putBoolean("use_external_player", true).apply();
        var category = startCategory();
        shadowOf(list(category)).performItemClick(1);
        var intent = next(category);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(stub("news2.mp4"), intent.getDataString());
    }

    @Test
    public void aLongTapShowsTheProgrammesInTimeOrderOrThatThereAreNone() {
        // Row 2 is Local TV, whose two programmes come back in start-time order. Row 1 of News has
        // no guide entries and gets the single placeholder row.
        var local = schedule(startChannels(stub("playlist.m3u")), 2);
        assertEquals(2, local.size());
        assertTrue(local.get(0).endsWith("Local Weather") && local.get(1).endsWith("Local News"));
        assertEquals(List.of("No schedule for this channel"), schedule(startCategory(), 1));
    }

    /**
     * Opens News, the first group row, from the channels screen and waits for the category's
     * channels to load.
     */
    private static CategoryActivity startCategory() {
        var activity = startChannels(stub("playlist.m3u"));
        shadowOf(list(activity)).performItemClick(0);
        var category = Robolectric.buildActivity(CategoryActivity.class, next(activity)).setup().get();
        await(() -> category.getResult() != null);
        return category;
    }

    /**
     * Long-taps a row by calling its listener, opens the schedule screen that the tap requested,
     * and waits for the background read to set the adapter.
     */
    private static List<String> schedule(AbstractChannelsActivity activity, int row) {
        ListView list = list(activity);
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ListView programmes = content(Robolectric.buildActivity(ScheduleActivity.class, next(activity)).setup().get());
        await(() -> programmes.getAdapter() != null);
        return rows(programmes);
    }
}
