/*
 * Records when a playlist was last used by writing the current time into its row, matched by id,
 * through the playlists content provider.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentValues;
import android.content.Context;

import ru.bellevio.android.iptv.common.loader.Playlist;

public class PlaylistHistory {

    private final Context context;

    private PlaylistHistory(Context context) {

        this.context = context;
    }

    public static PlaylistHistory getInstance(Context context) {

        return new PlaylistHistory(context);
    }

    public void markAccessed(Playlist playlist, int channelNumber) {

        ContentValues values = new ContentValues();
        values.put("playlist_access_time", System.currentTimeMillis());
        // If no row has this id, zero rows are updated and the provider sends no change
        // notification.
        context.getContentResolver().update(ProviderUris.getInstance().getPlaylistsUri(), values,
                "_id = ?", new String[]{String.valueOf(playlist.getId())});
    }
}
