/*
 * Shows one stored file and its slices. initView decrypts the routed cid with the user key and
 * asks the presenter for its links. Each reply arrives in onSliceUpLoaded, which does one of three
 * things: it follows the first link deeper, fills the tag cloud and previews the first slice, or,
 * for a large private file with no links, calls downloadCid. downloadCid recovers the next cid
 * from a downloaded block and starts the lookup again. The links list accumulates across these
 * callbacks, and the presenter must exist before any of them run. onSliceUploadProgress renders
 * the preview text.
 */
package plus.sdClound.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.SliceUpCallback;
import plus.sdClound.adapter.BallViewAdapter;
import plus.sdClound.animation.ScalePopupAnimator;
import plus.sdClound.bean.SliceUpBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.net.http.download.DownloadApi;
import plus.sdClound.net.http.download.DownloadInfo;
import plus.sdClound.net.http.download.RetrofitHelper;
import plus.sdClound.presenter.SliceUploadPresenter;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.Base64AesCipher;
import plus.sdClound.utils.EncodeUtils;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.HighlightTextHelper;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.DesEncryptor;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.CustomBubbleAttachPopup;
import plus.sdClound.widget.ball.TagCloudView;

/**
 * 切片明细详情
 */
@Route(path = "/main/slice_up_act")
public class SliceUpActivity extends RootActivity implements SliceUpCallback {

