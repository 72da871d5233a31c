package ru.bellevio.android.iptv.common.chromecast;

import android.content.Context;

/**
 * Stand-in: there is no cast device or cast service here, so casting is never available.
 */
public class ChromecastService {

    private static final ChromecastService INSTANCE = new ChromecastService();

    public static ChromecastService getInstance(Context context) {

        return INSTANCE;
    }

    public boolean isAvailable() {

        return false;
    }
}
