package ru.bellevio.android.iptv.common.player.session;

import ru.bellevio.android.iptv.common.loader.PlaylistLoader;

/**
 * The channel a player is to play.
 */
public class PlaybackSession {

    private final PlaylistLoader.Channel channel;

    public PlaybackSession(PlaylistLoader.Channel channel) {

        this.channel = channel;
    }

    public PlaylistLoader.Channel getChannel() {

        return channel;
    }
}
