/*
 * Invite-friend screen opened through the ARouter path "/main/invite_friend_act". initView sends
 * three presenter requests: notices for a vertical banner, the invite count and reward, and the
 * first page of invitees. Both invite and share buttons open an InviteFriendDialog wired to
 * shareListener, which toasts each share outcome. The "check all" link goes to the full list route
 * and is made visible only when the first page reports more pages. onActivityResult forwards
 * results to UMShareAPI so the share SDK sees what the share returned.
 */
package plus.sdClound.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.InviteFriendCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.FriendNoticeAdapter;
import plus.sdClound.adapter.InviteFriendListAdapter;
import plus.sdClound.fragment.InviteFriendDialog;
import plus.sdClound.presenter.InvitePresenter;
import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.HighlightTextHelper;
import plus.sdClound.widget.CommonTitleBar;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/main/invite_friend_act")
public class InviteFriendActivity extends RootActivity implements InviteFriendCallback {

    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.banner_msg)
    Banner bannerMsg;
    @BindView(R.id.invite_btn)
    RelativeLayout inviteBtn;
    @BindView(R.id.share_btn)
    RelativeLayout shareBtn;
    @BindView(R.id.check_all_list)
    TextView checkAllList;
    @BindView(R.id.friend_rv)
    RecyclerView friendRv;
    @BindView(R.id.flow_tv)
    TextView flowTv;
    @BindView(R.id.friend_num)
    TextView friendNum;
    @BindView(R.id.day_num)
    TextView dayNum;


    /**
     * Used only for the single first-page request; with pageSize 5 the screen previews at most
     * five invitees.
     */
    private int pageNum = 1;
    private int pageSize = 5;
    /**
     * Created in initView and handed to the adapter, so appending to it and notifying the adapter
     * updates the list.
     */
    private List<InviteFriendListResponse.DataBean.ListBean> inviteeList;
    private InviteFriendListAdapter friendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);

        // Kept as a local because this screen makes no later requests through it.
        InvitePresenter presenter = new InvitePresenter(this);
        presenter.loadInviteNotice(this);
        presenter.loadInviteNum(this);
        presenter.loadInviteList(this, pageNum, pageSize);

        // The method reference fits View.OnClickListener, so both buttons run the same
        // showInviteDialog.
        inviteBtn.setOnClickListener(InviteFriendActivity.this::showInviteDialog);
        shareBtn.setOnClickListener(InviteFriendActivity.this::showInviteDialog);
        checkAllList.setOnClickListener(v -> {
            ARouter.getInstance().build("/main/invite_friend_list_act").navigation();
        });

        friendRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        inviteeList = new ArrayList<>();
        // Adapter built after inviteeList exists, because it is given that list to display.
        friendAdapter = new InviteFriendListAdapter(R.layout.item_invite_friend_list, inviteeList);
        friendRv.setAdapter(friendAdapter);
        // Layout shown while inviteeList is empty, such as before the first page arrives.
        friendAdapter.setEmptyView(R.layout.empty_no_content_text);

        HighlightTextHelper textHelper = new HighlightTextHelper();
        // Passes the view, the instruction text, a reminder string, an empty string and the colour
        // #FEC901 to the helper.
        textHelper.setColoredText(flowTv,
                "点击下方按钮分享，好友通过点击分享链接&识别分享图片二维码下载【示例应用】App，点击注册后并成功登录，即算一个成功推荐好友。",
                "（提醒好友注册时多备份助记词）", "", "#FEC901");
    }

    private void showInviteDialog(View v) {
        // A new dialog is created on each tap and shown under the tag "joe".
        InviteFriendDialog friendDialog = new InviteFriendDialog();
        friendDialog.setShareListener(shareListener);
        friendDialog.show(getSupportFragmentManager(), "joe");
    }


    /**
     * Toasts the outcome of each share; a share that starts shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils2.show(InviteFriendActivity.this, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // If the throwable has no message, the toast reads "Error: null".
            ToastUtils2.show(InviteFriendActivity.this, "Error: " + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The platform is joined into the text by its string form.
            ToastUtils2.show(InviteFriendActivity.this, "您取消了" + platform + "分享");
        }
    };

    @Override
    public void onInviteNoticeLoaded(InviteFriendNoticeResponse data) {
        // A new adapter is built from the loaded notices on each call; setAdapter returns the
        // banner, so the orientation can be chained.
        FriendNoticeAdapter adapter = new FriendNoticeAdapter(data.getData());
        bannerMsg.setAdapter(adapter)
                .setOrientation(Banner.VERTICAL);
    }

    @Override
    public void onInviteNumLoaded(InviteFriendNumResponse data) {
        // String.valueOf is required because setText with an int would treat the number as a
        // string resource id.
        friendNum.setText(String.valueOf(data.getData().getInviteNum()));
        dayNum.setText(String.valueOf(data.getData().getInviterReward()));
    }


    @Override
    public void onInviteListLoaded(InviteFriendListResponse data) {
        // Appends rather than replaces; this is safe here because only one page is ever requested.
        inviteeList.addAll(data.getData().getList());
        friendAdapter.notifyDataSetChanged();

        // Only ever shown, never hidden here, so its starting visibility comes from the layout.
        if (data.getData().isHasNextPage()) {
            checkAllList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the share SDK would not receive the result of the screen it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    public void onLoadStart() {

    }

}
