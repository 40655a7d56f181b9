/*
 * Hosts a crop screen: it loads the image named by Share.image_uri, or one chosen in a system
 * picker, into a CropImageView, and its buttons change the crop mode or rotate the image. The Done
 * button crops the image once storage and camera permissions are granted. The cropped bitmap goes
 * to other screens through static fields on Share, and then the host CropActivity either finishes
 * or moves on. The instance is retained, so its fields survive configuration changes while the
 * view and its bitmap are rebuilt. A progress dialog fragment tagged PROGRESS_DIALOG is added
 * before each load or crop and removed by the callbacks.
 */
package com.velrania.onphotos.name.body.editor.Fragment;

import outline.shared.common.util.DebugLog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;
import com.velrania.onphotos.name.body.editor.Activity.AlbumImagesActivity;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.PhotoPickupActivity;
import com.velrania.onphotos.name.body.editor.Activity.SelectShapeActivity;
import com.velrania.onphotos.name.body.editor.Crop.FontUtils;
import com.velrania.onphotos.name.body.editor.Crop.ProgressDialogFragment;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainFragment extends Fragment {

    /**
     * Tag under which showProgress adds the dialog and dismissProgress looks it up; both must use
     * the same value or the dialog is never removed.
     */
    public static final String PROGRESS_DIALOG = "ProgressDialog";

    /**
     * Request code for the ACTION_GET_CONTENT picker used before KitKat; onActivityResult loads
     * its Uri as returned.
     */
    public static final int REQUEST_PICK_IMAGE = 10011;
    /**
     * Request code for the Storage Access Framework picker; onActivityResult passes its result
     * through Utils.ensureUriPermission before loading.
     */
    public static final int REQUEST_SAF_PICK_IMAGE = 10012;

    public CropImageView mCropView;
    public LinearLayout mRootLayout;

    public AdView adView;

    public View rootView;

    /**
     * Refilled by checkAndRequestPermissions on each call and read right after by the Done button
     * to build the request array.
     */
    public List<String> listPermissionsNeeded = new ArrayList<String>() ;
    /**
     * Code sent with the Done button's permission request, which goes through the activity rather
     * than through the generated dispatcher.
     */
    public final int STORAGE_PERMISSION_CODE = 23;

    public MainFragment() {
    }

    /**
     * Sets an empty arguments bundle; nothing in this class reads arguments back.
     */
    public static MainFragment getInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes results to the PermissionsDispatcher class generated from the @NeedsPermission
        // and @OnShowRationale methods below.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes; only the view is
        // destroyed and created again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in does not supply layout params
        // here.
        rootView = inflater.inflate(R.layout.fragment_main, null, false);
        // The banner is made from the ad unit id in resources, added to banner_container and
        // loaded at once, each time the view is created.
        adView = new AdView(getActivity(), getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        setToolbar(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        FontUtils.setFont(mRootLayout);
        // Skips loading when the view already holds a bitmap, so a picked or rotated image is not
        // replaced.
        if (mCropView.getImageBitmap() == null) {
            DebugLog.logAppended(DebugLog.newMessage("onViewCreated: "), Share.image_uri, "ImageURI");
            if (Share.image_uri!=null && !Share.image_uri.equals("")) {
                Log.e("TAG", "onResume==>CAMERA_FLAG");
                // Caching is turned off in memory and on disk, so each load reads the source
                // again, and the bitmap is downsampled toward 300 by 300 px instead of full size.
                Glide.with(getContext()).asBitmap().load(Share.image_uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(300, 300).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mCropView.setImageBitmap(resource);
                    }
                });
            } else {
                // With no Uri to show, control passes to Share.RestartAppStorage with the host
                // activity.
                Share.RestartAppStorage(getActivity());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On a fresh view this runs right after onViewCreated while Glide's load is still pending,
        // so the bitmap is null and a second load of the same Uri starts; whichever finishes last
        // sets the bitmap.
        if (mCropView.getImageBitmap() == null) {
            Log.e("TAG", "onResume==>CAMERA_FLAG");
            if (Share.image_uri!=null && !Share.image_uri.equals("")) {
                Log.e("TAG", "onResume==>CAMERA_FLAG  Share.image_uri != null");
                Glide.with(getContext()).asBitmap().load(Share.image_uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(300, 300).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mCropView.setImageBitmap(resource);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bitmap is released with the view, so a pause keeps a picked or rotated image; only a
        // new view loads again from Share.image_uri.
        mCropView.setImageBitmap(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only RESULT_OK loads anything; a cancelled pick leaves the current image and shows no
        // dialog.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = result.getData();
                    // The dialog shown here is removed by mLoadCallback on both success and error.
                    showProgress();
                    mCropView.startLoad(uri, mLoadCallback);
                }
                break;
            case REQUEST_SAF_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Utils.ensureUriPermission(getContext(), result);
                    showProgress();
                    mCropView.startLoad(uri, mLoadCallback);
                }
                break;
            default:
                break;
        }
    }

    private void bindViews(View v) {
        mCropView = v.findViewById(R.id.cropImageView);
        v.findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        v.findViewById(R.id.button1_1).setOnClickListener(btnListener);
        v.findViewById(R.id.button3_4).setOnClickListener(btnListener);
        v.findViewById(R.id.button4_3).setOnClickListener(btnListener);
        v.findViewById(R.id.button9_16).setOnClickListener(btnListener);
        v.findViewById(R.id.button16_9).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonRotateLeft).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonRotateRight).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonCircle).setOnClickListener(btnListener);
        v.findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(btnListener);
        mRootLayout = v.findViewById(R.id.layout_root);
    }

    /**
     * Each crop-mode case calls changecolor for every mode button first and then passes
     * colorPrimary for the clicked one, so the clicked button gets the last call.
     * view.findViewById on the clicked view returns that view itself, because its id matches. The
     * rotate cases do not call changecolor, so the mode buttons keep their colors.
     */
    public final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonDone:

                    // Share.lst_album_image is emptied on every press, even when the permission
                    // check below fails and no crop starts.
                    Share.lst_album_image.clear();
                    // cropImage is called directly here, not through the generated dispatcher, so
                    // this manual check is what guards it. When the check fails the request is
                    // made and no crop follows; a later press of Done starts the crop once the
                    // check passes.
                    if (checkAndRequestPermissions()) {
                        cropImage();
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                listPermissionsNeeded.toArray(
                                        new String[listPermissionsNeeded.size()]),
                                STORAGE_PERMISSION_CODE);

                    }
                    break;
                case R.id.buttonFitImage:
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonFitImage));
                    break;
                case R.id.button1_1:
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.button1_1));
                    break;
                case R.id.button3_4:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.button3_4));
                    break;
                case R.id.button4_3:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.button4_3));
                    break;
                case R.id.button9_16:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.button9_16));
                    break;
                case R.id.button16_9:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.button16_9));
                    break;
                case R.id.buttonCustom:
                    // A fixed 7:5 ratio, for example 700 by 500 px, set through setCustomRatio
                    // rather than a CropMode value.
                    mCropView.setCustomRatio(7, 5);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonCustom));
                    break;
                case R.id.buttonFree:
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonFree));
                    break;
                case R.id.buttonCircle:
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonCircle));
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    changecolor();
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonShowCircleButCropAsSquare));
                    break;
                case R.id.buttonRotateLeft:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonRotateLeft));
                    break;
                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    DebugLog.setButtonColor(MainFragment.this, R.color.colorPrimary, view.findViewById(R.id.buttonRotateRight));
                    break;
            }
        }
    };

    /**
     * Collects the storage and camera permissions that are not granted yet
     * into {@link #listPermissionsNeeded}.
     *
     * @return true if all of them are granted
     */
    private boolean checkAndRequestPermissions() {
        int storagePermissionChkWrite;
        // Cleared first so a second call does not add permissions a second time. For example, if
        // only CAMERA is missing the list becomes [CAMERA] and the method returns false.
        listPermissionsNeeded.clear();
        storagePermissionChkWrite = ContextCompat
                .checkSelfPermission(
                        getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storagePermissionChkRead = ContextCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if (storagePermissionChkWrite != PackageManager.PERMISSION_GRANTED) {
            Share.msg= "storage.";
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
        }
        if (storagePermissionChkRead != PackageManager.PERMISSION_GRANTED) {
            Share.msg= "storage.";
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // Share.msg is only reset when it is null; if storage was already missing it is passed
            // to DebugLog.appendMessage instead.
            if (Share.msg== null) {
                Share.msg= "camera.";
            } else {
                Share.msg= DebugLog.appendMessage(new StringBuilder(), Share.msg, "");
            }
            Log.e("PERMISSION", DebugLog.newMessage("onRequestPermissionsResult: ").append(Share.msg).toString());
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()){
            return false;
        }
        return true;
    }

    /**
     * Passes windowBackground for all ten crop-mode buttons, including buttonCustom, and leaves
     * the two rotate buttons alone. It uses rootView, so it needs onCreateView to have run.
     */
    private void changecolor() {
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.buttonFitImage));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.button1_1));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.button3_4));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.button4_3));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.button9_16));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.button16_9));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.buttonFree));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.buttonCustom));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.buttonCircle));
        DebugLog.setButtonColor(this, R.color.windowBackground, rootView.findViewById(R.id.buttonShowCircleButCropAsSquare));
    }

    /**
     * Dismisses the dialog the same way on success or error, so a failed load does not leave the
     * progress dialog on screen.
     */
    public final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    // Crop and Save button event //
    public final CropCallback mCropCallback = new CropCallback() {
        // Receives the cropped bitmap; the progress dialog is removed by mSaveCallback, not here.
        @Override
        public void onSuccess(Bitmap cropped) {
            redirectActivity(cropped);
        }

        @Override
        public void onError() {

        }
    };

    // Crop and Save button event //
    public final SaveCallback mSaveCallback = new SaveCallback() {
        // Runs after the crop has been written to createSaveUri.
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    public Uri createSaveUri() {
        // Every call returns the same Uri, a file named cropped in the app cache directory, so
        // each crop writes that one file.
        return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
    }

    private void redirectActivity(Bitmap bitmap) {
        // Share.insideGallery picks the branch: the gallery branch finishes the host screen, and
        // the other branch opens the result screen.
        DebugLog.logAppendedFlag(DebugLog.newMessage("redirectActivity: "), Share.insideGallery, "redirectActivity");
        if (Share.insideGallery) {
            Log.e("redirectActivity", "redirectActivity--->1: ");

            // Other screens are finished through their static activity fields, and only when those
            // fields are set.
            if (AlbumImagesActivity.activity != null)
                AlbumImagesActivity.activity.finish();
            if (PhotoPickupActivity.activity != null)
                PhotoPickupActivity.activity.finish();

            // The bitmap itself is stored in Share.aviary_image_uri, despite the field name.
            Share.aviary_image_uri = bitmap;
            // Cleared here, so the next crop takes the else branch unless something sets it again.
            Share.insideGallery = false;
            Share.resetDrawable = true;
            if (Share.finaldrawable != null) {
                Log.e("finaldrawable", "redirectActivity:finaldrawable ");
                Share.finaldrawable = null;
            }
            ((CropActivity) getActivity()).finish();
        } else {
            Log.e("redirectActivity", "redirectActivity--->2: ");

            // This branch also finishes SelectShapeActivity, which the gallery branch leaves open.
            if (AlbumImagesActivity.activity != null)
                AlbumImagesActivity.activity.finish();
            if (PhotoPickupActivity.activity != null)
                PhotoPickupActivity.activity.finish();
            if (SelectShapeActivity.activity != null)
                SelectShapeActivity.activity.finish();
            // Stored before startResultActivity so the screen it opens can read the bitmap.
            Share.aviary_image_uri = bitmap;
            ((CropActivity) getActivity()).startResultActivity();
        }
    }


    /**
     * The annotation makes PermissionsDispatcher generate a checked wrapper; the Done button calls
     * this method directly.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void cropImage() {
        // Must come before startCrop so the dialog exists when mSaveCallback removes it.
        showProgress();
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void pickImage() {
        // Before KitKat uses ACTION_GET_CONTENT; from KitKat on uses ACTION_OPEN_DOCUMENT limited
        // to openable images. Each route has its own request code so onActivityResult handles the
        // Uri correctly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_SAF_PICK_IMAGE);
        }
    }

    public void showProgress() {
        ProgressDialogFragment dialog = ProgressDialogFragment.getInstance();
        // Allowing state loss keeps the commit from throwing when called after the state is saved.
        // Every call adds a new dialog under the same tag, so each call needs one matching
        // dismissProgress.
        getFragmentManager().beginTransaction().add(dialog, PROGRESS_DIALOG).commitAllowingStateLoss();
    }

    public void dismissProgress() {
        // Callbacks can arrive after the fragment is detached, when getFragmentManager would give
        // null.
        if (!isAdded()) return;

        FragmentManager manager = getFragmentManager();
        if (manager == null) return;

        // Removes only the dialog found for the tag, so each call clears one showProgress.
        ProgressDialogFragment dialog = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
        if (dialog != null) {
            getFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * Shown by the generated dispatcher before asking for write permission, when a rationale is
     * due.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showRationaleForCrop(PermissionRequest request) {
        showRationaleDialog(R.string.permission_crop_rationale, request);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showRationaleForPick(PermissionRequest request) {
        showRationaleDialog(R.string.permission_pick_rationale, request);
    }

    /**
     * Cannot be cancelled, so the user must pick one button: allow calls request.proceed and deny
     * calls request.cancel.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    private void setToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        TextView tv_back = toolbar.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity and then sets the left_in and right_out transition
                // for that exit.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }
}
