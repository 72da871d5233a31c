/*
 * Lets the PIN dialog's target hand its toggle manager to DisableListener.
 */
package ru.bellevio.android.iptv.common.parent;

public interface ParentalControlManagerProvider {

    ParentalControlGlobalToggleManager getParentalControlManager();
}
