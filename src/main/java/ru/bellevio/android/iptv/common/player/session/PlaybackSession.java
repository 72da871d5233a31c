/*
 * Wraps one playlist channel in an immutable holder that is passed to a player launcher, with the
 * channel fixed at construction.
 */
package ru.bellevio.android.iptv.common.player.session;

import ru.bellevio.android.iptv.common.loader.PlaylistLoader;

public class PlaybackSession {

    private final PlaylistLoader.Channel channel;

    public PlaybackSession(PlaylistLoader.Channel channel) {

        this.channel = channel;
    }

    public PlaylistLoader.Channel getChannel() {

        return channel;
    }
}
