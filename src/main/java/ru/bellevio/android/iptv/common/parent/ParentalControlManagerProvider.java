package ru.bellevio.android.iptv.common.parent;

/**
 * A screen with a parental-control toggle: a confirmed PIN dialog finds the manager through it.
 */
public interface ParentalControlManagerProvider {

    ParentalControlGlobalToggleManager getParentalControlManager();
}
