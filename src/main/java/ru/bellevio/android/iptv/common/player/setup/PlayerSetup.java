package ru.bellevio.android.iptv.common.player.setup;

import android.app.Activity;
import android.media.AudioManager;

public class PlayerSetup {

    /**
     * The volume keys control the media volume on every screen.
     */
    public static void onActivityCreated(Activity activity) {

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
