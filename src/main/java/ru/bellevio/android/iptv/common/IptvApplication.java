/*
 * Application base through which shared screens reach build-specific parts. Subclasses return the
 * theme, the activity classes to start, the parental control settings resource and a provider id;
 * showLongToast shows text in a long toast.
 */
package ru.bellevio.android.iptv.common;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public abstract class IptvApplication extends Application {

    public abstract int getAppTheme();

    public abstract Class getCategoryActivityClass();

    public abstract Class getChannelsActivityClass();

    public abstract Class getSecondaryActivityClass();

    public abstract Class getTertiaryActivityClass();

    public abstract Class getVideoActivityClass();

    public abstract int getParentalControlSettingsResId();

    public abstract int getProviderId();

    public void showLongToast(Context context, String text) {

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
