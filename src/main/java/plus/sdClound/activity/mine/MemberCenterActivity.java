/*
 * Shows the membership purchase screen: the user's name, avatar, storage use and membership state
 * at the top, then tabs for three membership tiers and a storage-capacity package, with either
 * tier prices and a rights grid or a capacity list below them. initViews sets up the views and
 * adapters, then asks VipPresenter for agreements, capacity goods, tier rights, real-name status
 * and awards. The overridden MemberCallback methods fill the shared lists (priceList,
 * capacityList, rightsList, rightsResponses) and refresh the adapters. A purchase runs in steps:
 * buy() stores the chosen ids, the discount callback opens AliPayDialog, and its confirm asks the
 * presenter to buy. An order string reaching onAliPayLoaded is paid through the Alipay SDK on a
 * worker thread, and the result is posted to payHandler. The buyType field, set by the tabs or by
 * a MemberCenterRefreshEvent, decides which ids are read and which message follows a purchase.
 */
package plus.sdClound.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import plus.sdClound.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.MemberCallback;
import plus.sdClound.adapter.CapacityListAdapter;
import plus.sdClound.adapter.MemberPriceAdapter;
import plus.sdClound.adapter.MemberRightsAdapter;
import plus.sdClound.adapter.MemberTitleAdapter;
import plus.sdClound.app.AppConstants;
import plus.sdClound.bean.CapacityBean;
import plus.sdClound.bean.MemberPriceBean;
import plus.sdClound.bean.MemberRightsBean;
import plus.sdClound.bean.MemberTitleBean;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.data.UserInfo;
import plus.sdClound.data.event.MemberCenterRefreshEvent;
import plus.sdClound.fragment.AliPayDialog;
import plus.sdClound.fragment.ReceiveCouponDialog;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.pay.AliPayAuthResult;
import plus.sdClound.pay.AliPayPayResult;
import plus.sdClound.presenter.VipPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.TimeFormatter;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.MemberBuyTipDialog;
import plus.sdClound.widget.dialog.WelcomeMemberDialog;

/**
 * Registered with ARouter under this path, so other screens open it by path string and not by
 * class reference.
 */
