/*
 * Starts a channel by its number from the screen's current load result. It records the playlist
 * and number as the last channel, then hands a new PlaybackSession to the screen.
 */
package ru.bellevio.android.iptv.common.loader;

import android.content.Context;

import ru.bellevio.android.iptv.common.AbstractChannelsActivity;
import ru.bellevio.android.iptv.common.options.PlaybackOptions;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;
import ru.bellevio.android.iptv.common.util.AppPreferences;

public class ChannelLauncher {

    public static void launch(Context context, AbstractChannelsActivity screen, long playlistId, int number,
                              PlaybackOptions options, int flags, Object tag) {

        // Nothing happens while the playlist is still loading or when no channel has that number.
        if (screen.getResult() == null)
            return;
        for (PlaylistLoader.Channel channel : screen.getResult().getChannels()) {
            if (channel.getNumber() == number) {
                AppPreferences.get(context).setLastChannel(playlistId, number);
                screen.startPlayback(new PlaybackSession(channel));
                return;
            }
        }
    }
}
