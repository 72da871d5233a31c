/*
 * Returns a new context whose resources resolve against the given configuration, leaving base
 * unchanged.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigurationUtil {

    public static Context createContext(Context base, Configuration configuration) {

        return base.createConfigurationContext(configuration);
    }
}
