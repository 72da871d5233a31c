/*
 * Chooses between the light and dark variants of the plain and drawer themes from the stored theme
 * preference. setTheme only affects views created after the call.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.preference.PreferenceManager;

import ru.net.mir.iptw.R;

public class ThemeUtil {

    public static void applyTheme(Activity activity) {

        activity.setTheme(isLight(activity) ? R.style.AppTheme_Light : R.style.AppTheme);
    }

    public static void applyDrawerTheme(Activity activity) {

        activity.setTheme(isLight(activity) ? R.style.AppTheme_Drawer_Light : R.style.AppTheme_Drawer);
    }

    private static boolean isLight(Activity activity) {

        // An unset preference counts as the dark value, so only an explicitly stored light value
        // selects the light theme.
        return activity.getString(R.string.theme_value_light).equals(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("theme", activity.getString(R.string.theme_value_dark)));
    }
}
