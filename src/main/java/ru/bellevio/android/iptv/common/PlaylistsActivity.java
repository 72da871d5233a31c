/*
 * Lists the stored playlists, most recently accessed first, and on a tap marks the chosen row
 * through PlaylistHistory and closes. The cursor is queried in onCreate, stays bound to the list
 * for the activity's lifetime and is closed in onDestroy.
 */
package ru.bellevio.android.iptv.common;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.provider.PlaylistHistory;
import ru.bellevio.android.iptv.common.provider.ProviderUris;
import ru.net.mir.iptw.R;

public class PlaylistsActivity extends IptvBaseActivity {

    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Same ordering as AbstractChannelsActivity's loader, which takes the first row of it.
        cursor = getContentResolver().query(ProviderUris.getInstance().getPlaylistsUri(), null, null, null,
                "playlist_access_time DESC");
        ListView list = new ListView(this);
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"name", "playlist_url"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // id is the row's _id column, which SimpleCursorAdapter reports as the item id.
            PlaylistHistory.getInstance(this).markAccessed(Playlist.newBuilder().setId(id).build(), -1);
            finish();
        });
        setContentView(list);
    }

    @Override
    protected void onDestroy() {

        cursor.close();
        super.onDestroy();
    }
}
