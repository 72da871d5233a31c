package ru.bellevio.android.iptv.common.parent;

/**
 * {@link ParentalControlManagerProvider} under the drawer screen's name.
 */
public interface ParentalControlProvider extends ParentalControlManagerProvider {

    ParentalControlGlobalToggleManager getParentalControl();

    @Override
    default ParentalControlGlobalToggleManager getParentalControlManager() {

        return getParentalControl();
    }
}
