/*
 * Full-screen VideoView that starts playing the intent's data URI at once, titled with
 * EXTRA_TITLE, as sent by PlayerLauncher.
 */
package ru.bellevio.android.iptv.common.player;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

import ru.bellevio.android.iptv.common.IptvBaseActivity;
import ru.net.mir.iptw.R;

public class VideoActivity extends IptvBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(android.content.Intent.EXTRA_TITLE));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        VideoView video = new VideoView(this);
        setContentView(video);
        // The screen stays awake unless keep_screen_on is stored as false.
        video.setKeepScreenOn(preferences.getBoolean("keep_screen_on", true));
        Map<String, String> headers = new HashMap<>();
        String userAgent = preferences.getString(getString(R.string.key_user_agent), "");
        // An empty or unset user agent sends no custom User-Agent header.
        if (!userAgent.isEmpty())
            headers.put("User-Agent", userAgent);
        video.setVideoURI(getIntent().getData(), headers);
        video.start();
    }
}
