// Stand-in for BGA QRCode's cn.bingoogolapple.qrcode.core.QRCodeView (library not served by any
// registry). There is no camera here: the "camera" is the image file named by the system property
// sdclound.scan.image. startCamera opens it (shown as the preview; if it is missing or unreadable
// the delegate hears onScanQRCodeOpenCameraError); startSpot reads it as a frame every 500 ms on a
// background thread and has the subclass decode it, until a code is found, which the delegate gets
// on the main thread through onScanQRCodeSuccess (then spotting stops, as after a real scan). The
// delegate also hears when the frames turn dark or bright.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** The system property naming the image file that stands in for the camera. */
    public static final String IMAGE_PROPERTY = "sdclound.scan.image";
    private static final String TAG = "QRCodeView";
    private static final long FRAME_INTERVAL_MS = 500;
    private static final int DARK_LUMINANCE = 60;

    protected Delegate mDelegate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView previewView;
    private final View scanBoxView;
    private volatile File cameraFile;
    private volatile Thread spotThread;
    private Boolean lastDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Decodes one frame; null when it holds no code. Runs on the background thread. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void startCamera() {
        if (cameraFile != null) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || !file.canRead()) {
            Log.w(TAG, "no camera: " + IMAGE_PROPERTY + " = " + path);
            mainHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeOpenCameraError();
                }
            });
            return;
        }
        cameraFile = file;
        previewView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    public void stopCamera() {
        stopSpot();
        hiddenScanRect();
        cameraFile = null;
        previewView.setImageDrawable(null);
    }

    public void startSpot() {
        startCamera();
        File file = cameraFile;
        if (file == null || spotThread != null) {
            return;
        }
        Thread thread = new Thread(() -> spot(file), "qrcode-spot");
        thread.setDaemon(true);
        spotThread = thread;
        thread.start();
    }

    public void stopSpot() {
        Thread thread = spotThread;
        spotThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    public void hiddenScanRect() {
        scanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void spot(File file) {
        Thread self = Thread.currentThread();
        while (spotThread == self) {
            Bitmap frame = BitmapFactory.decodeFile(file.getPath());
            if (frame != null) {
                reportBrightness(frame);
                String result = processBitmapData(frame);
                if (result != null && spotThread == self) {
                    spotThread = null;
                    mainHandler.post(() -> {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    });
                    return;
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Tells the delegate when the mean luminance of the frames crosses the dark threshold. */
    private void reportBrightness(Bitmap frame) {
        int stepX = Math.max(1, frame.getWidth() / 32);
        int stepY = Math.max(1, frame.getHeight() / 32);
        long sum = 0;
        int count = 0;
        for (int y = 0; y < frame.getHeight(); y += stepY) {
            for (int x = 0; x < frame.getWidth(); x += stepX) {
                int pixel = frame.getPixel(x, y);
                sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                count++;
            }
        }
        boolean dark = count > 0 && sum / count < DARK_LUMINANCE;
        if (lastDark == null || lastDark != dark) {
            lastDark = dark;
            mainHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onCameraAmbientBrightnessChanged(dark);
                }
            });
        }
    }

    /** The scan frame: a square outline in the middle of the view. */
    private static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            canvas.drawRect(left, top, left + size, top + size, paint);
        }
    }
}
