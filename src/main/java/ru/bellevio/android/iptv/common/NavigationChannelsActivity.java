/*
 * Channel activity with a left navigation drawer. The drawer header shows the most recently
 * accessed playlist, and its menu lists up to four more plus a "more" entry. A CursorLoader reads
 * the five playlists with the latest access time. Each load refreshes the adapter, the action bar
 * title, the header and the menu, then makes the newest playlist current, or clears it when there
 * are none. The drawer also hosts settings, about and a parental-control switch managed by
 * ParentalControlToggle.
 */
package ru.bellevio.android.iptv.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.navigation.NavigationView;

import ru.bellevio.android.iptv.common.data.PlaylistCursorReader;
import ru.bellevio.android.iptv.common.dialog.AboutDialog;
import ru.bellevio.android.iptv.common.loader.Playlist;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.bellevio.android.iptv.common.parent.ParentalControlProvider;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.preference.PinCodeDialogFragment;
import ru.bellevio.android.iptv.common.provider.PlaylistHistory;
import ru.bellevio.android.iptv.common.provider.ProviderUris;
import ru.bellevio.android.iptv.common.util.AppSettings;
import ru.bellevio.android.iptv.common.util.ThemeUtil;
import ru.net.mir.iptw.R;
import shared.core.text.util.StringUtil;

/**
 * Обеспечивает навигацию в левом выдвижном меню.
 * <p>
 * В заголовке меню показывает недавно открытые плейлисты.
 */