    @BindView(R.id.slice_msg_title)
    TextView sliceMsgTitle;
    @BindView(R.id.slice_sid_title)
    TextView sliceSidTitle;
    @BindView(R.id.slice_sid_tv)
    TextView sliceSidTv;
    @BindView(R.id.slice_copy_tv)
    TextView sliceCopyTv;
    @BindView(R.id.slice_size_title)
    TextView sliceSizeTitle;
    @BindView(R.id.slice_size_tv)
    TextView sliceSizeTv;
    @BindView(R.id.slice_detail_title)
    TextView sliceDetailTitle;
    @BindView(R.id.slice_detail_tv)
    TextView sliceDetailTv;
    @BindView(R.id.file_type_iv)
    ImageView fileTypeIv;
    @BindView(R.id.file_name_tv)
    TextView fileNameTv;
    @BindView(R.id.file_copy_tv)
    TextView fileCopyTv;
    @BindView(R.id.file_sid_tv)
    TextView fileSidTv;
    @BindView(R.id.file_size_tv)
    TextView fileSizeTv;
    @BindView(R.id.file_slice_num_tv)
    TextView fileSliceNumTv;
    @BindView(R.id.file_time_tv)
    TextView fileTimeTv;
    @BindView(R.id.file_tips_iv)
    ImageView fileTipsIv;
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.tag_cloud_view)
    TagCloudView tagCloudView;
    @BindView(R.id.layout_slice_msg)
    ConstraintLayout layoutSliceMsg;
    @BindView(R.id.layout_file_msg)
    RelativeLayout layoutFileMsg;
    @Autowired(name = "cid")
    String cid;
    @Autowired(name = "copyCid")
    String copyCid;
    @Autowired(name = "fileName")
    String fileName;
    @Autowired(name = "fileType")
    String fileType;
    @Autowired(name = "fileSize")
    long fileSize;
    @Autowired(name = "uploadTime")
    String uploadTime;
    @Autowired(name = "isPrivate")
    int isPrivate;

    /**
     * Caps how many items the cloud adapter is told to show. The links list itself can grow past
     * this.
     */
    private int maxSliceCount = 200;
    private BallViewAdapter sliceAdapter;
    private SliceUploadPresenter presenter;
    /**
     * Collects slices across successive onSliceUpLoaded calls and is never cleared in this class.
     * The cloud's click listener indexes into it.
     */
    List<SliceUpBean.LinksEntity> links = new ArrayList<>();
    /**
     * A first link whose tsize exceeds this value is descended into rather than displayed. The
     * same divisor is used for the slice count shown for the file.
     */
    private long sliceSize = 262158;
    private Context context;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. A private file larger than this with an empty link list
     * triggers downloadCid.
     */
    int sliceSizeLimit = 5 * 1024 * 1024;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slice_up;
    }

    @Override
    protected void initView() {
        // Must come before any use of cid or isPrivate below, or those fields still hold their
        // defaults.
        ARouter.getInstance().inject(this);
        // Sets the title bar's top margin to the status bar height so the bar sits below the
        // status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);

        // Opens StorageNodeActivity, which is registered under this route path.
        titleView.setRightClickListener(view -> ARouter.getInstance().build("/main/storage_node_act").navigation());
        context = this;
        // Only private files get a visible, clickable tips icon. Otherwise the icon keeps its
        // visibility from the layout.
        if (isPrivate == 1) {
            fileTipsIv.setVisibility(View.VISIBLE);
            fileTipsIv.setOnClickListener(this::onTipsClick);
        }
        sliceAdapter = new BallViewAdapter();
        sliceAdapter.setItemClickListener(new BallViewAdapter.BallItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (links.size() >= index) {
                    sliceSidTv.setText(links.get(index).getHash().getRep());
                    sliceSizeTv.setText(FileSizeUtils.formatSize(links.get(index).getTsize(), true));
                    presenter.loadSliceContent(links.get(index).getHash().getRep(), links.get(index).getTsize(), SliceUpActivity.this);
                }
            }
        });
        // The click listener above reads presenter only when a tap happens, so creating it here
        // still precedes any use.
        presenter = new SliceUploadPresenter(this);


        // Uses the first 24 characters of the user key as the DES key and the first 8 as the IV.
        // If decryption throws, cidStr stays empty and the request is still sent.
        String cidStr = "";
        try {
            cidStr = DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                    UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.loadSliceInfo(cidStr, this);
        // Hidden again by onSliceUpLoaded or onFinish.
        showLoading();

        sliceCopyTv.setOnClickListener(view -> copySliceSid(view));
        fileCopyTv.setOnClickListener(view -> copyFileSid(view));
    }

    /**
     * Trims the slice SID text, removes any "SID：" label (full-width colon), and copies it under
     * the label "slice_slice_sid". Blank text does nothing.
     */
    private void copySliceSid(View view) {
        String sidStr = sliceSidTv.getText().toString().trim();
        if (!TextUtils.isEmpty(sidStr)) {
            sidStr = sidStr.replace("SID：", "");
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("slice_slice_sid", sidStr));
            ToastUtils2.showToast(this, "SID已复制");
        }
    }

    /**
     * fileSidTv is written as "SID：" + copyCid, so stripping the label copies exactly copyCid.
     * Blank text does nothing.
     */
    private void copyFileSid(View view) {
        String sidStr = fileSidTv.getText().toString().trim();
        if (!TextUtils.isEmpty(sidStr)) {
            sidStr = sidStr.replace("SID：", "");
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("slice_file_sid", sidStr));
            ToastUtils2.showToast(this, "SID已复制");
        }
    }

    @Override
    public void onSliceUpLoaded(SliceUpBean response) {
        dismissLoading();
        List<SliceUpBean.LinksEntity> locals = response.getLinks();
        // A null or empty list adds nothing to the cloud. Only an empty, non-null list for a
        // private file over sliceSizeLimit goes on to downloadCid.
        if (locals == null || locals.size() == 0) {
            if (locals != null && locals.size() == 0 && isPrivate == 1 && fileSize > sliceSizeLimit) {
                downloadCid();
            }
        } else if (locals.get(0).getTsize() > sliceSize && links.size() < 200) {
            presenter.loadSliceInfo(locals.get(0).getHash().getRep(), this);
        } else {
            // Once the total passes maxSliceCount, the count is capped at 200. Otherwise the count
            // comes from this reply's link count, not the accumulated total. Example: 150 earlier
            // links plus 80 new gives 230, so the count is 200.
            links.addAll(locals);
            if (links.size() > maxSliceCount) {
                sliceAdapter.setCount(maxSliceCount);
            } else {
                sliceAdapter.setCount(response.getLinks().size());
            }
            if (links.size() > 0) {
                // Attaches the adapter, then selects the first slice: its content is requested and
                // its hash and size are shown.
                tagCloudView.setAdapter(sliceAdapter);
                presenter.loadSliceContent(links.get(0).getHash().getRep(), links.get(0).getTsize(), SliceUpActivity.this);
                sliceSidTv.setText(links.get(0).getHash().getRep());
                sliceSizeTv.setText(FileSizeUtils.formatSize(links.get(0).getTsize(), true));
            }
        }
        // The file section is refilled on every callback, including the intermediate descent
        // steps.
        loadFileIcon(fileName, fileTypeIv);
        fileNameTv.setText(fileName);
        fileSidTv.setText("SID：" + copyCid);
        fileSizeTv.setText("大小：" + FileSizeUtils.formatSize(fileSize, true));

        // Rounds up to a whole slice count. Example: fileSize 1,000,000 / 262158 ≈ 3.81, so 4 is
        // shown. A fileSize of 0 shows 0.
        double sliceNum = fileSize / 262158.0;
        BigDecimal bigDecimal = new BigDecimal(sliceNum);
        int num = bigDecimal.setScale(0, BigDecimal.ROUND_UP).intValue();
        fileSliceNumTv.setText("切片：" + num);
        // Drops the last three characters of uploadTime, so a 19-character value keeps 16.
        // uploadTime must be non-null with at least three characters, or this throws.
        fileTimeTv.setText("上传时间：" + uploadTime.substring(0, uploadTime.length() - 3));
    }

    /**
     * Decrypts cid the same way as initView but without a try/catch, so a decryption failure
     * throws back into onSliceUpLoaded. The download itself runs on the io scheduler, and results
     * are observed on the main thread.
     */
    private void downloadCid() {
        String cidStr = DesEncryptor.decrypt(UserDataInfo.getInstance().getUserKey().substring(0, 24),
                UserDataInfo.getInstance().getUserKey().substring(0, 8), cid);
        // The request sends the decrypted cid as "arg" with progress turned off.
        Map<String, Object> map = new HashMap<>(8);
        map.put("arg", cidStr);
        map.put("progress", false);
        Observable downloadRequest = RetrofitHelper.getInstance(2)
                .getApiService(DownloadApi.class)
                .downLoad(map).flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(final ResponseBody body) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                                try {
                                    // Reads the whole body, AES-decrypts the Base64 payload using
                                    // the first 24 user-key characters as the key and the first 16
                                    // as the IV, then passes the text through EncodeUtils.decode
                                    // to get raw bytes.
                                    byte[] bytes = body.bytes();
                                    String key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                                    String iv = UserDataInfo.getInstance().getUserKey().substring(0, 16);
                                    String decode = Base64AesCipher.decryptAesBase64(bytes, key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8));
                                    byte[] result = EncodeUtils.decode(decode);

                                    NoOpLogger.errorNoOp("alex", "467bytes====" + result.length);

                                    // the first 1024 bytes hold the encrypted cid of the next block
                                    byte[] valids = new byte[1024];
                                    // Needs at least 1024 decoded bytes. A shorter result throws,
                                    // and the catch below routes that to onError.
                                    for (int i = 0; i < valids.length; i++) {
                                        valids[i] = result[i];
                                    }
                                    String nextCid = new String(valids, StandardCharsets.UTF_8);

                                    NoOpLogger.errorNoOp("alex", "解密前:nextCid==" + nextCid);

                                    key = UserDataInfo.getInstance().getUserKey().substring(0, 24);
                                    iv = UserDataInfo.getInstance().getUserKey().substring(0, 16);
                                    // trim strips leading and trailing characters at or below
                                    // U+0020, which includes zero bytes, before the cid text is
                                    // decrypted with the same key and IV.
                                    String nextCidDecode = Base64AesCipher.decryptAesBase64(nextCid.trim().getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8),
                                            iv.getBytes(StandardCharsets.UTF_8));
                                    NoOpLogger.errorNoOp("alex", "解密后nextCid==" + nextCidDecode);
                                    // Restarts slice loading with the recovered cid from the io
                                    // thread. The reply comes back to onSliceUpLoaded and may lead
                                    // here again.
                                    presenter.loadSliceInfo(nextCidDecode, SliceUpActivity.this);

                                    // No DownloadInfo is ever emitted, so this stream only
                                    // completes or fails and onNext has nothing to handle.
                                    if (!emitter.isDisposed()) {
                                        emitter.onComplete();
                                    }
                                } catch (Exception e) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        downloadRequest.subscribe(new Observer<DownloadInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DownloadInfo info) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any failure in the download, decryption or decoding ends here as a toast.
                ToastUtils2.showToast(SliceUpActivity.this, "切片信息加载失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Truncates the preview to the first 100 characters, then removes newlines, so the result can
     * be shorter than 100. The byte count is appended in a highlight colour. Example: 250
     * characters with length 5000 become 100 characters followed by "...共5000个字节".
     */
    @Override
    public void onSliceUploadProgress(long length, String megStr) {
        int valid = 100;
        if (megStr.length() > valid) {
            megStr = megStr.substring(0, valid);
        }
        megStr = megStr.replaceAll("\n", "");
        String countStr = "...共" + length + "个字节";
        new HighlightTextHelper().setHighlightText(sliceDetailTv, megStr, countStr, "", "#465BBF");
    }

    /**
     * Does nothing, so an empty result leaves the screen as it is.
     */
    public void onEmpty() {

    }

    @Override
    public void onFinish() {
        // Hides the loading indicator started in initView.
        dismissLoading();
    }

    private void onTipsClick(View view) {
        showTipsPopup();
    }

    /**
     * Uses the text after the last dot when that dot is past position 0, otherwise the whole name.
     * Example: "report.pdf" gives "pdf", while ".bashrc" keeps ".bashrc". The drawable is then
     * looked up as "ic_" plus FileUtils.getFileType of that text, and getIdentifier returns 0 if
     * no such drawable exists.
     */
    private void loadFileIcon(String fileName, ImageView fileTypeIv) {
        String type = fileName.lastIndexOf(".") > 0 ?
                fileName.substring(fileName.lastIndexOf(".") + 1) : fileName;
        type = "ic_" + FileUtils.getFileType(type);
        int fileId = fileTypeIv.getContext().getResources().
                getIdentifier(type, "drawable",
                        fileTypeIv.getContext().getPackageName());
        Glide.with(fileTypeIv).load(fileId).into(fileTypeIv);
    }

    private void showTipsPopup() {
        // Shows a shadowless bubble above the file section, centred horizontally with a scale
        // animation. It is destroyed on dismiss and closes itself after 3000 ms.
        new XPopup.Builder(context)
                .isCenterHorizontal(true)
                .isDestroyOnDismiss(true)
                .atView(layoutFileMsg)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .customAnimator(new ScalePopupAnimator())
                .offsetX(XPopupUtils.dp2px(context, 0F))
                .isLightStatusBar(true)
                .offsetY(XPopupUtils.dp2px(context, 0F))
                .asCustom(new CustomBubbleAttachPopup(context,
                        "为保证安全，除了用户解密下载以外，安全屋\n线上只有部分加密块，无法追朔整体文件。")
                        .setBubbleBgColor(getResources().getColor(R.color.black_cc)))
                .show()
                .delayDismiss(3000);
    }

    /**
     * 默认triggerId = 1
     */
    private void requestVipTask() {
        // Serialises the map with fastjson to {"triggerId":1} and posts it as a UTF-8 JSON body to
        // vipTaskUser. A reply is only logged.
        Map<String, Object> paramsMap = new HashMap<>(16);
        paramsMap.put("triggerId", 1);
        String strEntity = JSON.toJSONString(paramsMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                strEntity);
        Request request = new Request();
        request.request(AppHttpUtil.appApi().vipTaskUser(body),
                "vipTaskUser", this, false,
                new Result<BaseResponse>() {
                    @Override
                    public void get(BaseResponse response) {
                        Logger.error("vipTaskUser get");
                    }
                });
    }
}
