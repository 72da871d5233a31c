package ru.bellevio.android.iptv.common.util.backup;

import android.content.Context;

/**
 * This build has no settings backup, so no import or export screen is offered.
 */
public class BackupUtil {

    public static boolean isSupported(Context context) {

        return false;
    }
}