@Route(path = "/main/member_center_act")
public class MemberCenterActivity extends RootActivity implements MemberCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.member_rights_layout)
    RelativeLayout memberRightsLayout;
    @BindView(R.id.top_bg)
    ImageView topBg;
    @BindView(R.id.member_bg_iv)
    ImageView memberBgIv;

    @BindView(R.id.title_rv)
    RecyclerView titleRv;
    @BindView(R.id.price_rv)
    RecyclerView priceRv;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.space_tv2)
    TextView spaceTv2;
    @BindView(R.id.privilege_rv)
    RecyclerView privilegeRv;
    @BindView(R.id.member_agreement)
    TextView memberAgreement;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_used)
    TextView tvUsed;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.space_layout)
    RelativeLayout spaceLayout;
    @BindView(R.id.btn_space_manage)
    TextView btnSpaceManage;
    @BindView(R.id.capacity_rv)
    RecyclerView capacityRv;
    @BindView(R.id.icon_member)
    ImageView iconMember;

    private MemberTitleAdapter titleAdapter;
    private MemberPriceAdapter priceAdapter;
    private MemberRightsAdapter rightsAdapter;
    private List<MemberPriceBean> priceList;
    private List<MemberRightsBean> rightsList;
    private CapacityListAdapter capacityAdapter;
    private ArrayList<CapacityBean> capacityList;
    private VipPresenter presenter;

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_comparison)
    TextView tvComparison;
    @BindView(R.id.layout_member)
    RelativeLayout layoutMember;

    private static final int BUY_TYPE_MEMBER = 1;// 购买会员
    private static final int BUY_TYPE_SPACE = 2;// 购买容量
    /**
     * Meaning depends on buyType: for a membership, selectedId is the tier SKU id and
     * selectedLevelId the tier id; for capacity they are the goods SKU id and store id. buy()
     * writes them and onDiscountSelected later reads them, so they must not change between those
     * two steps.
     */
    private int selectedLevelId, selectedId;
    private AgreementResponse.DataBean agreementData;

    /**
     * Filled by onMemberRightsResult; the tab handler reads indexes 0, 1 and 2 as the three tiers
     * in tab order, and skips a tier whose index is not loaded yet.
     */
    private List<MemberRightsResponse.DataBean> rightsResponses = new ArrayList<>();

    /**
     * Starts at BUY_TYPE_MEMBER, matching the membership tabs shown first; switched to
     * BUY_TYPE_SPACE only by the capacity tab or a refresh event.
     */
    private int buyType = 1;

    private AgreementResponse agreementResponse;

    @Override
    protected void initViews() {
        // Points the Alipay SDK at its sandbox environment before any PayTask is created in
        // onAliPayLoaded.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
            titleView.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar; this assumes the title bar's parent is a ConstraintLayout, or the cast fails.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/member_open_record_act").navigation();
            }
        });

        // Matches the unregister in onDestroy; orderListRefreshEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);

        final UserDataInfo userData = UserDataInfo.getInstance();

        setupSpaceTip();

        btConfirm.setOnClickListener(view -> {
            buy(userData,view);
        });

        memberAgreement.setOnClickListener(this::openAgreement);

        tvComparison.setOnClickListener(view -> {
            ARouter.getInstance().build("/main/member_comparison_act").navigation();
        });

        // Each tier tab starts selected when its label equals the user's stored tier name, so a
        // non-member starts with no tier tab selected; the capacity tab is never preselected.
        final ArrayList<MemberTitleBean> titles = new ArrayList<>();
        String vipLevelName = userData.getVipLevelName();
        titles.add(new MemberTitleBean("VIP会员", "VIP会员".equals
            (vipLevelName)));
        titles.add(new MemberTitleBean("SVIP会员", "SVIP会员".equals
            (vipLevelName)));
        titles.add(new MemberTitleBean("钻石会员",
            "钻石会员".equals(vipLevelName)));
        titles.add(new MemberTitleBean("容量套餐",
            false));
        titleRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
            false));
        titleAdapter = new MemberTitleAdapter(R.layout.item_member_title, titles, "#A7B1BB");
        titleRv.setAdapter(titleAdapter);
        // Single-choice selection: tapping the already selected tab does nothing, otherwise every
        // tab is cleared and the tapped one selected. The switch on the label then swaps colours,
        // top images and which lists are visible.
        titleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int
                position) {
                if (!titles.get(position).isSelect()) {
                    for (final MemberTitleBean bean : titles) {
                        bean.setSelect(false);
                    }
                    titles.get(position).setSelect(true);
                    final String title = titles.get(position).getTitle();
                    switch (title) {
                        case "VIP会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#A7B1BB");
                            memberRightsLayout.setVisibility(View.VISIBLE);
                            spaceLayout.setVisibility(View.GONE);
                            topBg.setImageResource(R.drawable.member_center_top0);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_vip);
                            priceRv.setVisibility(View.VISIBLE);
                            capacityRv.setVisibility(View.GONE);
                            // For a tier tab, the rights grid is rebuilt from the matching
                            // rightsResponses entry and the price list is reloaded for that tier
                            // id; the size check skips both while rights are not loaded, which
                            // leaves the old prices and grid in place.
                            if (rightsResponses.size() > 0) {
                                rightsList.clear();
                                presenter.loadMemberInfo(MemberCenterActivity.this, String
                                    .valueOf(rightsResponses.get(0).getId()));
                                MemberRightsResponse.DataBean bean = rightsResponses.get(0);
                                rightsList.addAll(MemberRightsBean.getVipData(bean.getStoreSize(),
                                    bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                    .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                                rightsAdapter.notifyDataSetChanged();
                            }
                            break;
                        case "SVIP会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#B6A07A");
                            memberRightsLayout.setVisibility(View.VISIBLE);
                            spaceLayout.setVisibility(View.GONE);
                            topBg.setImageResource(R.drawable.member_center_top1);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_svip);
                            priceRv.setVisibility(View.VISIBLE);
                            capacityRv.setVisibility(View.GONE);
                            if (rightsResponses.size() > 1) {
                                rightsList.clear();
                                presenter.loadMemberInfo(MemberCenterActivity.this, String
                                    .valueOf(rightsResponses.get(1).getId()));
                                MemberRightsResponse.DataBean bean = rightsResponses.get(1);
                                rightsList.addAll(MemberRightsBean.getSvipData(bean.getStoreSize(),
                                    bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                    .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                                rightsAdapter.notifyDataSetChanged();
                            }
                            break;
                        case "钻石会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#A4A9C4");
                            memberRightsLayout.setVisibility(View.VISIBLE);
                            spaceLayout.setVisibility(View.GONE);
                            topBg.setImageResource(R.drawable.member_center_top2);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_diamond);
                            priceRv.setVisibility(View.VISIBLE);
                            capacityRv.setVisibility(View.GONE);
                            if (rightsResponses.size() > 2) {
                                rightsList.clear();
                                presenter.loadMemberInfo(MemberCenterActivity.this, String
                                    .valueOf(rightsResponses.get(2).getId()));
                                MemberRightsResponse.DataBean bean = rightsResponses.get(2);
                                rightsList.addAll(MemberRightsBean.getDiamondData(bean.getStoreSize(),
                                    bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                    .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                                rightsAdapter.notifyDataSetChanged();
                            }
                            break;
                        // The capacity tab only changes visibility and buyType; the capacity list
                        // was already loaded once in initViews and keeps its earlier selection.
                        case "容量套餐":
                            buyType = BUY_TYPE_SPACE;
                            titleAdapter.setColorString("#859ABB");
                            memberRightsLayout.setVisibility(View.GONE);
                            spaceLayout.setVisibility(View.VISIBLE);
                            topBg.setImageResource(R.drawable.member_center_top3);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_space);
                            priceRv.setVisibility(View.GONE);
                            capacityRv.setVisibility(View.VISIBLE);
                            break;
                    }
                    titleAdapter.notifyDataSetChanged();
                }
            }
        });

        priceList = new ArrayList<>();
        priceAdapter = new MemberPriceAdapter(priceList, userData.getVipLevelId());
        priceRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
            false));
        priceRv.setAdapter(priceAdapter);
        // Keeps at most one price selected, using the select flag on each item's data bean; buy()
        // reads the selected one.
        priceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int
                position) {
                if (!priceList.get(position).getDataBean().isSelect()) {
                    for (MemberPriceBean bean : priceList) {
                        bean.getDataBean().setSelect(false);
                    }
                    priceList.get(position).getDataBean().setSelect(true);
                    priceAdapter.notifyDataSetChanged();
                }
            }
        });

        capacityList = new ArrayList<>();
        capacityAdapter = new CapacityListAdapter(capacityList);
        capacityRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
            false));
        capacityRv.setAdapter(capacityAdapter);
        // Same single-choice rule as prices, but the flag lives on CapacityBean itself and not on
        // its data bean.
        capacityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int
                position) {
                if (!capacityList.get(position).isSelect()) {
                    for (final CapacityBean bean : capacityList) {
                        bean.setSelect(false);
                    }
                    capacityList.get(position).setSelect(true);
                    capacityAdapter.notifyDataSetChanged();
                }
            }
        });

        btnSpaceManage.setOnClickListener(view -> ARouter.getInstance().build("/main/space_manage_act").navigation());

        // Rights appear four per row; rightsList is shared with the tab handler and
        // onMemberRightsResult, which fill it before notifying the adapter.
        privilegeRv.setLayoutManager(new GridLayoutManager(this, 4));
        rightsList = new ArrayList<>();
        rightsAdapter = new MemberRightsAdapter(R.layout.item_member_privilege, rightsList);
        privilegeRv.setAdapter(rightsAdapter);

        // The presenter is given this activity, which implements MemberCallback, and each load
        // call passes it again; the overridden callback methods below take the responses and
        // update the screen.
        presenter = new VipPresenter(this);
        presenter.loadAgreement(this);
        presenter.loadPrivacyAgreement(this);

        presenter.loadCapacityList(this);
        presenter.loadMemberRights(this);

        presenter.verifyRealName(this);
        presenter.receiveAward(this);

        // Draws the header from the cached UserDataInfo straight away, before any request returns;
        // onUserLoadedY redraws it once fresh user data arrives.
        refreshUserInfoView();

    }

    /**
     * Builds one text from the fixed tip and a trailing link phrase: the tip is grey and the link
     * part is blue, clickable and underlined.
     */
    private void setupSpaceTip() {
        final String spaceTip = "容量套餐购买成功后立即生效，1年后到期。过期后购买的容量会回收，但文件会保留。";
        final String spaceLearn = "了解更多";
        final SpannableString spannableString = new SpannableString(spaceTip + spaceLearn);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4F586B")), 0, spaceTip
            .length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1452E8")), spaceTip
            .length(), spannableString.length(), 0);
        // The click span covers only the link phrase (from the tip length to the end), so taps on
        // the tip text do nothing.
        spannableString.setSpan(new AgreementSpan(""), spaceTip.length(),
            spannableString
                .length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.
        spaceTv2.setMovementMethod(LinkMovementMethod.getInstance());
        // The underline comes from this separate UnderlineSpan, because AgreementSpan turns off
        // the underline that ClickableSpan would draw.
        spannableString.setSpan(new UnderlineSpan(), spaceTip
            .length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spaceTv2.setText(spannableString);
    }

    /**
     * Clickable span for the link phrase; it opens the agreement kept in agreementResponse and
     * ignores its own content field.
     */
    class AgreementSpan extends ClickableSpan {

        private String content;

        public AgreementSpan(String content) {
            this.content = content;
        }

        @Override
        public void onClick(View widget) {
            // Until onAgreementResult has stored a response, the tap does nothing; the page opens
            // in the browse screen with the agreement title and detail and an empty url.
            if (agreementResponse != null) {
                ARouter.getInstance().build("/main/browse_act")
                    .withString("title", agreementResponse.getData().getTitle())
                    .withString("content", agreementResponse.getData().getDetail())
                    .withString("url", "")
                    .navigation();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Starts a purchase from the current tab. It finds the selected item and stores its ids in
     * selectedId and selectedLevelId, then asks the presenter for a discount with the price and
     * name. A selectedId of zero means nothing was selected, and then no request is made.
     */
    private void buy(UserDataInfo userData, View view) {

        if (buyType == BUY_TYPE_MEMBER) {
            selectedId = 0;
            selectedLevelId = 0;
            String price = "";
            String level = "";
            // If more than one item were flagged, the last one in the list would win; the
            // single-choice click handler keeps it to one.
            for (int i = 0; i < priceList.size(); i++) {
                if (priceList.get(i).getDataBean().isSelect()) {
                    // vipLevelSkuId
                    selectedId = priceList.get(i).getDataBean().getId();
                    // vipLevelId
                    selectedLevelId = priceList.get(i).getDataBean().getVipLevelId();
                    price = priceList.get(i).getDataBean().getPriceDiscount();
                    level = priceList.get(i).getDataBean().getVipLevelName();
                }
            }
            // Refuses a tier below the user's own. Example: user tier id 3 and chosen SKU tier 2,
            // so 3 > 2 and a toast is shown. A non-member (-1) is never refused. With nothing
            // selected, selectedLevelId stays 0, so any member with a positive tier id gets this
            // toast.
            if (userData.getVipLevelId() > selectedLevelId) {
                ToastUtils.show("不可购买当前等级");
                return;
            }
            if (selectedId != 0) {
                // The loading indicator shown here is dismissed in onFinish.
                showLoading();
                presenter.buyWithDiscount(this, price, level, selectedLevelId, selectedId,
                    buyType);
            }
        } else {
            // Capacity packages need a membership; a tier id of -1 is treated as no membership,
            // the same test refreshUserInfoView uses.
            if (userData.getVipLevelId() == -1) {
                ToastUtils.show("请先成为会员之后再购买容量套餐");
                return;
            }
            selectedId = 0;
            selectedLevelId = 0;
            String price = "";
            String levelName = "";
            for (int i = 0; i < capacityList.size(); i++) {
                if (capacityList.get(i).isSelect()) {
                    // skuId
                    selectedId = capacityList.get(i).getDataBean().getSkuId();
                    // storeId
                    selectedLevelId = capacityList.get(i).getDataBean().getGoodsStoreId();
                    price = capacityList.get(i).getDataBean().getPriceDiscount();
                    levelName = capacityList.get(i).getDataBean().getName();
                }
            }
            if (selectedId != 0) {
                showLoading();
                presenter.buyWithDiscount(this, price, levelName, selectedLevelId, selectedId,
                    buyType);
            }
        }
    }

    /**
     * Opens the agreement stored by onAgreementLoadedY in the browse screen; it does nothing while
     * that data has not arrived.
     */
    private void openAgreement(View view) {
        if (agreementData != null) {
            ARouter.getInstance().build("/main/browse_act")
                .withString("title", agreementData.getTitle())
                .withString("content", agreementData.getDetail())
                .withString("url", "")
                .navigation();
        }
    }

    @Override
    public void onAgreementResult(AgreementResponse data) {
        agreementResponse = data;
    }

    /**
     * Receives the discount chosen for the selected item and opens the payment dialog with the
     * price, name, ids, buyType and coupon data. The ids come from the fields set by buy(), not
     * from the response.
     */
    @Override
    public void onDiscountSelected(DiscountSelectOneResponse data, String price, String level) {
        final AliPayDialog dialog = new AliPayDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("memberLevel", level);
        bundle.putInt("vipLevelSkuId", selectedId);
        bundle.putInt("vipLevelId", selectedLevelId);
        bundle.putInt("buyType", buyType);
        bundle.putSerializable("couponBean", data.getData());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "alex");
        dialog.setConfirmListener(new AliPayDialog.PayConfirmListener() {
            @Override
            public void onConfirm(String id) {
                showLoading();
                if (buyType == BUY_TYPE_MEMBER) {
                    presenter.buyVip(MemberCenterActivity.this, selectedId, selectedLevelId, id);
                } else {
                    presenter.buyGoods(MemberCenterActivity.this, selectedId, selectedLevelId, id);
                }
            }
        });
    }

    @Override
    public void onAgreementLoadedY(AgreementResponse data) {
        agreementData = data.getData();
    }

    /**
     * Handler created during construction on the main thread; it moves Alipay results from the
     * payment thread back to the UI thread. what 1 carries a pay result map and what 2 an auth
     * result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    // 支付回调
                    final AliPayPayResult payResult = new AliPayPayResult((Map<String, String>)
                        msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string 9000 counts as a paid order and reloads user info
                    // through authorizeLogin; any other status, including null, shows the failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.error("==AliPAy===pay_success==" + payResult);
                        presenter.authorizeLogin(MemberCenterActivity.this, "/api/v1/user/userInfo");
                    } else {
                        ToastUtils.show("支付失败");
                        Logger.error("==AliPAy===pay_failed==" + payResult);
                    }
                    break;
                }
                case 2: {
                    // 支付宝鉴权
                    final AliPayAuthResult authResult = new AliPayAuthResult((Map<String, String>)
                        msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Auth counts as successful only when status is 9000 and result code is 200;
                    // both branches only log.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult
                        .getResultCode(), "200")) {
                        // 授权成功
                        Logger.error("==AliPAy===auth_success==" + authResult);
                    } else {
                        // 授权失败
                        Logger.error("==AliPAy===auth_failed==" + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Appends the tier rights, then finds the entry whose name equals the user's tier name. It
     * loads that tier's prices, styles the header for it and fills the rights grid from the
     * matching tier data. With no stored tier name, the first entry is used with VIP data.
     */
    @Override
    public void onMemberRightsResult(MemberRightsResponse data) {
        // Appends rather than replaces, so the tab handler's fixed indexes assume this is
        // delivered once per screen.
        rightsResponses.addAll(data.getData());

        String textLevel = UserDataInfo.getInstance().getVipLevelName();
        if (!TextUtils.isEmpty(textLevel)) {
            for (int ii = 0; ii < rightsResponses.size(); ii++) {
                // The first matching name wins and the loop stops; a tier name that matches no
                // entry loads no prices or rights.
                if (rightsResponses.get(ii).getName().equals(textLevel)) {
                    presenter.loadMemberInfo(MemberCenterActivity.this, String
                        .valueOf(rightsResponses.get(ii).getId()));
                    final MemberRightsResponse.DataBean bean = rightsResponses.get(ii);
                    // An entry name that matches none of the three labels still loads prices, but
                    // it adds no rights and leaves the styling unchanged.
                    switch (textLevel) {
                        case "VIP会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#A7B1BB");
                            topBg.setImageResource(R.drawable.member_center_top0);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_vip);
                            rightsList.addAll(MemberRightsBean.getVipData(bean.getStoreSize(),
                                bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                            break;
                        case "SVIP会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#B6A07A");
                            topBg.setImageResource(R.drawable.member_center_top1);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_svip);
                            rightsList.addAll(MemberRightsBean.getSvipData(bean.getStoreSize(),
                                bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                            break;
                        case "钻石会员":
                            buyType = BUY_TYPE_MEMBER;
                            titleAdapter.setColorString("#A4A9C4");
                            topBg.setImageResource(R.drawable.member_center_top2);
                            memberBgIv.setBackgroundResource(R.drawable.member_bg_diamond);
                            rightsList.addAll(MemberRightsBean.getDiamondData(bean.getStoreSize(),
                                bean.getMaxDevices(), bean.getLimitRoomStoreSize(), bean
                                .getMaxFileStoreSize(), bean.getLimitBatchUploadFiles()));
                            break;
                        default:
                            break;
                    }
                    rightsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            if (rightsResponses.size() > 0) {
                presenter.loadMemberInfo(MemberCenterActivity.this, String.valueOf(rightsResponses
                    .get(0).getId()));
                final MemberRightsResponse.DataBean bean = rightsResponses.get(0);
                rightsList.addAll(MemberRightsBean.getVipData(bean.getStoreSize(), bean
                    .getMaxDevices(), bean.getLimitRoomStoreSize(), bean.getMaxFileStoreSize(),
                    bean
                        .getLimitBatchUploadFiles()));
                rightsAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds the capacity list; the first entry is marked recommended and preselected, so buy()
     * has a selection without a tap. An empty response leaves the list empty and nothing can be
     * bought.
     */
    @Override
    public void onCapacityLoaded(CapacityListResponse data) {
        capacityList.clear();
        final List<CapacityListResponse.DataBean> result = data.getData();
        for (int i = 0; i < result.size(); i++) {
            if (i == 0) {
                capacityList.add(new CapacityBean(CapacityBean.RECOMMEND, result.get(i), true));
            } else {
                capacityList.add(new CapacityBean(CapacityBean.NORMAL, result.get(i), false));
            }
        }
        capacityAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the price cards for the tier just requested; the first card is preselected and
     * marked recommended. A tab switch calls this again, so any earlier price selection is lost.
     */
    @Override
    public void onMemberInfoLoaded(MemberInfoResponse data) {
        priceList.clear();
        final List<MemberInfoResponse.DataBean> result = data.getData();
        for (int i = 0; i < result.size(); i++) {
            if (i == 0) {
                result.get(i).setSelect(true);
                priceList.add(new MemberPriceBean(result.get(i), MemberPriceBean.RECOMMEND));
            } else {
                priceList.add(new MemberPriceBean(result.get(i), MemberPriceBean.NORMAL));
            }
        }
        priceAdapter.notifyDataSetChanged();
    }

    /**
     * An empty order string ends here, so no payment starts. payV2 blocks until the Alipay flow
     * returns, so it runs on a new thread, and its result map goes to payHandler as what 1.
     */
    @Override
    public void onAliPayLoaded(AliPayResponse data) {
        if (TextUtils.isEmpty(data.getData()))
            return;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberCenterActivity.this);
                Map<String, String> result = alipay.payV2(data.getData(), true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onMemberMessageY(String msg) {
        Logger.error("getUserInfoErr" + buyType);
    }

    /**
     * buyType chooses the outcome: a welcome dialog for a membership, a toast for capacity. The
     * new user data is then copied into the UserDataInfo singleton, which other code and
     * refreshUserInfoView read.
     */
    @Override
    public void onUserLoadedY(UserInfo data) {
        Logger.error("getUserInfoSuc" + buyType);
        if (buyType == BUY_TYPE_MEMBER) {
            final WelcomeMemberDialog dialog = new WelcomeMemberDialog();
            dialog.show(getSupportFragmentManager(), "alex");
            dialog.setWelcomeActionListener(new WelcomeMemberDialog.OnWelcomeActionListener() {
                @Override
                public void onWelcomeAction() {
                    ARouter.getInstance().build("/main/member_comparison_act").navigation();
                }
            });
        } else {
            ToastUtils.show("购买容量成功");
        }
        UserDataInfo.getInstance().setUsername(data.getName());
        UserDataInfo.getInstance().setCreateTime(data.getCreateTime());
        UserDataInfo.getInstance().setFileSize(data.getFileSize());
        UserDataInfo.getInstance().setHeadPic(data.getHeadPic());
        UserDataInfo.getInstance().setVipLevelId(data.getVipLevelId());
        UserDataInfo.getInstance().setVipLevelName(data.getVipLevelName());
        UserDataInfo.getInstance().setEndTime(data.getEndTime());
        UserDataInfo.getInstance().setStoreSize(data.getStoreSize());
        UserDataInfo.getInstance().setVipLevelIdOld(data.getVipLevelIdOld());
        UserDataInfo.getInstance().setMaxDevices(data.getMaxDevices());
        UserDataInfo.getInstance().setDate(data.getDate());
        UserDataInfo.getInstance().setIcon(data.getIcon());
        UserDataInfo.getInstance().setInviteCode(data.getInviteCode());
        refreshUserInfoView();

        // The price adapter marks cards by the user's tier, so it gets the new tier id and redraws
        // after an upgrade.
        if (priceAdapter != null) {
            priceAdapter.setCurrentVipLevelId(data.getVipLevelId());
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the header from UserDataInfo. It returns at once when the username is empty, leaving
     * every header view as it was. The name shown is cut at the first dot, for example abc.def
     * becomes abc.
     */
    private void refreshUserInfoView() {
        final UserDataInfo userData = UserDataInfo.getInstance();
        if (StringUtils.isEmpty(userData.getUsername())) {
            return;
        } else {
            final int dotIndex = userData.getUsername().indexOf(".");
            if (dotIndex >= 0) {
                tvName.setText(userData.getUsername().substring(0, dotIndex));
            } else {
                tvName.setText(userData.getUsername());
            }
        }
        if (!StringUtils.isEmpty(userData.getHeadPic())) {
            // The avatar path is appended to AppConstants.baseUrlIpfs, and the default head icon
            // stands in until the image loads.
            final String url = AppConstants.baseUrlIpfs + userData.getHeadPic();
            ImageLoadHelper.loadRefererRoundedImage(ivHead.getContext(), url, ivHead, 0, R
                .mipmap.icon_user_default_head);
        }
        // Usage percentage rounded half-up. Example: 1 byte of 400 is 0.25%, which rounds to 0 but
        // is shown as 1 so the bar is not empty; at 99% or more the bar turns red. When either
        // size is zero the bar keeps its previous state.
        if (userData.getFileSize() != 0 && userData.getStoreSize() != 0) {

            final double percent = (double) userData.getFileSize() / userData.getStoreSize() * 100;
            BigDecimal decimal = new BigDecimal(percent);
            decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            if (decimal.intValue() == 0) {
                progressBar.setProgress(1);
            } else {
                progressBar.setProgress(decimal.intValue());
            }
            if (decimal.intValue() >= 99) {
                progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            } else {
                progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg));
            }
        }
        final UserDataInfo s = UserDataInfo.getInstance();
        // A positive old tier id is taken as an expired membership: the renewal text replaces the
        // end date and the bar shows full and red whatever the percentage above.
        if (s.getVipLevelIdOld() > 0) {
            tvTime.setText("会员已到期，续费会员>");
            tvTime.setTextColor(Color.parseColor("#F75355"));
            tvTime.setBackgroundResource(R.drawable.shape_ffd9d9_5);
            iconMember.setVisibility(View.GONE);
            progressBar.setProgress(100);

            progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            tvUsed.setText(FileSizeUtils.formatSize(s.getFileSize(), true) + "/" + FileSizeUtils
                .formatSize(s.getStoreSize(), true));
            tvUsed.setTextColor(Color.parseColor("#FF3939"));
        } else if (s.getVipLevelId() == -1) {
            tvTime.setText("你还不是会员,无法享受会员权益。");
            tvTime.setBackground(null);
            tvTime.setTextColor(Color.parseColor("#979EAC"));
            iconMember.setVisibility(View.GONE);
            progressBar.setProgress(100);
            progressBar.setProgressDrawable(getDrawable(R.drawable.new_progress_bg_red));
            tvUsed.setText(FileSizeUtils.formatSize(s.getFileSize(), true) + "/" + FileSizeUtils
                .formatSize(s.getStoreSize(), true));
            tvUsed.setTextColor(Color.parseColor("#FF3939"));
        } else {
            if (TextUtils.isEmpty(s.getIcon())) {
                iconMember.setVisibility(View.GONE);
            } else {
                // Glide loads the tier badge from the icon url; the visibility line below then
                // shows it only when an icon is set.
                Glide.with(iconMember).load(s.getIcon()).into(iconMember);
            }

            tvUsed.setTextColor(Color.parseColor("#465BBF"));
            tvUsed.setText(FileSizeUtils.formatSize(s.getFileSize(), true) + "/" + FileSizeUtils
                .formatSize(s.getStoreSize(), true));
            // With no end time, tvTime keeps whatever text it already had.
            if (!TextUtils.isEmpty(s.getEndTime())) {
                tvTime.setText("会员到期：" + TimeFormatter.format(s.getEndTime()));
            }
            tvTime.setBackground(null);
            tvTime.setTextColor(Color.parseColor("#979EAC"));
            iconMember.setVisibility(TextUtils.isEmpty(s.getIcon()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(s.getVipLevelName())) {
            }
        }
    }

    /**
     * Removes the EventBus registration made in initViews; the isRegistered check avoids
     * unregistering twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dismisses the loading indicator shown by buy() or by the payment dialog's confirm.
     */
    @Override
    public void onFinish() {
        dismissLoading();
    }

    @Override
    public void onRetry() {

    }

    /**
     * The back key is captured on ACTION_DOWN and opens MemberBuyTipDialog instead of leaving; the
     * screen closes only when the user picks abandon. Returning true stops the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    final MemberBuyTipDialog dialog = new MemberBuyTipDialog();
                    dialog.show(getSupportFragmentManager(), "alex");
                    dialog.setAbandonListener(new MemberBuyTipDialog.AbandonListener() {
                        @Override
                        public void onAbandon() {
                            finish();
                        }
                    });
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title bar red dot follows the boolean returned by the real-name check, which initViews
     * requests and each refresh event requests again.
     */
    @Override
    public void onVerifyResult(VerifyNameResponse o) {
        titleView.setRedDotVisible(o.isData());
    }

    /**
     * Runs on the main thread when another screen posts a refresh. The event's type is shifted by
     * one to match this screen's constants: 0 becomes BUY_TYPE_MEMBER (1) and 1 becomes
     * BUY_TYPE_SPACE (2). User info and real-name status are then reloaded, so onUserLoadedY picks
     * its message from this buyType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderListRefreshEvent(MemberCenterRefreshEvent event) {
        buyType = event.getBuyType() + 1;
        presenter.authorizeLogin(this, "/api/v1/user/userInfo");
        presenter.verifyRealName(this);
    }

    /**
     * The coupon dialog opens only when the award list has entries, and it receives the whole
     * response under the key list.
     */
    @Override
    public void onAwardReceived(ReceiveAwardResponse o) {
        if (o.getData().size() > 0) {
            final ReceiveCouponDialog dialog = new ReceiveCouponDialog();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("list", o);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "alex");
        }
    }
}
