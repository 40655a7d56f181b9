/*
 * Scans the device's image store in the background, groups image files into albums by their folder
 * name, and shows the albums in a two-column grid or, when none are found, a no-photos view.
 * onCreateView builds the views and adapter, clears earlier results and starts loadMyPhotos. That
 * task's doInBackground runs the scan through startInitViewAction, which fills the shared albums
 * and albumNames vectors. Its onPostExecute then runs on the main thread, picks which view to show
 * and binds the adapter.
 */
package com.velrania.onphotos.name.body.editor.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Adapter.PhoneAlbumAdapter;
import com.velrania.onphotos.name.body.editor.Model.PhoneAlbum;
import com.velrania.onphotos.name.body.editor.Model.PhonePhoto;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;
import java.util.Vector;

public class PhotoFragment extends Fragment {

    public PhoneAlbumAdapter albumAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Filled on the background thread by initViewAction and read on the main thread by
     * onPostExecute and the adapter; Vector synchronizes each single call.
     */
    public Vector<PhoneAlbum> albums = new Vector<>();
    /**
     * Holds the name of each album in albums, in the same order, so a folder can be checked before
     * the album list is searched; a name is added only together with its album.
     */
    public Vector<String> albumNames = new Vector<>();
    public RecyclerView rcv_album;
    public LinearLayout iv_no_photo;

    private void initView(View v) {

        rcv_album = v.findViewById(R.id.rcv_album);
        iv_no_photo = v.findViewById(R.id.iv_no_photo);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcv_album.setLayoutManager(gridLayoutManager);


        // The adapter holds the same albums Vector that the background scan fills, so it is set on
        // the list only in onPostExecute, once the scan is done.
        albumAdapter = new PhoneAlbumAdapter(getActivity(), albums);
    }

