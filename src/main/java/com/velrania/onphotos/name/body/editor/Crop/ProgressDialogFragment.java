package com.velrania.onphotos.name.body.editor.Crop;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velrania.onphotos.name.body.editor.Share.Share;

/**
 * The app's progress dialog, shown while the crop screen loads or crops an image. Back does not
 * close it; its host removes it.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment getInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return Share.showProgress(getActivity(), "");
    }
}
