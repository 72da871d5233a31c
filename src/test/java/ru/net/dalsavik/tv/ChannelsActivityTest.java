package ru.net.dalsavik.tv;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.net.dalsavik.tv.TestSupport.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.net.mir.iptw.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    @Test
    public void theBundledPlaylistIsAddedOnceAndItsGroupsThenUngroupedChannelsAreListed() throws Exception {
        ChannelsActivity activity = startChannels(stub("playlist.m3u"));
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Playlist added", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getPlaylist().getId());
        assertEquals(asList("News", "Movies", "4. Local TV"), rows(activity));

        ChannelsActivity second = startChannels(stub("guide.xml"));
        Thread.sleep(300);
        await(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(rows(activity), rows(second));
    }

    @Test
    public void theTitleIsTheCurrentPlaylistsNameAndRefreshLoadsItAgain() {
        addPlaylist(5, "Mine", stub("playlist.m3u"), Long.MAX_VALUE);
        ChannelsActivity activity = startChannels(stub("playlist.m3u"));
        assertEquals(5, activity.getPlaylist().getId());
        assertEquals("Mine", activity.getTitle().toString());
        PlaylistLoader.Result before = activity.getResult();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        await(() -> activity.getResult() != null && activity.getResult() != before);
    }

    @Test
    public void aGroupOpensTheCategoryScreenWithItsChannels() {
        ChannelsActivity activity = startChannels(stub("playlist.m3u"));
        shadowOf(list(activity).getListView()).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        await(() -> category.getResult() != null);
        assertEquals("News", category.getTitle().toString());
        assertEquals(asList("1. News One", "2. News Two"), rows(category));
    }

    @Test
    public void startLastChannelPlaysTheRememberedChannelOfItsPlaylistElseChannelOneAndOnlyOnce() {
        prefs().edit().putBoolean("start_last_channel", true).putLong("last_playlist_id", 2).putInt("last_channel_number", 3).apply();
        ChannelsActivity activity = startChannels(stub("playlist.m3u"));
        assertEquals(stub("movies1.mp4"), shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        await(() -> activity.getResult() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        prefs().edit().putLong("last_playlist_id", 7).apply();
        ChannelsActivity next = startChannels(stub("playlist.m3u"));
        assertEquals(stub("news1.mp4"), shadowOf(next).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPlaylistThatCannotBeFetchedOrIsNotM3uGivesAnEmptyListThatSaysSo() {
        ChannelsActivity activity = startChannels(stub("missing.m3u"));
        assertEquals(emptyList(), rows(activity));
        TextView empty = (TextView) list(activity).getListView().getEmptyView();
        assertEquals("The playlist could not be loaded", empty.getText().toString());

        addPlaylist(3, null, stub("guide.xml"), Long.MAX_VALUE);
        await(() -> activity.getPlaylist().getId() == 3 && activity.getResult() != null);
        assertEquals(emptyList(), rows(activity));
        assertEquals("The playlist could not be loaded", empty.getText().toString());
    }
}
