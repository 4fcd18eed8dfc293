/*
 * Shows a member level comparison table. initView moves the title bar below the status bar, gives
 * the list a vertical layout and asks a VipPresenter for member rights. onMemberRightsResult turns
 * the response into rows through MemberComparisonBean.getVipData, installs a new adapter and sets
 * the last row's three level columns in bold. Every other MemberCallback method is left empty,
 * since this screen makes only the rights request.
 */
package plus.sdClound.activity.mine;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.MemberCallback;
import plus.sdClound.adapter.MemberComparisonAdapter;
import plus.sdClound.bean.MemberComparisonBean;
import plus.sdClound.data.UserInfo;
import plus.sdClound.presenter.VipPresenter;
import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/member_comparison_act")
public class MemberComparisonActivity extends RootActivity implements MemberCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_comparison;
    }

    @Override
    protected void initView() {
        // The cast requires the title bar's parent to be a ConstraintLayout; the top margin equals
        // the status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        VipPresenter presenter = new VipPresenter(this);
        // The result arrives in onMemberRightsResult; no other request is made from this screen.
        presenter.loadMemberRights(MemberComparisonActivity.this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onVerifyResult(VerifyNameResponse data) {

    }

    @Override
    public void onAgreementResult(AgreementResponse data) {

    }

    @Override
    public void onDiscountSelected(DiscountSelectOneResponse data, String moneyStr, String memberLevel) {

    }

    @Override
    public void onMemberMessageY(String success) {

    }

    @Override
    public void onFinish() {

    }



    @Override
    public void onMemberInfoLoaded(MemberInfoResponse response) {

    }

    @Override
    public void onCapacityLoaded(CapacityListResponse response) {

    }

    /**
     * A new adapter is created on every response, so a second response replaces the table instead
     * of adding to it.
     */
    @Override
    public void onMemberRightsResult(MemberRightsResponse response) {
        ArrayList<MemberComparisonBean> vipData = MemberComparisonBean.getVipData(response);
        MemberComparisonAdapter adapter = new MemberComparisonAdapter(R.layout.item_member_comparison,vipData );
        rv.setAdapter(adapter);
        try {
            // All three lookups target the last row, index size minus one (with 6 rows, index 5),
            // in its vip, svip and diamond columns.
            TextView tvVip = (TextView) adapter.getViewByPosition(vipData.size() - 1, R.id.item_comparison_tv_vip);
            TextView tvSvip = (TextView) adapter.getViewByPosition(vipData.size() - 1, R.id.item_comparison_tv_svip);
            TextView ivDiamond = (TextView) adapter.getViewByPosition(vipData.size() - 1, R.id.item_comparison_tv_diamond);
            tvVip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvSvip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ivDiamond.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Then asks the adapter to rebind that same row.
            adapter.notifyItemChanged(vipData.size()-1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAliPayLoaded(AliPayResponse response) {

    }

    @Override
    public void onAwardReceived(ReceiveAwardResponse data) {

    }

    @Override
    public void onUserLoadedY(UserInfo success) {

    }

    @Override
    public void onAgreementLoadedY(AgreementResponse response) {

    }
}
