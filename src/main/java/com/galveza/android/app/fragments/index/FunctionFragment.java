/*
 * Builds a six-entry menu grid and routes each tap to a disc, transfer-list or recycle screen, or
 * to a photo-or-video dialog. The dialog calls back into takingPicturesClick or takingVideosClick,
 * which launch the system camera or recorder. onActivityResult then hands a photo to
 * CameraImageFragment, or queues a recorded video for background upload. The photo path is created
 * before capture and held in fileUri, which onSaveInstanceState and onCreate carry across
 * recreation under one shared key.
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
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.recycle.RecycleFragment;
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

public class FunctionFragment extends MenuFragment implements UploadDialog.UploadDialogClickListener {
    /**
     * Request codes let onActivityResult tell a photo result (100) from a video result (200);
     * results with other codes reach only the superclass.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /** 打开照相机的intent标记 */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    /** 返回的媒体类型 image */
    public static final int MEDIA_TYPE_IMAGE = 1;
    private Uri fileUri; // file url to store image
    /**
     * Created by the position 5 tap and dismissed by whichever dialog callback fires, so both
     * callbacks depend on that tap coming first.
     */
    private UploadDialog uploadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so fileUri stays null until a capture begins; the key
        // must match the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("file_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a fragment recreated while the camera runs still knows the
        // photo path it asked for.
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void addGridInfo() {
        // Insertion order fixes each entry's position in onItemClick: upload 0, files 1, new
        // folder 2, transfer list 3, recycle 4, shoot and send 5. Reordering here requires the
        // same change in the switch.
        gridList.add(new GridInfo(R.string.upload, R.drawable.upload_files));
        gridList.add(new GridInfo(R.string.menu_files, R.drawable.net_files));
        gridList.add(new GridInfo(R.string.newfloder_dialogtitle, R.drawable.new_folder));
        gridList.add(new GridInfo(R.string.transfer_list, R.drawable.transfer_list));
        gridList.add(new GridInfo(R.string.menu_recycle, R.drawable.recycle));
        gridList.add(new GridInfo(R.string.menu_updownload, R.drawable.shot_and_send));
        super.addGridInfo();
    }

    /**
     * Drops any route stored under getListRouteKey in the shared SaveRouteData map, so none
     * remains when the disc list is opened; an absent key leaves the map unchanged.
     */
    protected void removeCurrentPath() {
        if (SaveRouteData.getInstance().getMap().containsKey(getListRouteKey())) {
            SaveRouteData.getInstance().getMap().remove(getListRouteKey());
        }
    }

    protected String getListRouteKey() {
        return "personal_main_data_list";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 2 clear the saved route first, while 3 and 4 leave it alone. A
        // position outside 0 to 5 matches no case, and super.onItemClick runs after every branch.
        switch (position) {

        case 0: // 上传
            removeCurrentPath();
            Bundle bundleUpload = new Bundle();
            bundleUpload.putInt("operation", 4);// 将操作标识传入到PersonalDiscFragment
            loadFragment(PersonalDiscFragment.class, bundleUpload);
            // The toast asks for a target folder; case 2 mirrors this with operation 1 and a
            // new-folder prompt.
            Tools.toast(getContext(), R.string.select_upload_folder);
            break;
        case 1:
            removeCurrentPath();
            loadFragment(PersonalDiscFragment.class);
            break;
        case 2: // newfolder
            removeCurrentPath();
            Bundle bundle = new Bundle();
            bundle.putInt("operation", 1);// 将操作标识传入到PersonalDiscFragment
            loadFragment(PersonalDiscFragment.class, bundle);
            Tools.toast(getContext(), R.string.please_new_folder);
            break;
        case 3: // transportList
            Bundle bundleTransport = new Bundle();
            // The transfer list gets position 1 here, while IndexFragment passes 0 for its entry.
            bundleTransport.putInt("position", 1);
            loadFragment(TransferListFragment.class, bundleTransport);
            break;
        case 4: // recycle
            loadFragment(RecycleFragment.class);
            break;
        case 5: //拍照发送
            uploadDialog = new UploadDialog(getContext(), getString(R.string.taking_pictures), getString(R.string.taking_videos), this);
            uploadDialog.setCanceledOnTouchOutside(true);
            uploadDialog.show();
            break;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void takingPicturesClick() {
        uploadDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // fileUri must survive until onActivityResult, which passes it on as the captured image;
        // getOutputMediaFile can return null, and no capture is started then.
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
        // The recorder is given no output location, so the clip's content URI comes back in the
        // result Intent and uploadVideo resolves it.
        Intent newIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(newIntent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled capture loads nothing even though fileUri is
        // set. super.onActivityResult runs in every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

                Bundle bundle = new Bundle();
                // The photo is read from the fileUri chosen before capture, not from data, because
                // EXTRA_OUTPUT told the camera where to write.
                bundle.putParcelable("key_file", fileUri);
                bundle.putInt("key_upload_to", 1); // 表示上传到指定目录
                bundle.putInt("key_upload_from", -1); // 表示从相机拍照
                loadFragment(CameraImageFragment.class, bundle);
            } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
                uploadVideo(data);
                // Shown after uploadVideo returns, whatever its outcome.
                Tools.toast(getContext(), R.string.upload_transport);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadVideo(Intent data) {
        // data may be null when the recorder returns no result Intent.
        Uri uri = data != null ? data.getData() : null;

        // Both values are logged at error level through string concatenation, so a null URI prints
        // as the text null.
        Log.e("uploadVideo", "" + uri);
        Log.e("uploadVideo", "" + getContext().getContentResolver());
        if (uri == null) {
            Tools.toast(getContext(), R.string.uploadVideo_error);
        } else {
            // Asks the resolver for the clip's DATA column, which holds its file path.
            Cursor cursor = getContext().getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME }, null, null,
                    null);
            // A null or empty cursor uploads nothing and shows no error toast. Only the first row
            // is used, and a non-null cursor is closed whether or not it had a row.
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
        // Queues the path for background upload with the stored enterprise and user ids; the -1L
        // and null arguments pass through as they stand.
        OatosTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), file, -1L, null);
    }

    /**
     * 创建媒体文件路径
     *
     */
    private static Uri getOutputMediaFileUri(int type) {
        // A null file from a failed mkdirs or a non-image type yields a null Uri; otherwise
        // Uri.fromFile builds a file URI for EXTRA_OUTPUT.
        File file = getOutputMediaFile(type);
        return file != null ? Uri.fromFile(file) : null;
    }

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        if (type == MEDIA_TYPE_IMAGE && FileUtil.sdDir() != null) {
            // The public Pictures directory is used only for images, and only when
            // FileUtil.sdDir() is non-null.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        }
        if (mediaStorageDir != null) {
            // This location works best if you want the created images to be shared
            // between applications and persist after your app has been uninstalled.

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // A failed mkdirs makes the method return null for an image.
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
            // The name is IMG_, the local time as yyyyMMdd_HHmmss, then .jpg, so two photos taken
            // within one second get the same path.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        else {
            // Any type other than MEDIA_TYPE_IMAGE returns null here, after a directory was
            // already chosen.
            return null;
        }

        return mediaFile;
    }
}
