/*
 * Tells the shared IPTV code which screens and resources this app uses: its own category and
 * channels activities, the common video activity, the parental-control settings XML and provider
 * id 1. The theme, secondary activity and tertiary activity lookups throw
 * UnsupportedOperationException.
 */
package ru.net.dalsavik.tv;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.net.mir.iptw.R;

public class DalsavikTvApplication extends IptvApplication {

    @Override
    public int getAppTheme() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class getCategoryActivityClass() {
        return CategoryActivity.class;
    }

    @Override
    public Class getChannelsActivityClass() {
        return ChannelsActivity.class;
    }


    @Override
    public Class getSecondaryActivityClass() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class getTertiaryActivityClass() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class getVideoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    public int getParentalControlSettingsResId() {
        return R.xml.parental_control_settings;
    }

    @Override
    public int getProviderId() {
        // ChannelsActivity registers its bundled playlist under this value plus one.
        return 1;
    }
}
