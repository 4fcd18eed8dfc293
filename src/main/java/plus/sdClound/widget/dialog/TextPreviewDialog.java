/*
 * Shows the text of a remote file. loadPreview decrypts a content id into a URL under the IPFS
 * base URL. loadTextFromUrl then downloads it on a new thread and posts the text to the view on
 * the UI thread as precomputed text. The context must be a BaseActivity, because the download
 * thread casts it in order to post back. Only the close area dismisses the dialog.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.PrecomputedTextCompat;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

import plus.sdClound.utils.StringUtils;
import plus.sdClound.R;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.app.AppConstants;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.utils.DesEncryptor;

/**
 * <p>
 * 自定义dialog
 */
public class TextPreviewDialog extends Dialog implements View.OnClickListener {
    private CancelableCallback listener;
    private Context context;
    private RelativeLayout closeLayout;
    private AppCompatTextView contentText;
    private String url;
    private String content;
    public TextPreviewDialog(Context context) {
        super(context, R.style.interactiveDialog);
        this.context = context;
        setContentView(R.layout.dialogtxt_preview);
    }

    /**
     * Reads the body into memory in 50-byte chunks and decodes it with the platform's default
     * charset. On any exception, the exception message is shown in place of the text, and if that
     * message is null nothing is posted. Closing the buffered stream also closes the connection's
     * stream, so only one of them needs closing.
     */
    private void loadTextFromUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                content = null;
                InputStream inputStream = null;
                ByteArrayOutputStream baos = null;
                BufferedInputStream bis = null;
                try {
                    URL urls = new URL(
                            url);
                    URLConnection conn = urls.openConnection();
                    conn.setRequestProperty("referer", "http://172.18.3.2:8186/");
                    inputStream = conn.getInputStream();
                    bis = new BufferedInputStream(inputStream);
                    baos = new ByteArrayOutputStream();
                    byte[] b = new byte[50];
                    int len = 0;
                    while ((len = bis.read(b, 0, b.length)) != -1) {
                        baos.write(b, 0, len);
                    }
                    content = new String(baos.toByteArray());
                }
                catch (Exception ex) {
                    content = ex.getMessage();
                }
                finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        } else if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                if(content != null) {
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The text layout is computed off the UI thread; the null executor
                            // means the library's default one is used. setTextFuture applies the
                            // result when the view is next measured.
                            Future<PrecomputedTextCompat> textFuture = PrecomputedTextCompat.getTextFuture(content,
                                    contentText.getTextMetricsParamsCompat(), null);
                            contentText.setTextFuture(textFuture);
                        }
                    });
                }
            }
        }).start();
    }
    private static final int PREVIEW_LIMIT = 17;
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(CancelableCallback clickListener) {
        listener = clickListener;
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * The parameter holds the encrypted content id, not the text. The DES key is the first 24
     * characters of the user key and the IV is the first 8. A short or missing key, or a failed
     * decryption, throws; the catch then empties url and loading is skipped.
     */
    public void loadPreview(String content) {
        try {
            String cid = content;
            this.url = AppConstants.baseUrlIpfs +  DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24), UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
        } catch (Exception e) {
            url = "";
        }
        if(StringUtils.isEmpty(url)) {
            return;
        }

        loadTextFromUrl();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close) {
            dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            super.setContentView(layoutResID);

            // Root view clicks match nothing in onClick and are ignored.
            findViewById(R.id.root_view).setOnClickListener(this);
            contentText = findViewById(R.id.tv_content);
            closeLayout = findViewById(R.id.rl_close);
            closeLayout.setOnClickListener(this);
        }
    }

}
