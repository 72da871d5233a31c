/*
 * Exposes on/off switches from the default shared preferences: hiding playlist URLs, double back
 * to exit, and whether playlists, UDP proxies, EPG sources and import/export are marked protected.
 * Every switch reads through is, so any key that was never set counts as off.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

    private final SharedPreferences preferences;

    private AppSettings(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSettings get(Context context) {

        return new AppSettings(context);
    }

    public boolean isPlaylistUrlHidden() {

        return is("hide_playlist_url");
    }

    public boolean isDoubleBackToExitEnabled() {

        return is("double_back_to_exit");
    }

    public boolean isPlaylistsProtected() {

        return is("protect_playlists");
    }

    public boolean isUdpProxiesProtected() {

        return is("protect_udp_proxies");
    }

    public boolean isEpgSourcesProtected() {

        return is("protect_epg_sources");
    }

    public boolean isImportExportProtected() {

        return is("protect_import_export");
    }

    private boolean is(String key) {

        // A non-boolean value stored under one of these keys makes getBoolean throw
        // ClassCastException.
        return preferences.getBoolean(key, false);
    }
}
