/*
 * Base screen that picks a playlist, parses it off the main thread and pushes the parsed channels
 * into every attached ChannelsFragment. Subclasses either call setupViews, so a loader selects the
 * most recently accessed playlist row, or call setPlaylist directly, as BaseCategoryActivity does
 * from intent extras. setPlaylist clears the old result and empties the fragments. It then starts
 * a thread whose result reaches onPlaylistLoaded only if the same Playlist object is still
 * current. The playlist and its latest result are shared state read by ChannelsFragment and
 * ChannelLauncher, while playback and schedules are left to subclasses.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import ru.bellevio.android.iptv.common.data.PlaylistCursorReader;
import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;
import ru.bellevio.android.iptv.common.provider.ProviderUris;
import ru.net.mir.iptw.R;
import shared.core.text.util.StringUtil;

public abstract class AbstractChannelsActivity extends IptvBaseActivity {

    /**
     * Extra keys written by onGroupSelected and read back by BaseCategoryActivity and by
     * ChannelsFragment's arguments.
     */
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_PLAYLIST_ID = "playlist_id";
    public static final String EXTRA_PLAYLIST_URL = "playlist_url";

    private Playlist playlist;
    /**
     * Parsed channels of the current playlist; null until its load finishes, and reset to null by
     * every setPlaylist call.
     */
    private PlaylistLoader.Result result;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews, because getToolbar looks the toolbar up in
        // it.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {

        if (getToolbar() != null)
            setSupportActionBar(getToolbar());
    }

    protected void setupViews() {

        // Loader id 1 sorts by playlist_access_time descending and caps the result at one row, so
        // the cursor holds only the most recently accessed playlist. CursorLoader reloads when the
        // cursor reports a content change, so onLoadFinished can run again and reselect.
        getSupportLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {

                return new CursorLoader(AbstractChannelsActivity.this, ProviderUris.getInstance().getPlaylistsUri(),
                        null, null, null, "playlist_access_time DESC LIMIT 1");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

                // An empty playlists table gives null, which leaves the channel list empty.
                setPlaylist(cursor.moveToFirst() ? PlaylistCursorReader.readPlaylist(cursor) : null);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        });
    }

    protected Toolbar getToolbar() {

        return findViewById(R.id.toolbar);
    }

    protected ActionBar getTitleHelper() {

        return getSupportActionBar();
    }

    protected boolean isTitleEnabled() {

        return false;
    }

    public Playlist getPlaylist() {

        return playlist;
    }

    public void setPlaylist(Playlist playlist) {

        this.playlist = playlist;
        // Cleared before updateChannels so the fragments drop the previous playlist's rows while
        // the new one loads.
        result = null;
        if (isTitleEnabled() && playlist != null && !StringUtil.isEmpty(playlist.getName()))
            setTitle(playlist.getName());
        invalidateOptionsMenu();
        updateChannels();
        if (playlist != null)
            new Thread(() -> {
                PlaylistLoader.Result loaded = PlaylistLoader.load(this, playlist);
                runOnUiThread(() -> {
                    // This is an identity check, so a load that finishes after a later setPlaylist
                    // call is dropped. refreshPlaylist passes the same object, so an earlier load
                    // of it also passes, and the last one to finish is kept.
                    if (this.playlist == playlist && !isDestroyed())
                        onPlaylistLoaded(loaded);
                });
            }).start();
    }

    public void refreshPlaylist() {

        setPlaylist(playlist);
    }

    public PlaylistLoader.Result getResult() {

        return result;
    }

    public void onPlaylistLoaded(PlaylistLoader.Result result) {

        this.result = result;
        updateChannels();
    }

    private void updateChannels() {

        // Only fragments already in the manager are updated; a fragment whose view is not yet
        // created pulls the result itself in onViewCreated.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof ChannelsFragment)
                ((ChannelsFragment) fragment).show(result);
    }

    public void onGroupSelected(String group) {

        startActivity(new Intent(this, ((IptvApplication) getApplication()).getCategoryActivityClass())
                .putExtra(EXTRA_GROUP, group)
                .putExtra(EXTRA_PLAYLIST_ID, playlist.getId())
                .putExtra(EXTRA_PLAYLIST_URL, playlist.getUrl()));
    }

    public String getPlaylistSource() {

        // Null until a load completes, or when the playlist header had no url-tvg attribute.
        return result == null ? null : result.getTvgUrl();
    }

    public void openPlaylistSettings() {

        startActivity(new Intent(this, PlaylistsActivity.class));
    }

    public void startPlayback(PlaybackSession session) {

        attachPlayer(session);
    }

    protected abstract void attachPlayer(PlaybackSession player);

    public abstract void handleChannelUnavailable(long channelId, String channelUrl);

    public abstract void openSchedule(long playlistId, int supportsCatchup, String channelId, boolean isFavorite);

    public abstract boolean isFavoritesEnabled();
}
