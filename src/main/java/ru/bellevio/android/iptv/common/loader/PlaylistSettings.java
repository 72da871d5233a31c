/*
 * Immutable settings of a playlist row, read by PlaylistCursorReader from the format, encoding and
 * format_value columns; when built there, format is never null.
 */
package ru.bellevio.android.iptv.common.loader;

public class PlaylistSettings {

    private final PlaylistFormat format;
    private final String encoding;
    private final int value;

    public PlaylistSettings(PlaylistFormat format, String encoding, int value) {

        this.format = format;
        this.encoding = encoding;
        this.value = value;
    }

    public PlaylistFormat getFormat() {

        return format;
    }

    public String getEncoding() {

        return encoding;
    }

    public int getValue() {

        return value;
    }
}
