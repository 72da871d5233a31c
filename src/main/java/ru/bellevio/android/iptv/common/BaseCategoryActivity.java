/*
 * Screen for one channel group: it reads the group and playlist from the intent built by
 * onGroupSelected, uses the group as its title and reloads that playlist.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.os.Bundle;

import ru.bellevio.android.iptv.common.loader.Playlist;

public abstract class BaseCategoryActivity extends AbstractChannelsActivity {

    protected abstract int getFragmentContainerId();

    @Override
    protected void initViews(Bundle savedInstanceState) {

        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        String group = intent.getStringExtra(EXTRA_GROUP);
        setTitle(group);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on first creation; after recreation the fragment manager restores the existing
        // ChannelsFragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), ChannelsFragment.newInstance(group)).commit();
        // The playlist carries only id and URL; a missing id extra gives -1, the same as
        // Playlist's default.
        setPlaylist(Playlist.newBuilder().setId(intent.getLongExtra(EXTRA_PLAYLIST_ID, -1))
                .setUrl(intent.getStringExtra(EXTRA_PLAYLIST_URL)).build());
    }
}
