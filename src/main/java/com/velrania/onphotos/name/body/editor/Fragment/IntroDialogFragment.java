/*
 * Builds an alert dialog with a fixed drawing how-to text and one OK button. When the dialog
 * closes, it stores a preference flag for the host to check.
 */
package com.velrania.onphotos.name.body.editor.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

/**
 * One-time help for the draw screen. Closing it in any way records IS_INTODUCED, so it is not
 * shown again.
 */
public class IntroDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so OK only closes the dialog, which still leads
        // to onDismiss.
        return new AlertDialog.Builder(getActivity())
                .setTitle("How to draw")
                .setMessage("Trace each step image on the canvas. Use the arrows to go through the steps, "
                        + "the pen and eraser with their size and colour to draw, and undo or redo to correct. "
                        + "Turn paint mode off to zoom and move the picture. Save keeps your drawing.")
                .setPositiveButton(getString(R.string.ok), null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for OK, back or an outside tap alike, so every way of closing records the
        // flag; getActivity must still be attached at this point.
        SharedPrefs.savePref(getActivity(), SharedPrefs.IS_INTODUCED, true);
    }
}
