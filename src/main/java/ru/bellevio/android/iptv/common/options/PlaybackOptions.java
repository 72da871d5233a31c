package ru.bellevio.android.iptv.common.options;

/**
 * Options of a playback; the default ones are the only ones.
 */
public class PlaybackOptions {

    private static final PlaybackOptions DEFAULT = new PlaybackOptions();

    public static PlaybackOptions getDefault() {

        return DEFAULT;
    }
}