    /**
     * Runs on the background thread. Reads each image row newest first (date_modified DESC) and
     * files it under its bucket_display_name, so an album's id and cover come from the first
     * usable photo of that folder in this order. Any exception, such as a non-numeric _id in
     * Integer.valueOf, ends the scan but keeps the albums built so far, and the finally block
     * closes the cursor either way.
     */
    private void initViewAction() {

        PhonePhoto photo;
        Cursor cursor = null;

        try {

            String[] projection = {"bucket_display_name", "_data", "_id"};
            ContentResolver contentResolver = getActivity().getContentResolver();
            cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, "1) GROUP BY 1,(2", null, "date_modified DESC");
            String tag = "DeviceImageManager";
            if (cursor != null && cursor.getCount() > 0) {
                Log.i(tag, " query count=" + cursor.getCount());

                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once, in the order of projection, and reused
                    // for every row.
                    int folderColumn = cursor.getColumnIndex(projection[0]);
                    int pathColumn = cursor.getColumnIndex(projection[1]);
                    int idColumn = cursor.getColumnIndex(projection[2]);
                    do {
                        String folder = cursor.getString(folderColumn);
                        String photoUri = cursor.getString(pathColumn);
                        String id = cursor.getString(idColumn);
                        photo = new PhonePhoto();
                        photo.setAlbumName(folder);
                        photo.setPhotoUri(photoUri);
                        photo.setId(Integer.valueOf(id));

                        if (albumNames.contains(folder)) {
                            for (PhoneAlbum album : albums) {

                                if (album.getName().equals(folder)) {

                                    // A missing file also has length 0, so missing and empty files
                                    // are both skipped, and the search of the list stops there.
                                    if (new File(photoUri).length() != 0) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // Only the image's size is read and no pixels are
                                        // allocated; if the file cannot be decoded the bounds stay
                                        // non-positive and the photo is not added.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(new File(photoUri).getAbsolutePath(), options);

                                        int height = options.outHeight;
                                        int width = options.outWidth;

                                        if (height > 0 && width > 0)
                                            album.getAlbumPhotos().add(photo);

                                        Log.i(tag, "A photo was added to album => " + folder);
                                        // Folder names are unique in albums, so the search stops
                                        // at the first match.
                                        break;
                                    } else {
                                        Log.e("initViewAction: ", "data --> " + photoUri + " size --> " + new File(photoUri).length());
                                        break;
                                    }

                                }
                            }
                        } else {

                            /*Some photo in phone have 0 size*/
                            if (new File(photoUri).length() != 0) {
                                // The first photo of a folder is checked only for a non-zero
                                // length, not decoded. Example: if a folder's newest file is empty
                                // it makes no album, and the folder's next non-empty file creates
                                // the album instead, because albumNames still lacks the folder.
                                PhoneAlbum album = new PhoneAlbum();

                                Log.i(tag, "A new album was created => " + folder);

                                album.setId(photo.getId());
                                album.setName(folder);
                                album.setCoverUri(photo.getPhotoUri());
                                album.getAlbumPhotos().add(photo);

                                Log.i(tag, "A photo was added to album => " + folder);

                                albums.add(album);
                                albumNames.add(folder);
                            }

                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static PhotoFragment newInstance() {
        Bundle args = new Bundle();
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo,
                container, false);
        initView(view);

        // Locks the hosting activity to portrait; onPreExecute sets it again when the load starts.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The load starts only after initView, so rcv_album, iv_no_photo and albumAdapter already
        // exist when the task uses them. A recreated view scans again, so the albums of an earlier
        // scan are dropped first.
        albums.clear();
        albumNames.clear();
        new loadMyPhotos().execute();

        return view;
    }


    /**
     * An inner, non-static task, so it reaches the fragment's fields directly and through the
     * static accessors below, and it keeps a reference to the fragment for as long as it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class loadMyPhotos extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            progressDialog = Share.showProgress(getActivity(), "");

            // The dialog is shown only when both the activity and the dialog exist; onPostExecute
            // dismisses it after the results are shown.
            if (getActivity() != null && progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            startInitViewAction(PhotoFragment.this);
            return null;

        }

        @Override
        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);

            // With at least one album, the grid replaces the no-photos view, and the adapter,
            // whose list is the albums Vector just filled, is attached and refreshed; with none,
            // the no-photos view is shown instead.
            if (albums != null && albums.size() > 0) {

                getNoPhotoView(PhotoFragment.this).setVisibility(View.GONE);
                getRcvAlbum(PhotoFragment.this).setVisibility(View.VISIBLE);

                // albumAdapter is set in initView, so a new adapter is made here only if that
                // field is null.
                if (getAlbumAdapter(PhotoFragment.this) == null) {
                    setAlbumAdapter(PhotoFragment.this, new PhoneAlbumAdapter(getActivity(), albums));
                }
                getRcvAlbum(PhotoFragment.this).setAdapter(getAlbumAdapter(PhotoFragment.this));
                getAlbumAdapter(PhotoFragment.this).notifyDataSetChanged();
            } else {
                getRcvAlbum(PhotoFragment.this).setVisibility(View.GONE);
                getNoPhotoView(PhotoFragment.this).setVisibility(View.VISIBLE);
            }

            // Dismissed whether or not any album was found.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    public static final String TAG = "PhotoFragment";

    /**
     * Static bridges that loadMyPhotos uses to run initViewAction and to read or replace the
     * fragment's fields.
     */
    public static void startInitViewAction(PhotoFragment photoFragment) {
        photoFragment.initViewAction();
    }

    public static PhoneAlbumAdapter getAlbumAdapter(PhotoFragment photoFragment) {
        return photoFragment.albumAdapter;
    }

    public static PhoneAlbumAdapter setAlbumAdapter(PhotoFragment photoFragment, PhoneAlbumAdapter phoneAlbumAdapter) {
        // Stores the adapter on the fragment and returns that same adapter.
        return photoFragment.albumAdapter = phoneAlbumAdapter;
    }

    public static RecyclerView getRcvAlbum(PhotoFragment photoFragment) {
        return photoFragment.rcv_album;
    }

    public static LinearLayout getNoPhotoView(PhotoFragment photoFragment) {
        return photoFragment.iv_no_photo;
    }
}
