/*
 * Maps the current row of a playlists cursor to Playlist and PlaylistSettings. Callers must
 * position the cursor first, as AbstractChannelsActivity does with moveToFirst, and a missing
 * column makes getColumnIndexOrThrow throw.
 */
package ru.bellevio.android.iptv.common.data;

import android.database.Cursor;

import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.loader.PlaylistFormat;
import ru.bellevio.android.iptv.common.loader.PlaylistSettings;

public class PlaylistCursorReader {

    public static PlaylistSettings readSettings(Cursor cursor) {

        String format = cursor.getString(cursor.getColumnIndexOrThrow("format"));
        // A null format column means AUTODETECT. Any other value must exactly match a
        // PlaylistFormat constant name, or valueOf throws IllegalArgumentException, and AUTODETECT
        // is the only constant declared.
        return new PlaylistSettings(format == null ? PlaylistFormat.AUTODETECT : PlaylistFormat.valueOf(format),
                cursor.getString(cursor.getColumnIndexOrThrow("encoding")),
                cursor.getInt(cursor.getColumnIndexOrThrow("format_value")));
    }

    public static Playlist readPlaylist(Cursor cursor) {

        return Playlist.newBuilder().setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
                .setUrl(cursor.getString(cursor.getColumnIndexOrThrow("playlist_url")))
                .setName(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                .setSettings(readSettings(cursor)).build();
    }
}
