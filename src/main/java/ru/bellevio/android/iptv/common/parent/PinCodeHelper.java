/*
 * Checks the PIN, stored as a string under KEY_PIN_CODE in the default shared preferences, and
 * uses it to guard preference clicks. A protected preference opens the PIN dialog only while
 * parental control is enabled and a PIN is set. After confirmation, OpenIntentListener starts the
 * intent the preference carried. Listeners are Parcelable so they can be written to a Parcel and
 * rebuilt from it.
 */
package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.preference.PinCodeDialogFragment;
import shared.core.text.util.StringUtil;

public class PinCodeHelper {

    public static final String KEY_PIN_CODE = "pin_code";

    /**
     * Implementations need a CREATOR that reads back exactly what writeToParcel wrote, as both
     * listeners here do.
     */
    public interface PinCodeDialogListener extends Parcelable {

        void onPinCodeConfirmed(Object target, Context context);

        default void onPinCodeCancelled(Object target) {
        }

        @Override
        default int describeContents() {

            return 0;
        }
    }

    public static boolean isPinCodeSet(Context context) {

        // A missing or empty stored PIN counts as not set.
        return !StringUtil.isEmpty(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PIN_CODE, null));
    }

    public static boolean isPinCode(Context context, String pinCode) {

        // Exact string comparison; when no PIN is stored the result is false.
        return pinCode.equals(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PIN_CODE, null));
    }

    public static void protectPreference(Activity activity, Preference preference, boolean isProtected) {

        if (preference == null)
            return;
        // Passing isProtected false removes any earlier listener. Returning false lets the
        // preference run its default click handling, including its intent; returning true consumes
        // the click until the PIN is confirmed.
        preference.setOnPreferenceClickListener(!isProtected ? null : clicked -> {
            if (!ParentalControlGlobalToggleManager.isEnabled(activity) || !isPinCodeSet(activity))
                return false;
            PinCodeDialogFragment.newInstance(new OpenIntentListener(clicked.getIntent()), activity, false).showDialog();
            return true;
        });
    }

    public static void setupParentalControlPreference(Activity activity, Preference preference) {

        protectPreference(activity, preference, true);
    }

    private static class OpenIntentListener implements PinCodeDialogListener {

        public static final Parcelable.Creator<OpenIntentListener> CREATOR = new Parcelable.Creator<OpenIntentListener>() {

            @Override
            public OpenIntentListener createFromParcel(Parcel source) {

                return new OpenIntentListener(Intent.CREATOR.createFromParcel(source));
            }

            @Override
            public OpenIntentListener[] newArray(int size) {

                return new OpenIntentListener[size];
            }
        };

        private final Intent intent;

        OpenIntentListener(Intent intent) {

            this.intent = intent;
        }

        @Override
        public void onPinCodeConfirmed(Object target, Context context) {

            context.startActivity(intent);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Only the intent is parceled, and CREATOR rebuilds it with Intent.CREATOR from the
            // same data.
            intent.writeToParcel(dest, flags);
        }
    }
}
