/*
 * Builds a playlist with the given id and turns it into a row for the playlists provider. The
 * insert runs on a new thread. The consumer then receives the built playlist, or null when the
 * provider refused the row. The consumer runs on that background thread, not on the caller's
 * thread.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentValues;
import android.content.Context;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.loader.PlaylistSettings;

public class PlaylistRepository {

    private final Context context;

    private PlaylistRepository(Context context) {

        this.context = context;
    }

    public static PlaylistRepository getInstance(Context context) {

        return new PlaylistRepository(context.getApplicationContext());
    }

    public void addPlaylist(Playlist.Builder builder, long id, Consumer<Playlist> consumer) {

        Playlist playlist = builder.setId(id).build();
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("playlist_url", playlist.getUrl());
        values.put("name", playlist.getName());
        values.put("playlist_access_time", System.currentTimeMillis());
        PlaylistSettings settings = playlist.getSettings();
        // Without settings, the three format columns are left out of the row and stay NULL.
        if (settings != null) {
            values.put("format", settings.getFormat().name());
            values.put("encoding", settings.getEncoding());
            values.put("format_value", settings.getValue());
        }
        // The provider returns null for an _id that already exists, so adding the same id a second
        // time passes null to the consumer.
        new Thread(() -> consumer.accept(context.getContentResolver()
                .insert(ProviderUris.getInstance().getPlaylistsUri(), values) == null ? null : playlist)).start();
    }
}
