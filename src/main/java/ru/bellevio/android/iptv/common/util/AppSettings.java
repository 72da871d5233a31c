package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings that the screens read.
 */
public class AppSettings {

    private final SharedPreferences preferences;

    private AppSettings(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppSettings get(Context context) {

        return new AppSettings(context);
    }

    public boolean isPlaylistUrlHidden() {

        return preferences.getBoolean("hide_playlist_url", false);
    }

    public boolean isDoubleBackToExitEnabled() {

        return preferences.getBoolean("double_back_to_exit", false);
    }

    public boolean isPlaylistsProtected() {

        return preferences.getBoolean("protect_playlists", false);
    }

    public boolean isUdpProxiesProtected() {

        return preferences.getBoolean("protect_udp_proxies", false);
    }

    public boolean isEpgSourcesProtected() {

        return preferences.getBoolean("protect_epg_sources", false);
    }

    public boolean isImportExportProtected() {

        return preferences.getBoolean("protect_import_export", false);
    }
}
