/*
 * Full-screen dialog that lists at most the first two coupons from a ReceiveAwardResponse passed
 * in the arguments under "list", and picks a background drawable by how many there are. onCreate
 * applies the dialog style before the dialog exists, and onCreateView builds the list and wires
 * the confirm button to dismiss. onActivityCreated then makes the window transparent and full size
 * and sets a light status bar. Without arguments the list is left with no adapter.
 */
package plus.sdClound.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.adapter.ReceiveCouponAdapter;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.utils.WindowUtils;

public class ReceiveCouponDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_receive_coupon, container, false);
        LinearLayout linearLayout = inflate.findViewById(R.id.layout);
        inflate.findViewById(R.id.dialog_confirm).setOnClickListener(view -> {
            dismissDialog(view);
        });
        RecyclerView recyclerView = inflate.findViewById(R.id.dialog_rv);
        // 获取传递的参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument must be a ReceiveAwardResponse, and its data is the list of coupon
            // entries.
            ReceiveAwardResponse list = (ReceiveAwardResponse) arguments.getSerializable("list");
            List<DiscountCouponResponse.DataEntity.ListEntity> data = list.getData();
            // 设置布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ArrayList<DiscountCouponResponse.DataEntity.ListEntity> arrayList = new ArrayList<>();
            // For example, three coupons show the first two on receive_coupon_bg3, while one
            // coupon shows on receive_coupon_bg1, as does an empty list.
            if (data.size()>=2){
                arrayList.add(data.get(0));
                arrayList.add(data.get(1));
                linearLayout.setBackgroundResource(R.drawable.receive_coupon_bg3);
            }else {
                arrayList.addAll(data);
                linearLayout.setBackgroundResource(R.drawable.receive_coupon_bg1);
            }
            ReceiveCouponAdapter receiveCouponAdapter = new ReceiveCouponAdapter(R.layout.item_discount_coupon_dialog, arrayList);
            // 设置适配器
            recyclerView.setAdapter(receiveCouponAdapter);
        }

        return inflate;
    }

    private void dismissDialog(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            // Color 0 is fully transparent, so only the layout's own backgrounds show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // MATCH_PARENT in both directions makes the window cover the screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoviceDialogStyle);
    }
}
