/*
 * Category screen for this app. It supplies the layout and fragment container the base class asks
 * for and hands playback sessions to the shared player launcher. It opens the schedule screen for
 * a channel. Favorites are reported as disabled, and reporting an unavailable channel throws
 * UnsupportedOperationException.
 */
package ru.net.dalsavik.tv;

import ru.bellevio.android.iptv.common.BaseCategoryActivity;
import ru.bellevio.android.iptv.common.player.launcher.PlayerLauncher;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;
import ru.net.mir.iptw.R;

public class CategoryActivity extends BaseCategoryActivity {

    @Override
    protected void attachPlayer(PlaybackSession player) {
        PlayerLauncher.INSTANCE.attach(this,player);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.channels_fragment_container;
    }

    @Override
    public void handleChannelUnavailable(long channelId, String channelUrl) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void openSchedule(long playlistId, int supportsCatchup, String channelId, boolean isFavorite) {
        // Only the channel id, the base class's playlist source and the playlist id reach the
        // schedule screen; supportsCatchup and isFavorite are not passed on.
        ScheduleActivity.start(this, channelId, getPlaylistSource(), playlistId);
    }

    @Override
    public boolean isFavoritesEnabled() {
        return false;
    }
}
