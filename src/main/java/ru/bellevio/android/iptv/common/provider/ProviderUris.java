/*
 * Holds the content URI of the playlists table in one static instance, so every caller queries,
 * updates and observes the same address.
 */
package ru.bellevio.android.iptv.common.provider;

import android.net.Uri;

public class ProviderUris {

    private static final ProviderUris INSTANCE = new ProviderUris();

    private final Uri playlistsUri = Uri.parse("content://ru.net.mir.iptw.playlists/playlists");

    public static ProviderUris getInstance() {

        return INSTANCE;
    }

    public Uri getPlaylistsUri() {

        return playlistsUri;
    }
}
