/*
 * Single-instance launcher that plays a session's channel URL, either in an external app or in the
 * application's own video activity, as chosen by the use_external_player preference.
 */
package ru.bellevio.android.iptv.common.player.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.bellevio.android.iptv.common.player.session.PlaybackSession;

public enum PlayerLauncher {

    INSTANCE;

    public void attach(Activity activity, PlaybackSession session) {

        PlaylistLoader.Channel channel = session.getChannel();
        Uri uri = Uri.parse(channel.getUrl());
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("use_external_player", false))
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"));
        else
            activity.startActivity(new Intent(activity, ((IptvApplication) activity.getApplication()).getVideoActivityClass())
                    .setData(uri).putExtra(Intent.EXTRA_TITLE, channel.getName()));
    }
}
