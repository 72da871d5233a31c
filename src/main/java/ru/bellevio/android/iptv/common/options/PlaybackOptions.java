/*
 * A single shared default options object with no fields; getDefault returns the same instance
 * every time.
 */
package ru.bellevio.android.iptv.common.options;

public class PlaybackOptions {

    private static final PlaybackOptions DEFAULT = new PlaybackOptions();

    public static PlaybackOptions getDefault() {

        return DEFAULT;
    }
}
