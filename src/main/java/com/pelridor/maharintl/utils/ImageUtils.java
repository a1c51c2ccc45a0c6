/*
 * Starts Android intents that let a fragment's host activity pick a gallery image (request code
 * 22) or capture a photo to a new file (request code 21). It also resolves content URIs back to
 * file paths. takePhoto chooses a timestamped JPEG path in the public Pictures directory and gives
 * that path to the callback before the camera starts. It then points the camera at that path
 * through a FileProvider URI. Both results arrive in the activity's onActivityResult, where
 * getPathFromUri can turn a picked image's URI into a path.
 */
package com.pelridor.maharintl.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    private Context context;
    /**
     * Receives the target path chosen by takePhoto before the camera app has written anything
     * there.
     */
    public interface ImageCallback{
        void setImage(String filePath);
    }
    public ImageUtils(Context context) {
        this.context = context;
    }
    /**
     * Asks the media scanner to index the file at path by broadcasting a file URI for it.
     */
    private void scanFile(String path) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    /**
     * Returns the DATA column of the first row for a media content URI, or null when the provider
     * gives no cursor, no row or no such column.
     */
    public String getPathFromUri(Uri uri){

        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }

    public void pickImage(Fragment fragment){

        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Picture");
        // Results arrive at the activity returned by getActivity(), not at the fragment, under request code
        // 22.
        fragment.getActivity().startActivityForResult(chooserIntent, 22);
    }

    public  void takePhoto(Fragment fragment, ImageUtils.ImageCallback callback){

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; two photos taken
        // within the same second get the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String fileName = dateFormat.format(new Date()) + ".jpg";
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;
        File file = new File(filePath);
        Log.i("ImageUtils"," Take Image Path "+ filePath);
        // The caller must keep this path until the result for request code 21 arrives, because the
        // camera result is written there rather than returned.
        callback.setImage(filePath);

        scanFile(filePath);
        // The authority must match a FileProvider configured for the app whose paths cover the
        // Pictures directory, or getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(context,"com.pelridor.mahartv.fileprovider",file);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to that URI instead of
        // returning a thumbnail in the result intent.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        fragment.getActivity().startActivityForResult(takePictureIntent, 21);
    }
}
