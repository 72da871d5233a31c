/*
 * Shows a dialog fragment tagged with its class name, so the dialog can be found again by that
 * tag.
 */
package ru.bellevio.android.iptv.common;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogHelper {

    public static void showDialog(FragmentManager manager, DialogFragment dialog) {

        dialog.show(manager, dialog.getClass().getName());
    }
}