public abstract class NavigationChannelsActivity
        extends AbstractChannelsActivity
        implements ParentalControlProvider {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    // вид со значением спиннера, нажатие на который открывает недавние плейлисты
    private View spinnerContainer;
    // сам спиннер-значек
    private View spinner;
    private TextView nameView;
    private TextView descriptionView;
    /**
     * Holds the loader's cursor: row 0 is the current playlist, and any further rows become drawer
     * menu items.
     */
    private PlaylistCursorAdapter playlistAdapter;
    private ParentalControlToggle parentControlToggle;
    /**
     * Whether the recent-playlists group is expanded, remembered so updateHeaderAndMenu can
     * reapply it after rebuilding the group.
     */
    private boolean playlistsVisible = false;

    /**
     * Loads recent playlists from the database into {@link #playlistAdapter}.
     */
    private final PlaylistLoaderCallbacks loaderCallbacks =
            new PlaylistLoaderCallbacks();

    /**
     * Time of the last BACK press that showed the exit hint; starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    private Toast exitToast;

    /**
     * Created with the looper of the constructing thread; used only to defer the header's focus
     * request.
     */
    private final Handler handler = new Handler();
    private final DrawerNavigationListener navigationListener = new DrawerNavigationListener();

    /**
     * Initializes the navigation drawer and the list of recent playlists in its header.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        super.initViews(savedInstanceState);

        drawerLayout = findViewById(R.id.drawer);

        // Initialize the ActionBarDrawerToggle for the drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this,                                 /* host Activity */
                drawerLayout,                         /* DrawerLayout object */
                getToolbar(),                         /* toolbar */
                R.string.drawer_action_open,          /* "open drawer" description */
                R.string.drawer_action_close          /* "close drawer" description */
        );
        drawerLayout.addDrawerListener(drawerToggle);

        // Matches the drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        // Set the navigation view.
        navigationView = findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(navigationListener);

        // Set the action button to show and hide recent playlists.
        View headerView = navigationView.getHeaderView(0);
        spinnerContainer = headerView.findViewById(R.id.spinner_container);
        spinnerContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Toggles the group and the spinner arrow through setPlaylistsVisible, which also
                // stores the new flag.
                setPlaylistsVisible(!playlistsVisible);

                // outside touch mode, keep the focus on the spinner container
                if (!spinnerContainer.isInTouchMode())
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            spinnerContainer.requestFocus();
                        }
                    });
            }
        });
        spinner = spinnerContainer.findViewById(R.id.spinner);
        nameView = headerView.findViewById(R.id.name);
        descriptionView = headerView.findViewById(R.id.description);

        // Starts without a cursor; the loader supplies one in onLoadFinished.
        playlistAdapter = new PlaylistCursorAdapter(
                getSupportActionBar().getThemedContext());

        // Loader id 0; after a configuration change LoaderManager reuses an existing loader with
        // this id and redelivers its last result.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);

        // Initialize the parent control button.
        SwitchCompat switchCompat =
                navigationView.getMenu().findItem(R.id.menu_parent_control).getActionView()
                        .findViewById(R.id.switchForActionBar);
        // The switch is the action view of the parental-control menu item, and the toggle takes
        // over its change listener.
        parentControlToggle = new ParentalControlToggle(switchCompat);
    }


    @SuppressLint("ShowToast")
    @Override
    public void onBackPressed() {

        // close the navigation drawer...
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {

            // if the setting 'Double press BACK button to exit' is set,
            // then catch a double press in 2000 ms
            if (AppSettings.get(this).isDoubleBackToExitEnabled()) {
                // Created once and reused, so cancel() hides the same toast that was shown.
                if (exitToast == null)
                    exitToast = Toast.makeText(this, R.string.press_back_twice_to_exit_message, Toast.LENGTH_SHORT);

                long now = System.currentTimeMillis();

                // if double-pressed BACK button in 2000 ms
                if (lastBackPressTime + 2000 >= now)
                    exitToast.cancel();
                else {
                    lastBackPressTime = now;
                    exitToast.show();
                    return;
                }
            }

            // Reached when the setting is off, or on a second press inside the window.
            super.onBackPressed();
        }

    }

    @Override
    public void applyTheme() {

        // Replaces the base theme step with the drawer theme, still called before super.onCreate.
        ThemeUtil.applyDrawerTheme(this);
    }

    /**
     * Binds the drawer switch to the shared parental-control state. The base manager works the
     * switch through these hooks: getCheckedState and setCheckedState read and write it,
     * setListenerEnabled attaches or detaches this listener, and flips by the user go to
     * onUserToggle.
     */
    private class ParentalControlToggle extends ParentalControlGlobalToggleManager
            implements CompoundButton.OnCheckedChangeListener {

        private final SwitchCompat switchView;

        public ParentalControlToggle(SwitchCompat switchCompat) {

            super(NavigationChannelsActivity.this, NavigationChannelsActivity.this, null);
            this.switchView = switchCompat;
            setListenerEnabled(true);
            // The listener is attached first, then updateState is called once at construction.
            updateState();
        }

        @Override
        protected Boolean getCheckedState() {

            return switchView.isChecked();
        }

        @Override
        protected void setListenerEnabled(boolean enabled) {

            switchView.setOnCheckedChangeListener(enabled ? this : null);
        }

        @Override
        protected void setCheckedState(boolean checkedState) {

            switchView.setChecked(checkedState);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            onUserToggle(isChecked);
        }
    }


    private class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @NonNull
        @Override
        public Loader onCreateLoader(int id, Bundle args) {

            // Newest first, with LIMIT appended to the sort clause, so at most five rows arrive:
            // one for the header and up to four for the menu.
            return new CursorLoader(NavigationChannelsActivity.this,
                    ProviderUris.getInstance().getPlaylistsUri(), null, null,
                    null, "playlist_access_time DESC LIMIT 5");
        }

        @Override
        public void onLoadFinished(@NonNull Loader loader, Object cursor) {

            // swapCursor leaves the previous cursor open; CursorLoader owns and closes the cursors
            // it delivers.
            playlistAdapter.swapCursor((Cursor) cursor);

            NavigationChannelsActivity activity = NavigationChannelsActivity.this;

            String name = null;

            if (playlistAdapter.getCount() > 0)
                name = PlaylistCursorAdapter.getItemTitle(playlistAdapter, 0);

            ActionBar actionBar = activity.getSupportActionBar();
            // Falls back to the activity title when there are no playlists or the first row yields
            // an empty title.
            actionBar.setTitle(StringUtil.isEmpty(name) ? activity.getTitle() : name);

            NavigationChannelsActivity.updateHeaderAndMenu(activity, activity.playlistAdapter);

            // Every load makes row 0 current, so a reload after another playlist is marked
            // accessed switches to it.
            if (playlistAdapter.getCount() > 0)
                activity.setPlaylist(playlistAdapter.buildPlaylist(0,
                        Playlist.newBuilder()));
            else
                activity.setPlaylist(null);
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {

            // Drops the cursor reference when the loader's data is reset.
            playlistAdapter.swapCursor(null);
        }
    }

    /**
     * Shows or hides the whole recent-playlists group and flips the spinner drawable; the flag is
     * stored so a later rebuild can reapply it.
     */
    private void setPlaylistsVisible(boolean visible) {

        Menu menu = navigationView.getMenu();
        menu.setGroupVisible(R.id.group_playlists, visible);

        spinner.setBackgroundResource(visible ? R.drawable.spinner_open :
                R.drawable.spinner_close);

        playlistsVisible = visible;
    }

    /**
     * Fills the header from row 0 and rebuilds the playlist menu group from rows 1 onward; it is
     * given the activity explicitly.
     */
    private static void updateHeaderAndMenu(NavigationChannelsActivity activity,
                                            PlaylistCursorAdapter playlistCursorAdapter) {


        if (playlistCursorAdapter.getCount() > 0) {

            String url = playlistCursorAdapter.getUrl(0);
            // The URL line is hidden when the setting asks for it or when the URL is a content
            // URI.
            if (AppSettings.get(activity).isPlaylistUrlHidden() ||
                    URLUtil.isContentUrl(url)) {

                activity.descriptionView.setVisibility(View.GONE);
                activity.descriptionView.setText("");
            } else {

                activity.descriptionView.setText(url);
                activity.descriptionView.setVisibility(View.VISIBLE);
            }

            activity.nameView.setText(PlaylistCursorAdapter.getItemTitle(
                    playlistCursorAdapter, 0));

        } else {
            // With no playlists the header text is cleared, but the description keeps its last
            // visibility.
            activity.nameView.setText("");
            activity.descriptionView.setText("");
        }

        // Create additional menu.
        Menu navigationMenu = activity.navigationView.getMenu();
        // Removed first so repeated loads don't pile up duplicate items.
        navigationMenu.removeGroup(R.id.group_playlists);

        int max = 5;

        // Example: with three rows minValue is 3, so rows 1 and 2 get menu ids 1 and 2 and "more"
        // gets id 3; with no rows the loop is skipped and "more" gets id 0.
        int minValue = Math.min(playlistCursorAdapter.getCount(), max);

        // create playlists list (limited to 5 playlists)
        for (int i = 1; i < minValue; i++) {
            MenuItem menuItem = navigationMenu.add(R.id.group_playlists, i, 0, PlaylistCursorAdapter.getItemTitle(
                    playlistCursorAdapter, i));

            String url = playlistCursorAdapter.getUrl(i);

            boolean isFile = true;
            // Only valid URLs that are neither file nor content URLs get the link icon; anything
            // else, including strings that fail validation, gets the file icon.
            if (URLUtil.isValidUrl(url) && !URLUtil.isFileUrl(url) && !URLUtil.isContentUrl(url))
                isFile = false;

            menuItem.setIcon(isFile ?
                    R.drawable.ic_file_white_36dp : R.drawable.ic_link_white_36dp);
        }

        // The "more" item's id equals the capped row count, which DrawerNavigationListener uses to
        // tell it apart from playlist rows.
        navigationMenu.add(R.id.group_playlists, minValue, 0, R.string.list_navigation_channels_more).
                setIcon(R.drawable.ic_more_horiz_white_36dp);

        // Reapplies the remembered expanded state to the newly added items.
        activity.setPlaylistsVisible(activity.playlistsVisible);
    }

    @Override
    protected void onDestroy() {

        // Releases the toggle and detaches the cursor before the superclass tears down.
        parentControlToggle.release();
        playlistAdapter.swapCursor(null);

        super.onDestroy();
    }

    @Override
    public ParentalControlGlobalToggleManager getParentalControl() {

        return parentControlToggle;
    }

    /**
     * Used only as positional access to the loader cursor, never to build list views, so newView
     * and bindView throw. Column indexes are cached on each swap and reset to -1 when there is no
     * cursor.
     */
    private static class PlaylistCursorAdapter extends CursorAdapter {

        public PlaylistCursorAdapter(Context context) {

            super(context, null, false);
        }

        private int urlColumn = -1;
        private int nameColumn = -1;

        public Playlist buildPlaylist(int position, Playlist.Builder builder) {

            // getItem moves the shared cursor to the position, so the reads below come from that
            // row; getItemId returns the row's _id, which CursorAdapter requires.
            Cursor cursor = (Cursor) getItem(position);
            long id = getItemId(cursor.getPosition());

            builder.setId(id);
            builder.setUrl(cursor.getString(urlColumn));
            builder.setName(cursor.getString(nameColumn));

            // The remaining settings are read from the same row by PlaylistCursorReader.
            return builder.setSettings(PlaylistCursorReader.readSettings(cursor)).build();
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {

            Cursor prevCursor = super.swapCursor(newCursor);

            // getColumnIndexOrThrow fails at swap time if a column is missing, rather than storing
            // -1.
            urlColumn = newCursor != null ? newCursor.getColumnIndexOrThrow("playlist_url") : -1;
            nameColumn = newCursor != null ? newCursor.getColumnIndexOrThrow("name") : -1;

            return prevCursor;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

            throw new UnsupportedOperationException();
        }

        @Override
        public void bindView(View menuItem, Context context, Cursor cursor) {

            throw new UnsupportedOperationException();
        }

        public String getUrl(int position) {

            Cursor item = (Cursor) getItem(position);
            return item.getString(urlColumn);
        }

        static String getItemTitle(PlaylistCursorAdapter adapter, int position) {


            Cursor item = (Cursor) adapter.getItem(position);
            String url = item.getString(adapter.urlColumn);
            String menuTitle = item.getString(adapter.nameColumn);

            if (StringUtil.isEmpty(menuTitle)) {
                Uri uri = Uri.parse(url);
                menuTitle = uri.getLastPathSegment();
                if (StringUtil.isEmpty(menuTitle)) {
                    menuTitle = uri.getHost();
                    if (menuTitle == null)
                        menuTitle = "";
                }
            }
            return menuTitle;
        }


    }

    private class DrawerNavigationListener
            implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            // Playlist items use their adapter row as id, so ids below the count are rows and the
            // id equal to the count is "more". Resource ids such as R.id.menu_settings are large
            // positive values, so they fall through to the later checks.
            int id = menuItem.getItemId();
            // recent playlists
            if (id < playlistAdapter.getCount()) {
                Playlist playlist = playlistAdapter.buildPlaylist(id,
                        Playlist.newBuilder());

                // Records the access, so the access-time ordering lists this playlist first.
                PlaylistHistory.getInstance(NavigationChannelsActivity.this).markAccessed(playlist, -1);

                setPlaylist(playlist);
            }
            // more playlists
            else if (id == playlistAdapter.getCount()) {

                NavigationChannelsActivity activity = NavigationChannelsActivity.this;

                // When playlist settings are PIN-protected, they open only after the dialog
                // confirms through PlaylistSettingsPinCodeListener.
                if (AppSettings.get(activity).isPlaylistsProtected()) {
                    PinCodeDialogFragment.newInstance(
                            new PlaylistSettingsPinCodeListener(), activity, false).showDialog();
                } else
                    activity.openPlaylistSettings();
            } else if (id == R.id.menu_settings) {
                openSettings();
            } else if (id == R.id.menu_parent_control) {
                // Returns early, so the drawer stays open after flipping parental control.
                parentControlToggle.toggle();

                return true;
            } else if (id == R.id.menu_about) {
                DialogHelper.showDialog(getSupportFragmentManager(), new AboutDialog());
            }

            closeDrawer(NavigationChannelsActivity.this);
            return true;
        }
    }

    private static void closeDrawer(NavigationChannelsActivity navigationChannelsActivity) {

        navigationChannelsActivity.drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * A Parcelable with no state: the activity arrives as the target on confirmation, so
     * writeToParcel writes nothing and createFromParcel builds a new instance.
     */
    private static class PlaylistSettingsPinCodeListener
            implements PinCodeHelper.PinCodeDialogListener {

        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {

                    @Override
                    public Object createFromParcel(Parcel source) {

                        return new PlaylistSettingsPinCodeListener();
                    }

                    @Override
                    public Object[] newArray(int size) {

                        return new PlaylistSettingsPinCodeListener[0];
                    }
                };

        @Override
        public void onPinCodeConfirmed(Object target, Context context) {

            // The target is cast to this activity; cancelling does nothing.
            NavigationChannelsActivity activity =
                    (NavigationChannelsActivity) target;
            activity.openPlaylistSettings();
        }

        @Override
        public void onPinCodeCancelled(Object target) {
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    protected abstract void openSettings();
}
