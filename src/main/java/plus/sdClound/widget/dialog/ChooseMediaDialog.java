/*
 * Lets the user get a picture or a video, selected by setMediaType with "picture" or "video", from
 * the camera, the gallery or a document picker. Each option starts an activity for result on the
 * host Activity, with REQUEST_CAPTURE for the camera and REQUEST_PICK for both pickers, so results
 * arrive in that Activity's onActivityResult and not here. For the camera, captureImage or
 * captureVideo first fixes the output location in capturedPath, and PathChooseListener receives
 * that path right after the capture activity is launched. Every item click, including the close
 * button, ends by dismissing the dialog.
 */
package plus.sdClound.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import plus.sdClound.R;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.utils.OnViewClickListener;

/**
 * 选择图片或视频来源对话框
 */
public class ChooseMediaDialog extends Dialog {
    private TextView cameraView;
    private TextView pictureView;
    private TextView fileManageView;
    private RelativeLayout closeLayout;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private String mediaType;
    /**
     * Camera output path; empty until a capture is launched and rebuilt on each capture.
     */
    private String capturedPath = "";
    private Activity activity;

    /**
     * Request codes the host Activity must match in onActivityResult: 115 for camera capture, 101
     * for both the gallery and the file picker.
     */
    private final int REQUEST_CAPTURE = 115;
    protected static final int REQUEST_PICK = 101;

    private PathChooseListener listener;
    private OnViewClickListener clickListener;

    public ChooseMediaDialog(Activity activity) {
        super(activity, R.style.interactiveDialog);
        setContentView(R.layout.dialog_choose_file);
        this.activity = activity;
    }

    private void captureImage() {
        // Builds a folder named photo under the download directory, creating it when absent, then
        // a file name from the current time in milliseconds; at 12345 ms, for example, the path
        // ends in photo/IMG12345.png.
        capturedPath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
        File folderFile = new File(capturedPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        capturedPath = capturedPath + File.separator + "IMG" + System.currentTimeMillis() + ".png";

        // From Android 7 on, the capture goes through a MediaStore row rather than a file URI; on
        // older versions the camera is told to write straight to capturedPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchImageCapture(new File(capturedPath).getAbsolutePath());
        } else {
            Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturedPath)));
            activity.startActivityForResult(i, REQUEST_CAPTURE);
        }
    }

    private void captureVideo() {
        // Same steps as captureImage, with a video folder and names such as VID12345.mp4.
        capturedPath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "video";
        File folderFile = new File(capturedPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        capturedPath = capturedPath + File.separator + "VID" + System.currentTimeMillis() + ".mp4";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchVideoCapture(new File(capturedPath).getAbsolutePath());
        } else {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturedPath)));
            activity.startActivityForResult(i, REQUEST_CAPTURE);
        }
    }

    /**
     * Inserts an empty image row into the external MediaStore and hands its content URI to the
     * camera, with read and write grants. The field capturedPath, not the argument, is what the
     * listener later receives: it becomes the row's file path when the insert succeeds, and keeps
     * the path built in captureImage when the insert returns null, in which case the camera gets
     * no output extra. Exceptions are printed and swallowed, so no camera starts, although the
     * listener is still called.
     */
    private void launchImageCapture(String capturedPath) {
        try {
            android.content.ContentValues values = new android.content.ContentValues(1);
            values.put(android.provider.MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

            Uri mCapturedImageURI = activity.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (mCapturedImageURI != null) {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                // the MediaStore chooses the row's file (it takes no DATA from the app): that is where the capture lands
                this.capturedPath = getPathFromUri(mCapturedImageURI);
                intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Video counterpart of launchImageCapture: inserts a video/mp4 row into the external video
     * table and passes its URI to the video camera, with the same fallbacks.
     */
    private void launchVideoCapture(String capturedPath) {
        try {
            android.content.ContentValues values = new android.content.ContentValues(1);
            values.put(android.provider.MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");

            Uri mCapturedImageURI = activity.getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (mCapturedImageURI != null) {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                // the MediaStore chooses the row's file (it takes no DATA from the app): that is where the capture lands
                this.capturedPath = getPathFromUri(mCapturedImageURI);
                intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            activity.startActivityForResult(intent, REQUEST_CAPTURE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the DATA column, the file path, from the first row the URI points to and closes the
     * cursor before returning; it relies on the activity passed to the constructor.
     */
    public String getPathFromUri(android.net.Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = activity.getContentResolver().query(uri, proj, null,
                null, null);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actualimagecursor
                .getColumnIndex(proj[0]));
        actualimagecursor.close();
        return img_path;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null for a null bitmap; otherwise both sides are multiplied by scale through the
     * matrix, so a 200×100 bitmap at scale 0.5 comes back as 100×50.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Bitmap reSizeBitmap = null;
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        reSizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return reSizeBitmap;
    }

    public void setDialogTitle(String title) {
    }

    public void setMediaType(String type) {
        mediaType = type;
    }

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setChoiceListener(PathChooseListener clickListener) {
        this.listener = clickListener;
    }

    private OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.tv_camera: {
                    // Only "picture" and "video" start a capture; with any other type capturedPath
                    // keeps its earlier value, empty at first, and that value is still passed on.
                    if ("picture".equals(mediaType)) {
                        captureImage();

                    } else if ("video".equals(mediaType)) {
                        captureVideo();
                    }
                    // The path is reported as soon as the camera is launched, so the file only
                    // exists once the camera activity has returned.
                    if (listener != null) {
                        listener.onPathChosen(capturedPath);
                    }
                    break;
                }
                case R.id.tv_picture: {
                    Intent intent = null;
                    if ("picture".equals(mediaType)) {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    } else if ("video".equals(mediaType)) {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    }

                    // Both pickers allow several items to be chosen, so one or many results may
                    // come back under REQUEST_PICK.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(intent, REQUEST_PICK);
                    break;
                }
                case R.id.tv_file_manage: {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // The MIME filter follows mediaType; with any other type no type is set on the
                    // intent.
                    if ("picture".equals(mediaType)) {
                        intent.setType("image/*");
                    } else if ("video".equals(mediaType)) {
                        intent.setType("video/*");
                    }
                    // CATEGORY_OPENABLE restricts results to content that can be opened as a
                    // stream.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(intent, REQUEST_PICK);
                    break;
                }
            }
            // Reached after every item, including the close button, which has no case of its own
            // and so only dismisses.
            dismiss();
        }
    };


    @Override
    public void setContentView(int layoutResID) {
        // A zero id is ignored; otherwise the camera, picture, file-manager and close views are
        // bound and share itemClickListener.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
            cameraView = (TextView) findViewById(R.id.tv_camera);
            pictureView = (TextView) findViewById(R.id.tv_picture);
            fileManageView = (TextView) findViewById(R.id.tv_file_manage);

            cameraView.setOnClickListener(itemClickListener);
            pictureView.setOnClickListener(itemClickListener);
            fileManageView.setOnClickListener(itemClickListener);
            closeLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Receives the camera output path from captureImage or captureVideo, which from Android 7 on
     * is the MediaStore row's file path.
     */
    public interface PathChooseListener {
        void onPathChosen(String path);
    }
}
