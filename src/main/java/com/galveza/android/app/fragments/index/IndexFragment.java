/*
 * Builds an eight-entry menu grid whose taps open backup, image, music, video, document,
 * transfer-list or activity screens, or a photo-or-video dialog. The dialog calls
 * takingPicturesClick or takingVideosClick to launch the system camera or recorder.
 * onActivityResult then clears the back stack and hands a photo to CameraImageFragment, or queues
 * a recorded video for background upload. The photo path is created before capture and kept in
 * fileUri, which survives recreation through the key_file_uri bundle entry.
 */
package com.galveza.android.app.fragments.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.ActivityFragment;
import com.galveza.android.app.fragments.backup.BackUpAddressBookFragment;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.transferlist.TransferListFragment;
import com.galveza.android.app.fragments.upload.CameraImageFragment;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.UploadDialog;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IndexFragment extends MenuFragment implements UploadDialog.UploadDialogClickListener {
    /**
     * Request codes 100 and 200 separate photo and video results in onActivityResult; other codes
     * only reach the superclass.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /** 打开照相机的intent标记 */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    /** 返回的媒体类型 image */
    public static final int MEDIA_TYPE_IMAGE = 1;
    private Uri fileUri; // file url to store image
    /**
     * Created on each position 6 tap and dismissed by whichever dialog callback fires.
     */
    private UploadDialog uploadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses key_file_uri, matching onSaveInstanceState; a fresh start leaves fileUri null
            // until a photo capture begins.
            fileUri = savedInstanceState.getParcelable("key_file_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so the photo path chosen before launching the camera is still
        // known if the fragment is recreated before the result arrives.
        outState.putParcelable("key_file_uri", fileUri);
    }

    @Override
    protected void addGridInfo() {
        // Insertion order sets the click positions: backup contacts 0, image 1, music 2, video 3,
        // document 4, transfer list 5, shoot and send 6, activity 7. The switch in onItemClick
        // must change with it.
        gridList.add(new GridInfo(R.string.menu_backup_contacts, R.drawable.toolbox_backup_contacts));
        gridList.add(new GridInfo(R.string.menu_image, R.drawable.toolbox_backup_image));
        gridList.add(new GridInfo(R.string.menu_music, R.drawable.music));
        gridList.add(new GridInfo(R.string.menu_video, R.drawable.video));
        gridList.add(new GridInfo(R.string.menu_doc, R.drawable.docment));
        gridList.add(new GridInfo(R.string.transfer_list, R.drawable.transfer_list));
        gridList.add(new GridInfo(R.string.menu_updownload, R.drawable.shot_and_send));
        gridList.add(new GridInfo(R.string.menu_active, R.drawable.activity));
        super.addGridInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only music, video and document clear the back stack before loading; the other entries
        // load over it. super.onItemClick runs after every branch, including unmatched positions.
        switch (position) {

        case 0: // backupContacts
            loadFragment(BackUpAddressBookFragment.class);
            break;
        case 1: // backupImage
             loadFragment(ImageFragment.class);
            break;
        case 2: // music

            Bundle bundleMusic = new Bundle();
            // Music, video and document all open PersonalDiscFragment and differ only in the
            // position value 3, 4 or 2, which is passed as is.
            bundleMusic.putInt("position", 3);
            clearFragmentStack();
            loadFragment(PersonalDiscFragment.class, bundleMusic);
            break;
        case 3: // video
            Bundle bundleVideo = new Bundle();
            bundleVideo.putInt("position", 4);
            clearFragmentStack();
            loadFragment(PersonalDiscFragment.class, bundleVideo);
            break;
        case 4: // document
            Bundle bundleDoc = new Bundle();
            bundleDoc.putInt("position", 2);
            clearFragmentStack();
            loadFragment(PersonalDiscFragment.class, bundleDoc);
            break;
        case 5: // transportList
            Bundle bundleTransport = new Bundle();
            // The transfer list gets position 0 here, while FunctionFragment passes 1 for its
            // entry.
            bundleTransport.putInt("position", 0);
            loadFragment(TransferListFragment.class, bundleTransport);
            break;
        case 6: // shot_and_send
            uploadDialog = new UploadDialog(getContext(), getString(R.string.taking_pictures), getString(R.string.taking_videos), this);
            // Tapping outside the dialog closes it.
            uploadDialog.setCanceledOnTouchOutside(true);
            uploadDialog.show();
            break;
        case 7: // activity
            loadFragment(ActivityFragment.class);
            break;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void takingPicturesClick() {
        // Uses the uploadDialog set by the position 6 tap.
        uploadDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getOutputMediaFile may return null, and no capture is started then.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a
                                                           // file
                                                           // to
                                                           // save
                                                           // the
                                                           // image
        if (fileUri == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set
                                                           // the
                                                           // image
                                                           // file
                                                           // name
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void takingVideosClick() {
        uploadDialog.dismiss();
        // The recorder gets no output location, so the clip comes back as a content URI in the
        // result data.
        Intent newIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(newIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures skip both branches and only reach the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

                Bundle bundle = new Bundle();
                // The photo is taken from fileUri, where EXTRA_OUTPUT told the camera to write,
                // not from data.
                bundle.putParcelable("key_file", fileUri);
                bundle.putInt("key_upload_to", 1); // 表示上传到指定目录
                bundle.putInt("key_upload_from", -1); // 表示从相机拍照
                // The back stack is cleared before the captured photo is shown, unlike
                // FunctionFragment, which loads it over the current stack.
                clearFragmentStack();
                loadFragment(CameraImageFragment.class, bundle);
            } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
                // A null data gives the error toast; the toast follows even when nothing was queued.
                uploadVideo(data);
                Tools.toast(getContext(), R.string.upload_transport);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadVideo(Intent data) {
        // A missing result Intent gives a null URI, which takes the error-toast branch.
        Uri uri = data == null ? null : data.getData();
        // Logged at error level through string concatenation, so a null URI prints as the text
        // null.
        Log.e("uploadVideo", "" + uri);
        Log.e("uploadVideo", "" + getContext().getContentResolver());
        if (uri == null) {
            Tools.toast(getContext(), R.string.uploadVideo_error);
        } else {
            // Only the DATA column, the clip's file path, is read, and only from the first row.
            Cursor cursor = getContext().getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME }, null, null,
                    null);
            // A null or empty cursor queues nothing and shows no error toast; a non-null cursor is
            // closed whether or not it had a row.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    upload(path);
                    BackgroundUpoadService.backgroundUploadTaskChange(getContext());
                }
                cursor.close();
            }
        }
    }

    private void upload(String file) {
        // Background upload for the stored enterprise and user ids; -1L and null pass through
        // unchanged.
        OatosTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), file, -1L, null);
    }

    /**
     * 创建媒体文件路径
     *
     */
    private static Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // A null file stays null; otherwise Uri.fromFile builds a file URI for EXTRA_OUTPUT.
        return file == null ? null : Uri.fromFile(file);
    }

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (type == MEDIA_TYPE_IMAGE && FileUtil.sdDir() != null) {
            // The public Pictures directory is chosen only for images, and only when
            // FileUtil.sdDir() is non-null.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        }
        if (mediaStorageDir != null) {
            // This location works best if you want the created images to be shared
            // between applications and persist after your app has been uninstalled.

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // A failed mkdirs on that directory makes the method return null for an image.
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("UploadFragment", "failed to create directory");
                    return null;
                }
            }
        } else {
            // Reached when sdDir() is null or the type is not an image.
            mediaStorageDir = FileUtil.getTempDir();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            // The name is IMG_, the local time as yyyyMMdd_HHmmss, then .jpg, so captures within
            // one second share a path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else {
            // Non-image types end here with null.
            return null;
        }

        return mediaFile;
    }
}
