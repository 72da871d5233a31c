/*
 * Adapts the stored parental control flag, a boolean under KEY_ENABLED in the default shared
 * preferences, to a UI control through three abstract methods. User actions enter through
 * onUserToggle or toggle, and enabling is written at once. Disabling with a PIN set first restores
 * the control and opens the PIN dialog; its DisableListener writes false once the PIN is
 * confirmed. Every write reaches onSharedPreferenceChanged, which calls updateState to redraw the
 * control. The constructor registers the listener, so release must be called when the owner goes
 * away.
 */
package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.preference.PinCodeDialogFragment;

/**
 * Keeps a toggle in step with the stored global state; switching it off needs the PIN, if set.
 */
public abstract class ParentalControlGlobalToggleManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String KEY_ENABLED = "parental_control_enabled";

    private final Activity activity;
    private final SharedPreferences preferences;

    public ParentalControlGlobalToggleManager(Activity activity, ParentalControlManagerProvider provider, Object tag) {

        this.activity = activity;
        // SharedPreferences holds registered listeners weakly, so the owner must keep a reference
        // to this manager for changes to keep arriving.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public static boolean isEnabled(Context context) {

        // A flag that has never been stored counts as off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ENABLED, false);
    }

    protected abstract Boolean getCheckedState();

    protected abstract void setListenerEnabled(boolean enabled);

    protected abstract void setCheckedState(boolean checkedState);

    public void updateState() {

        // A null checked state means no control is bound yet, so there is nothing to sync.
        if (getCheckedState() == null)
            return;
        // The control's own listener is off while the value is set, so this programmatic change is
        // not taken for a user toggle.
        setListenerEnabled(false);
        setCheckedState(isEnabled(activity));
        setListenerEnabled(true);
    }

    public void onUserToggle(boolean enabled) {

        if (enabled || !PinCodeHelper.isPinCodeSet(activity))
            setEnabled(enabled);
        else {
            // Puts the control back in the on position until the PIN is confirmed.
            updateState();
            PinCodeDialogFragment.newInstance(new DisableListener(), activity, false).showDialog();
        }
    }

    public void toggle() {

        onUserToggle(!isEnabled(activity));
    }

    public void release() {

        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    private void setEnabled(boolean enabled) {

        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (KEY_ENABLED.equals(key))
            updateState();
    }

    private static class DisableListener implements PinCodeHelper.PinCodeDialogListener {

        /**
         * The listener holds no state, so writeToParcel writes nothing and unparceling builds a
         * fresh instance.
         */
        public static final Parcelable.Creator<DisableListener> CREATOR = new Parcelable.Creator<DisableListener>() {

            @Override
            public DisableListener createFromParcel(Parcel source) {

                return new DisableListener();
            }

            @Override
            public DisableListener[] newArray(int size) {

                return new DisableListener[size];
            }
        };

        /**
         * The dialog's target must implement ParentalControlManagerProvider, or this cast throws.
         */
        @Override
        public void onPinCodeConfirmed(Object target, Context context) {

            ((ParentalControlManagerProvider) target).getParentalControlManager().setEnabled(false);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
