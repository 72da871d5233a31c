/*
 * Reads and writes, in the default shared preferences, the last played playlist and channel and
 * the switch that asks for that channel to be started.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPreferences get(Context context) {

        return new AppPreferences(context);
    }

    public long getLastPlaylistId() {

        // -1 is returned while no playlist has been remembered.
        return preferences.getLong("last_playlist_id", -1);
    }

    public int getLastChannelNumber() {

        // With nothing stored, this returns channel number 1.
        return preferences.getInt("last_channel_number", 1);
    }

    public void setLastChannel(long playlistId, int channelNumber) {

        // Both values go into one edit, so they are saved together. apply writes them in the
        // background.
        preferences.edit().putLong("last_playlist_id", playlistId).putInt("last_channel_number", channelNumber).apply();
    }

    public boolean isStartLastChannel() {

        return preferences.getBoolean("start_last_channel", false);
    }
}
