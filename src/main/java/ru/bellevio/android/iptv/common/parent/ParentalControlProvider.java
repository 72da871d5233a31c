/*
 * Implementers supply only getParentalControl; the default method forwards
 * getParentalControlManager to it.
 */
package ru.bellevio.android.iptv.common.parent;

public interface ParentalControlProvider extends ParentalControlManagerProvider {

    ParentalControlGlobalToggleManager getParentalControl();

    @Override
    default ParentalControlGlobalToggleManager getParentalControlManager() {

        return getParentalControl();
    }
}
