package ru.bellevio.android.iptv.common.data;

import android.database.Cursor;

import g.a.b.a.a;
import g.a.b.a.b_2;
import ru.bellevio.android.iptv.common.loader.Playlist;

public class PlaylistCursorReader {

    public static a readSettings(Cursor cursor) {

        String format = cursor.getString(cursor.getColumnIndexOrThrow("format"));
        return new a(format == null ? b_2.AUTODETECT : b_2.valueOf(format),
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
