/*
 * Scans a QR code with a ZXingView camera preview and returns the decoded text to the caller. The
 * camera opens on every onStart and stops in onStop, and onDestroy releases the view. A successful
 * scan is returned under the extra "code" with RESULT_OK, and the screen then finishes.
 */
package plus.sdClound.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.StatusBarUtils;

/**
 * 扫一扫
 */
public class ScanActivity extends RootActivity implements QRCodeView.Delegate {

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.zxingview)
    ZXingView zXingView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        // The cast requires rl_left's parent to be a ConstraintLayout. The margin moves the back
        // area below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlLeft.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        rlLeft.setLayoutParams(layoutParams);

        // Routes scan results and camera errors to this activity's Delegate methods.
        zXingView.setDelegate(this);

        rlLeft.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Closing without setResult leaves the caller with the default canceled result.
                finish();
            }
        });
    }

    public void onEmptyAction() {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        NoOpLogger.infoNoOp("result==", result);


        Intent intent = new Intent();
        intent.putExtra("code", result);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera-open failure is only logged. The screen stays open with no result set.
        NoOpLogger.infoNoOp("result==", "打开相机出错");
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity is destroyed.
        zXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // startCamera() then startSpotAndShowRect() run on every start. stopCamera() in onStop is their counterpart.
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zXingView.stopCamera();
        super.onStop();
    }
}
