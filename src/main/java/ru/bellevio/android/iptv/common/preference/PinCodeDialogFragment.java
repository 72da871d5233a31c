/*
 * Shows a numeric password dialog and checks the typed PIN with PinCodeHelper. A match reports
 * confirmation to a listener kept in the fragment arguments, and any cancel reports cancellation
 * to the same listener. Build it with newInstance so that both the listener and the activity are
 * set, then call showDialog, which shows it through that activity's fragment manager. The OK
 * handler is attached only after the dialog is shown, so a wrong PIN leaves the dialog open with
 * an error instead of closing it.
 */
package ru.bellevio.android.iptv.common.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.net.mir.iptw.R;

public class PinCodeDialogFragment extends DialogFragment {

    private static final String ARG_LISTENER = "listener";

    private Activity activity;

    public static PinCodeDialogFragment newInstance(PinCodeHelper.PinCodeDialogListener listener, Activity activity, boolean flag) {

        PinCodeDialogFragment fragment = new PinCodeDialogFragment();
        Bundle args = new Bundle();
        // The listener is stored as a Parcelable argument, so it comes back when the framework
        // re-creates the fragment, unlike plain fields.
        args.putParcelable(ARG_LISTENER, listener);
        fragment.setArguments(args);
        // Kept in a field rather than in the arguments; only showDialog on this same instance uses
        // it.
        fragment.activity = activity;
        return fragment;
    }

    public void showDialog() {

        show(activity.getFragmentManager(), "pin_code");
    }

    private PinCodeHelper.PinCodeDialogListener getListener() {

        return getArguments().getParcelable(ARG_LISTENER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        EditText pinCode = new EditText(getActivity());
        pinCode.setId(android.R.id.edit);
        pinCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The null positive listener, together with the handler set in the show listener below,
        // stops OK from closing the dialog by itself.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.pin_code).setView(pinCode)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel()).create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (PinCodeHelper.isPinCode(getActivity(), pinCode.getText().toString())) {
                // getActivity() is whatever activity the fragment is attached to at the moment of
                // the click, so after a re-creation the new screen is the one told.
                getListener().onPinCodeConfirmed(getActivity(), getActivity());
                dismiss();
            } else
                pinCode.setError(getString(R.string.wrong_pin_code));
        }));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
        // This runs for the Cancel button, which calls cancel, and also for Back or a tap outside,
        // so the listener hears of every dismissal that is not a confirmation.
        getListener().onPinCodeCancelled(getActivity());
    }
}
