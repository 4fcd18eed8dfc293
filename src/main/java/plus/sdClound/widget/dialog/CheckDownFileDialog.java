/*
 * Shows a downloaded file's path and, when OK is pressed, opens that file in another app through
 * an ACTION_VIEW intent. The constructor inflates the layout through the overridden
 * setContentView, which binds the views and sends every click to onClick; setDescription then
 * supplies the path that onClick reads. Any click other than OK, including the close area and the
 * background root view, reports onCancel to the callback. Every click path ends in dismiss except
 * a missing file, which leaves the dialog open.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.utils.MimeUtils;
import plus.sdClound.utils.ToastUtils2;

/**
 * 打开已下载文件对话框
 */
public class CheckDownFileDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView descriptionView;
    private Button okButton;
    private String filePath;
    private RelativeLayout closeLayout;

    private CancelableCallback clickListener;

    public CheckDownFileDialog(Context context) {
        super(context, R.style.interactiveDialog);

        setContentView(R.layout.dialog_check_down_file);
    }

    /**
     * Stores the path only when the description view is bound, which the constructor ensures; it
     * must be called before OK is pressed, because onClick builds a File from filePath.
     */
    public void setDescription(String path) {
        if (descriptionView != null) {
            filePath = path;
            descriptionView.setText(path);
        }
    }

    public void setClickListener(CancelableCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setDialogTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            File file = new File(filePath);
            // A missing file shows a toast and returns before dismiss, so the dialog stays open
            // and the user can close it.
            if (!file.exists()) {
                ToastUtils2.showToast(getContext(), "文件不存在或已被删除");
                return;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            getContext().grantUriPermission(getContext().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read-grant flag lets the receiving app open the content URI, and the MIME type
            // from MimeUtils lets the system offer only viewers for that type.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, MimeUtils.getMimeType(filePath));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils2.showToast(getContext(), "没有可以打开此文件的应用");
            }
        } else {
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        // A zero resource id is ignored; otherwise the views are bound right after inflation, so
        // the setters that null-check them work once the constructor has run.
        if (layoutResID != 0) {
            super.setContentView(layoutResID);
            findViewById(R.id.root_view).setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.dialog_title);
            closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
            descriptionView = (TextView) findViewById(R.id.dialog_description);
            okButton = (Button) findViewById(R.id.dialog_ok);
            okButton.setOnClickListener(this);
            closeLayout.setOnClickListener(this);
        }
    }
}
