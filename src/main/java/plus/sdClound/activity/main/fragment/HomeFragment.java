/*
 * Drives the home screen, which shows the user's storage statistics, an image carousel and a
 * vertical announcement ticker. initView first fills the four statistics from a JSON snapshot kept
 * in SharedPrefs. It then asks an AccountPresenter, built with this fragment as its callback, for
 * fresh data. The UserInfoCallback methods receive the results, update the views and copy values
 * into the UserDataInfo and MemberRightsDataInfo singletons, and onUserInfoLoaded rewrites the
 * snapshot so the next start shows the latest figures. An AnnouncementRefreshEvent posted on
 * EventBus repeats the user-info request, and refetches banners only while none are loaded.
 */
package plus.sdClound.activity.main.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lanmevia.imagepicker.utils.DateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.XPopupUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import plus.sdClound.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.view.UserInfoCallback;
import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.base.RootFragment;
import plus.sdClound.activity.mine.MineOldActivity;
import plus.sdClound.adapter.TopLineAdapter;
import plus.sdClound.animation.ScalePopupAnimator;
import plus.sdClound.app.AppConstants;
import plus.sdClound.stats.TransferStats;
import plus.sdClound.data.AccountInfo;
import plus.sdClound.data.BannerInfo;
import plus.sdClound.data.MemberRightsDataInfo;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.data.event.AnnouncementRefreshEvent;
import plus.sdClound.fragment.RegisterAwardDialog;
import plus.sdClound.fragment.SingleButtonDialog;
import plus.sdClound.presenter2.AccountPresenter;
import plus.sdClound.presenter.ArrayMapContract;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CustomBubbleAttachPopup;

/**
 * The view fields are filled by HomeFragment_ViewBinding from the fragment_home layout, so they
 * hold views only between binding and unbind.
 */
public class HomeFragment extends RootFragment implements UserInfoCallback, View.OnClickListener {

