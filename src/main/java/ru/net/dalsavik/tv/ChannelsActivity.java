/*
 * Main channel list screen. On create it registers a bundled playlist under an id derived from the
 * application's provider id. On a fresh start it also arms a one-shot flag that, after the next
 * playlist load, launches either the remembered channel or channel 1. The options menu offers
 * refresh (only for non-content URLs), parental control and settings. A nested manager keeps the
 * parental-control menu item in step with the global toggle and is released on destroy.
 */
package ru.net.dalsavik.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.URLUtil;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.AbstractChannelsActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.loader.ChannelLauncher;
import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.loader.PlaylistFormat;
import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.bellevio.android.iptv.common.loader.PlaylistSettings;
import ru.bellevio.android.iptv.common.options.PlaybackOptions;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.bellevio.android.iptv.common.parent.ParentalControlManagerProvider;
import ru.bellevio.android.iptv.common.player.launcher.PlayerLauncher;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;
import ru.bellevio.android.iptv.common.provider.PlaylistRepository;
import ru.bellevio.android.iptv.common.util.AppPreferences;
import ru.net.mir.iptw.R;

public class ChannelsActivity extends AbstractChannelsActivity implements ParentalControlManagerProvider {

    /**
     * Set only on a fresh start, from the start-last-channel preference. It is consumed by the
     * first onPlaylistLoaded and cleared by a group selection, so it fires at most once per
     * activity instance.
     */
    private boolean launchLastChannel = false;
    /**
     * Created in onCreate, bound to its menu item in onCreateOptionsMenu and released in
     * onDestroy; it is also what getParentalControlManager returns.
     */
    private ParentalControlMenuItem parentalControl;

    @Override
    public void onPlaylistLoaded(PlaylistLoader.Result result) {
        super.onPlaylistLoaded(result);
        if (this.launchLastChannel) {
            // Cleared before launching so later loads, such as a manual refresh, do not launch a
            // channel again.
            this.launchLastChannel = false;
            long playlistId = result.getPlaylistId();
            // A playlist id of -1 never matches. Example: stored last playlist id 2, loaded id 2
            // gives the stored channel number; loaded id 3 gives channel 1.
            if (playlistId != -1 && playlistId == AppPreferences.get(this).getLastPlaylistId()) {
                // The remembered channel belongs to this playlist, launch it
                ChannelLauncher.launch(this, this, playlistId, AppPreferences.get(this).getLastChannelNumber(), PlaybackOptions.getDefault(), 1, null);
            } else {
                // Otherwise start from channel number 1
                ChannelLauncher.launch(this, this, playlistId, 1, PlaybackOptions.getDefault(), 1, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleHelper().setSubtitle(null);
        setupViews();
        this.parentalControl = new ParentalControlMenuItem();

        // adding the bundled playlist on start
        Playlist.Builder playlist = Playlist.newBuilder().setUrl(System.getProperty("ru.net.dalsavik.tv.playlist", "http://203.0.113.10/ntv/playlist.m3u")).setSettings(new PlaylistSettings(PlaylistFormat.AUTODETECT, null, -1));
        // The builder above takes its URL from a system property with a built-in default and
        // autodetects the format. It is stored under providerId + 1, which is 2 with
        // DalsavikTvApplication's provider id of 1.
        int providerId = ((IptvApplication) getApplication()).getProviderId();
        int id = providerId + 1;
        // runOnUiThread posts the toast to the main thread, whichever thread calls accept.
        PlaylistRepository.getInstance(this).addPlaylist(playlist, id, new Consumer<Playlist>() {
            @Override
            public void accept(Playlist playlist) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the callback receives null, no toast is shown and nothing else
                        // happens.
                        if (playlist != null) {
                            ((IptvApplication) getApplication()).showLongToast(ChannelsActivity.this, getString(R.string.playlist_added));
                        }
                    }
                });

            }
        });

        // на старте запускать последний канал
        if (savedInstanceState == null) {
            // After recreation savedInstanceState is non-null, so the flag stays false and no
            // channel is launched again.
            this.launchLastChannel = AppPreferences.get(this).isStartLastChannel();
        }
    }

    // on channel or category / group selected
    @Override
    public void onGroupSelected(String category) {
        super.onGroupSelected(category);

        // Clearing here keeps a playlist that finishes loading later from overriding the user's
        // choice with an automatic launch.
        this.launchLastChannel = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();

        Playlist playlist = getPlaylist();
        if (playlist != null && !URLUtil.isContentUrl(playlist.getUrl())) {
            mi.inflate(R.menu.refresh_menu_items, menu);
        }

        mi.inflate(R.menu.parentcontrol_menu_items, menu);
        mi.inflate(R.menu.settings_menu_items, menu);
        // findItem works only after the inflate above. Binding enables the click listener and
        // syncs the check mark with the current state.
        parentalControl.bindMenuItem(menu.findItem(R.id.menu_parent_control));

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh and settings consume the event; the parental-control branch toggles and then
        // still falls through to super.
        if (item.getItemId() == R.id.menu_refresh) {
            refreshPlaylist();
            return true;
        }
        else if (item.getItemId() == R.id.menu_parent_control) {
            parentalControl.toggle();
        }
        else if (item.getItemId() == R.id.menu_settings) {
            Intent preferencesIntent = new Intent(this, SettingsActivity.class);
            // The settings screen receives the same extras this activity was started with.
            preferencesIntent.putExtras(getIntent());
            startActivity(preferencesIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachPlayer(PlaybackSession player) {
        PlayerLauncher.INSTANCE.attach(this,player);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channels;
    }

    @Override
    protected boolean isTitleEnabled() {
        return true;
    }

    @Override
    public void handleChannelUnavailable(long channelId, String channelUrl) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void openSchedule(long playlistId, int supportsCatchup, String channelId, boolean isFavorite) {
        ScheduleActivity.start(this, channelId, getPlaylistSource(), playlistId);
    }

    @Override
    public boolean isFavoritesEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The manager is released before the base class tears the activity down.
        parentalControl.release();
        super.onDestroy();
    }

    @Override
    public ParentalControlGlobalToggleManager getParentalControlManager() {
        return this.parentalControl;
    }

    /**
     * Adapts the global parental-control toggle to a menu item. menuItem stays null until
     * bindMenuItem runs from onCreateOptionsMenu.
     */
    private class ParentalControlMenuItem extends ParentalControlGlobalToggleManager implements MenuItem.OnMenuItemClickListener {

        private MenuItem menuItem;

        ParentalControlMenuItem() {
            super(ChannelsActivity.this, ChannelsActivity.this, null);
        }

        @Override
        protected Boolean getCheckedState() {
            // Returns null while no item is bound, so no state is reported before the menu exists.
            return menuItem == null ? null : menuItem.isChecked();
        }

        @Override
        protected void setListenerEnabled(boolean isEnabled) {
            if (menuItem != null)
                menuItem.setOnMenuItemClickListener(isEnabled ? this : null);
        }

        @Override
        protected void setCheckedState(boolean checked) {
            // Requires a bound menu item.
            menuItem.setChecked(checked);
        }

        void bindMenuItem(MenuItem item) {
            this.menuItem = item;
            setListenerEnabled(true);
            // updateState runs after the listener is attached, so the item shows the current state
            // as soon as it is bound.
            updateState();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Passes the state the item would have after the click. The item is not flipped here;
            // its check mark changes only when the manager calls setCheckedState.
            onUserToggle(!item.isChecked());
            return true;
        }
    }
}
