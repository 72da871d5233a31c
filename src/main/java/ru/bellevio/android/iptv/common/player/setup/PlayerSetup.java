/*
 * Makes an activity's hardware volume keys adjust the music stream rather than the stream the
 * system would otherwise pick.
 */
package ru.bellevio.android.iptv.common.player.setup;

import android.app.Activity;
import android.media.AudioManager;

public class PlayerSetup {

    public static void onActivityCreated(Activity activity) {

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