    @BindView(R.id.iv_site)
    ImageView ivSite;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_day)
    ConstraintLayout clDay;
    @BindView(R.id.iv_days_circle)
    ImageView ivDaysCircle;
    @BindView(R.id.tv_days_name)
    TextView tvDaysName;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.iv_home_storage)
    ImageView iv_home_storage;
    @BindView(R.id.iv_size_circle)
    ImageView ivSizeCircle;
    @BindView(R.id.tv_size_name)
    TextView tvSizeName;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.iv_sum_circle)
    ImageView ivSumCircle;
    @BindView(R.id.tv_sum_name)
    TextView tvSumName;
    @BindView(R.id.tv_file_sum)
    TextView tvFileSum;
    @BindView(R.id.tv_download_size)
    TextView tvDownLoadSize;
    @BindView(R.id.tv_download_name)
    TextView tvDownLoadName;
    @BindView(R.id.iv_download_circle)
    ImageView ivDownloadCircle;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.banner_msg)
    Banner bannerMsg;

    protected static final String TAG = "HomeFragment";

    /**
     * Sends every network request. initView assigns it, and refreshAnnouncement creates it if an
     * event arrives while it is still null.
     */
    private ArrayMapContract presenter;
    /**
     * Headers shared by the user-info and banner requests: a JSON content type plus the token read
     * from SharedPrefs. Both entries are put in initView before the first request that uses them.
     */
    ArrayMap<String, String> headers;

    private boolean hidden = false;

    private boolean dialogShown = false;

    /**
     * Puts the name argument into the fragment's arguments under the key "HomeFragment".
     */
    public static RootFragment newInstance(String name) {

        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HomeFragment", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTransferResult(TransferResponse transferResponse) {
        // Only the transfer count from the response is kept, in the UserDataInfo singleton.
        UserDataInfo.getInstance().setTransferSize(transferResponse.getData().getTransferNum());
    }

    /**
     * Image URLs of the most recently loaded banners. refreshAnnouncement requests banners again
     * only while this list is empty.
     */
    List<String> bannerUrls = new ArrayList<>();

    @Override
    public void onAnnouncementsLoaded(AnnouncementResponse response) {
        // An empty list makes the bar INVISIBLE rather than GONE, so it keeps its layout space.
        // The adapter is set in both cases.
        if (response.getData().getList().size() == 0) {
            topLayout.setVisibility(View.INVISIBLE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        TopLineAdapter adapter = new TopLineAdapter(response.getData().getList());
        bannerMsg.setAdapter(adapter)
                .setOrientation(Banner.VERTICAL)
                .setOnBannerListener((data, position) -> {
                    NoOpLogger.debugNoOp("mira", "position：" + position);
                    ARouter.getInstance().build("/main/announcement_list_act").navigation();
                });
    }

    @Override
    public void onAccountLoaded(AccountInfo loginResponse) {
        UserDataInfo.getInstance().setStatus(loginResponse.getStatus());
    }

    @Override
    public void onBannersLoaded(List<BannerInfo> banners) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            urls.add(banners.get(i).getImageUrl());
        }
        // The field is cleared and refilled, so it reflects only the latest banner list, which
        // refreshAnnouncement checks.
        bannerUrls.clear();
        bannerUrls.addAll(urls);
        // Attaching the lifecycle observer ties the carousel to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new BannerImageAdapter<String>(urls) {
                    @Override
                    public void onBindView(BannerImageHolder bannerHolder, String data, int position, int size) {
                        //图片加载自己实现
                        bannerHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The memory cache is skipped and only the unmodified source data is
                        // cached on disk, so each bind decodes the image again from the disk copy.
                        RequestOptions options = new RequestOptions().
                                centerCrop().
                                skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.DATA);
                        Glide.with(bannerHolder.imageView).load(urls.get(position)).apply(options).into(bannerHolder.imageView);
                    }
                })
                .setIndicator(new CircleIndicator(getActivity()));
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onMemberRightsLoaded(MemberRightsResponse memberRightsResponse) {
        MemberRightsDataInfo.getInstance().setList(memberRightsResponse.getData());
    }

    @Override
    public void onMemberMessage(String msg) {
        // Any message on this callback hides the announcement bar; the text itself is not shown.
        topLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

        // Each figure is drawn as a bold number followed by a smaller unit.
        // FileSizeUtils.formatSize splits a raw size into a display value and a unit, which are
        // passed as separate parts.
        setSpannedText(tvDays, userInfo.getDays() + "", " 天");
        FileSizeUtils.FormattedSize fileSize = FileSizeUtils.formatSize(userInfo.getFileSize());
        setSpannedText(tvFileSize, fileSize.getValue(), " " + fileSize.getUnit());
        setSpannedText(tvFileSum, userInfo.getFileSum() + "", " 个");
        FileSizeUtils.FormattedSize downLoadSize = FileSizeUtils.formatSize(userInfo.getDownloadSize());
        setSpannedText(tvDownLoadSize, downLoadSize.getValue(), " " + downLoadSize.getUnit());

        // The same four figures are saved as JSON under keyHomeCache. showCachedStats reads them
        // back in initView, so the next start can show them before the network answers.
        TransferStats transferStats = new TransferStats(userInfo.getFileSize(), userInfo.getFileSum(), userInfo.getDays(), userInfo.getDownloadSize());
        Gson gson = new Gson();
        String transferCache = gson.toJson(transferStats);
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        sharedPrefs.putString(AppConstants.keyUsername, userInfo.getName());
        sharedPrefs.putString(AppConstants.keyHomeCache, transferCache);

        // Copies the profile into the UserDataInfo singleton, so code reading it elsewhere sees
        // these values.
        UserDataInfo.getInstance().setUsername(userInfo.getName());
        UserDataInfo.getInstance().setCreateTime(userInfo.getCreateTime());
        UserDataInfo.getInstance().setFileSize(userInfo.getFileSize());
        UserDataInfo.getInstance().setHeadPic(userInfo.getHeadPic());
        UserDataInfo.getInstance().setRsaPrivate(userInfo.getRsaPrivate());
        UserDataInfo.getInstance().setRsaPublic(userInfo.getRsaPublic());
        UserDataInfo.getInstance().setVipLevelId(userInfo.getVipLevelId());
        UserDataInfo.getInstance().setVipLevelName(userInfo.getVipLevelName());
        UserDataInfo.getInstance().setEndTime(userInfo.getEndTime());
        UserDataInfo.getInstance().setStoreSize(userInfo.getStoreSize());
        UserDataInfo.getInstance().setVipLevelIdOld(userInfo.getVipLevelIdOld());
        UserDataInfo.getInstance().setMaxDevices(userInfo.getMaxDevices());
        UserDataInfo.getInstance().setDate(userInfo.getDate());
        UserDataInfo.getInstance().setIcon(userInfo.getIcon());
        UserDataInfo.getInstance().setInviteCode(userInfo.getInviteCode());
        // The account-info request is sent only after user info arrives. It passes a new empty
        // map, not the headers field.
        presenter.requestAdd((BaseActivity) getActivity(), "/api/v1/user/accountInfo", new ArrayMap<>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initView, so the check skips unregistering when this fragment
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment hidden through a show/hide transaction stops the carousel's autoplay, and
        // restarts it when shown again.
        if (hidden) {
            this.hidden = true;
            banner.stop();
        } else {
            this.hidden = false;
            banner.start();
        }

    }

    @Override
    public void onUserNameMessage(String msg) {
    }

    @Override
    public void onAccountMessage(String msg) {
    }

    @Override
    public void onNoticeMessage(String msg) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAnnouncement(AnnouncementRefreshEvent event) {
        // Covers an event that arrives before initView has assigned the presenter.
        if (presenter == null) {
            presenter = new AccountPresenter(this);
        }
        presenter.requestRefresh((BaseActivity) getActivity());
        presenter.requestModify((BaseActivity) getActivity(), "/api/v1/user/userInfo", headers);
        // Once banners have loaded, a refresh does not fetch them again. Only an empty list from
        // the last load, or no load yet, triggers the banner request.
        if (bannerUrls.size() == 0) {
            presenter.requestDelete((BaseActivity) getActivity(), "/api/v1/banner/info?type=1", headers);
        }

    }

    @Override
    protected void initView() {
        // Places the announcement bar below the status bar plus 50dp. For example, a 72px status
        // bar at density 3 gives 72 + 150 = 222px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight() + WindowUtils.dipToPx(50);
        topLayout.setLayoutParams(layoutParams);
        // Registers before any request is sent, so later AnnouncementRefreshEvents reach
        // refreshAnnouncement.
        EventBus.getDefault().register(this);
        headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json;charset=UTF-8");
        SharedPrefs sharedPrefs = new SharedPrefs(getActivity());
        //先读取缓存数据
        String transferCache = sharedPrefs.getString(AppConstants.keyHomeCache, "");
        showCachedStats(transferCache);
        String token = sharedPrefs.getString(AppConstants.keyAppToken);
        // The token must be in headers before the user-info and banner requests below, which send
        // this map.
        headers.put("token", token);
        presenter = new AccountPresenter(this);
        presenter.requestRefresh((BaseActivity) getActivity());
        // the start-up data: transfer settings (user/setting) and member rights (vip/powerContrast)
        presenter.requestLoad((BaseActivity) getActivity());
        presenter.requestClear((BaseActivity) getActivity());
        presenter.requestModify((BaseActivity) getActivity(), "/api/v1/user/userInfo", headers);
        // Each statistic's label and circle icon share one listener. clickListener chooses the tip
        // by view id.
        clDay.setOnClickListener(clickListener);
        tvDaysName.setOnClickListener(clickListener);
        ivDaysCircle.setOnClickListener(clickListener);
        iv_home_storage.setOnClickListener(clickListener);
        tvSizeName.setOnClickListener(clickListener);
        ivSizeCircle.setOnClickListener(clickListener);
        tvSumName.setOnClickListener(clickListener);
        ivSumCircle.setOnClickListener(clickListener);
        tvDownLoadName.setOnClickListener(clickListener);
        ivDownloadCircle.setOnClickListener(clickListener);
        clRoot.setOnClickListener(clickListener);
        // The banner request goes last and uses the same headers as the user-info request.
        presenter.requestDelete((BaseActivity) getActivity(), "/api/v1/banner/info?type=1", headers);
    }

    private void setSpannedText(TextView tv, String content, String add) {
        // Both sizes are converted to pixels, which is the unit AbsoluteSizeSpan's int constructor
        // expects: 15dp for the number and 11dp for the unit.
        int tops = WindowUtils.dipToPx(getActivity(), 15);
        int smails = WindowUtils.dipToPx(getActivity(), 11);
        int color = ContextCompat.getColor(getActivity(), R.color.color_252B3A);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The number occupies [0, start1) and the unit occupies [start1, start2). For content "12"
        // and add " 天", that gives [0,2) at 15dp and [2,4) at 11dp. Both ranges are bold and use
        // the same color.
        int start1 = content.length();
        spannableString.append(content);
        spannableString.setSpan(new AbsoluteSizeSpan(tops),
                0,
                start1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, start1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color),
                0,
                start1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // start2 is computed from the lengths before add is appended. It equals the builder's
        // length after the append.
        int start2 = content.length() + add.length();
        spannableString.append(add);
        spannableString.setSpan(new AbsoluteSizeSpan(smails),
                start1,
                start2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start1, start2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color),
                start1,
                start2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Each label and its circle icon open the same tip, anchored on the icon. iv_home_storage
     * opens MineOldActivity instead.
     */
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View paramView) {
            switch (paramView.getId()) {
                case R.id.iv_days_circle:
                case R.id.tv_days_name: {
                    // The days and count tips are centered over their icon with no offset. The
                    // size tips are shifted 20dp horizontally instead.
                    showTipsPopup(ivDaysCircle, "累计存储天数", true, 0);
                }
                break;
                case R.id.iv_size_circle:
                case R.id.tv_size_name: {
                    showTipsPopup(ivSizeCircle, "文件和安全屋累计存储文件大小", false, 20);
                }
                break;
                case R.id.iv_sum_circle:
                case R.id.tv_sum_name: {
                    showTipsPopup(ivSumCircle, "文件和安全屋累计存储文件数量", true, 0);
                }
                break;
                case R.id.tv_download_name:
                case R.id.iv_download_circle: {
                    showTipsPopup(ivDownloadCircle, "累计下载文件大小", false, 20);
                }
                break;
                case R.id.iv_home_storage: {
                    startActivity(new Intent(getActivity(), MineOldActivity.class));
                }
                break;
                // Views without a case, such as clDay and clRoot, do nothing on click.
                default: {
                }
                break;
            }
        }
    };

    /**
     * 显示气泡提示框
     *
     * @param view pop对应view
     */
    private void showTipsPopup(ImageView view, String msg, boolean centerH, int offet) {
        // Shows the bubble above the anchor with no dimmed background. It uses the scale animation
        // and is destroyed when dismissed.
        new XPopup.Builder(getContext())
                .isCenterHorizontal(centerH)
                .isDestroyOnDismiss(true)
                .atView(view)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Top)
                .customAnimator(new ScalePopupAnimator())
                .offsetX(XPopupUtils.dp2px(getContext(), offet))
                .isLightStatusBar(true)
                .offsetY(XPopupUtils.dp2px(getContext(), 0))
                .asCustom(new CustomBubbleAttachPopup(getContext(), msg)
                        .setBubbleBgColor(getResources().getColor(R.color.black_cc))
                        .setArrowWidth(XPopupUtils.dp2px(getContext(), 5))
                        .setArrowHeight(XPopupUtils.dp2px(getContext(), 6))
                        .setArrowRadius(XPopupUtils.dp2px(getContext(), 3)))
                .show()
                .delayDismiss(3000);
    }

    private boolean showRegisterAward(int isInform, String informContent) {
        if (isInform == 0) {
            RegisterAwardDialog dialog = new RegisterAwardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("informContent", informContent);
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), "mira");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 弹窗提醒用户购买/续费会员
     */
    private void showMembershipReminder(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getEndTime())) {
            SingleButtonDialog dialog = new SingleButtonDialog();
            dialog.setOnButtonClickListener(new SingleButtonDialog.SingleButtonClickListener() {
                @Override
                public void onClick() {
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("title", "会员到期提醒");
            bundle.putString("btn", "确认");
            dialog.setArguments(bundle);
            long endTime = DateUtils.parseToSeconds(userInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            long dCurrentTime = DateUtils.parseToSeconds(userInfo.getDate(), "yyyy-MM-dd HH:mm:ss");
            if (endTime - dCurrentTime < 0) {
                bundle.putString("content", "您的会员已到期，为了不影响您的使用，请及时续费。");
                dialog.show(getChildFragmentManager(), "mira");
            } else {
                Date dataCurrent = new Date(1000 * dCurrentTime);
                Date dataTarget = new Date(1000 * endTime);
                if (DateUtils.isThreeDaysBefore(dataTarget, dataCurrent)) {
                    bundle.putString("content", "您的会员还有3天到期，为了不影响您的使用，请及时续费。");
                    dialog.show(getChildFragmentManager(), "mira");
                } else if (DateUtils.isNextDay(dataTarget, dataCurrent)) {
                    bundle.putString("content", "您的会员将在明天到期，为了不影响您的使用，请及时续费。");
                    dialog.show(getChildFragmentManager(), "mira");
                } else if (DateUtils.isSameDay(dataTarget, dataCurrent)) {
                    bundle.putString("content", "您的会员将在今天到期，为了不影响您的使用，请及时续费。");
                    dialog.show(getChildFragmentManager(), "mira");
                }
            }
            dialogShown = true;
        }
    }

    private void showCachedStats(String cache) {
        // With no snapshot saved yet, the views keep their layout defaults.
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        Gson gson = new Gson();
        // The JSON holds the fields of the TransferStats written by onUserInfoLoaded. It is
        // formatted exactly as the live data is, so cached and fresh figures look the same.
        TransferStats transferStats = gson.fromJson(cache, TransferStats.class);
        setSpannedText(tvDays, transferStats.getDays() + "", " 天");
        FileSizeUtils.FormattedSize fileSize = FileSizeUtils.formatSize(transferStats.getFileSize());
        setSpannedText(tvFileSize, fileSize.getValue(), " " + fileSize.getUnit());
        setSpannedText(tvFileSum, transferStats.getFileSum() + "", " 个");
        FileSizeUtils.FormattedSize downLoadSize = FileSizeUtils.formatSize(transferStats.getDownloadSize());
        setSpannedText(tvDownLoadSize, downLoadSize.getValue(), " " + downLoadSize.getUnit());
    }

}
