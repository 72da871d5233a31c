/*
 * Playlist format choices; PlaylistCursorReader maps a null stored format to AUTODETECT.
 */
package ru.bellevio.android.iptv.common.loader;

public enum PlaylistFormat {
    AUTODETECT
}
