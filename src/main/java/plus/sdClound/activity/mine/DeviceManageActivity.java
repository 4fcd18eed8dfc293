/*
 * Lists the devices signed in to the account, puts the current device first, and lets the user
 * select one device and sign it out. Results come back from DeviceManagePresenter through the
 * DeviceManageCallback methods. The devices list is the shared state: item clicks set its isSelect
 * flags, updateBottomMenu reads them to show or hide the bottom menu, and the confirm handler
 * reads them to find the id to log out. After that request, onDeviceListRefreshed asks for the
 * list again, and onDeviceDataLoaded rebuilds it.
 */
package plus.sdClound.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.view.DeviceManageCallback;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.adapter.DeviceManageAdapter;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.data.UserDataInfo;
import plus.sdClound.fragment.DoubleButtonDialog;
import plus.sdClound.presenter.DeviceManagePresenter;
import plus.sdClound.response.DeviceManageResponse;
import plus.sdClound.utils.SharedPrefs;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.BottomMenuView;
import plus.sdClound.widget.CommonTitleBar;

@Route(path = "/main/device_manage_act")
public class DeviceManageActivity extends RootActivity implements DeviceManageCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.device_recycler)
    RecyclerView deviceRecycler;
    @BindView(R.id.fl_bottom_menu)
    BottomMenuView flBottomMenu;
    private DeviceManagePresenter presenter;
    /**
     * Backing list for the adapter. It is cleared and refilled in place on every load, so the
     * adapter built in initView must keep this same instance. The isSelect flag on each entry is
     * the only selection state in the screen.
     */
    private List<DeviceManageResponse.DataEntity.ListEntity> devices;
    private DeviceManageAdapter adapter;

    /**
     * Only a menu entry whose getName() returns 6 opens the confirmation dialog; any other entry
     * does nothing here. On confirm, the menu slides out, the loading indicator shows, and the
     * selected device's id is passed to logoutDevice.
     */
    private void showClearDeviceDialog(BottomMenuData bottomMenuData) {
        if (bottomMenuData.getName() == 6) {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", "清除设备");
            bundle.putString("content", "清除后该设备将退出登录状态，需重新导入助记词登录。");
            bundle.putString("rightTv", "确认");
            bundle.putString("leftTv", "取消");
            dialog.setArguments(bundle);
            dialog.setConfirmListener(new DoubleButtonDialog.ConfirmClickListener() {
                @Override
                public void onConfirm() {
                    if (flBottomMenu.getVisibility() == View.VISIBLE) {
                        flBottomMenu.setAnimation(AnimationUtils.loadAnimation(DeviceManageActivity.this, R.anim.slide_out_from_bottom));
                        flBottomMenu.setVisibility(View.GONE);
                    }
                    showLoading();
                    // id stays 0 when nothing is selected. Item clicks keep at most one entry
                    // selected, so the loop finds at most one id.
                    int id = 0;
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).isSelect()) {
                            id = devices.get(i).getId();
                        }
                    }
                    presenter.logoutDevice(DeviceManageActivity.this, id);
                }
            });
            dialog.show(getSupportFragmentManager(), "sam");
        }
    }

    /**
     * Counts the selected entries. One or more shows the delete-only menu, and zero hides it. The
     * visibility checks stop the slide animation from replaying when the menu is already in the
     * wanted state.
     */
    private void updateBottomMenu() {
        int count = 0;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).isSelect()) {
                count++;
            }
        }
        if (count > 0) {
            if (flBottomMenu.getVisibility() != View.VISIBLE) {
                flBottomMenu.setVisibility(View.VISIBLE);
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
            }
            flBottomMenu.setDeleteOnlyMenu();
        } else {
            if (flBottomMenu.getVisibility() == View.VISIBLE) {
                flBottomMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom));
                flBottomMenu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    protected void initView() {
        // Moves the title bar down by the status bar height so the bar is not drawn under it.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(params);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(deviceRecycler.getContext(), LinearLayoutManager.VERTICAL, false));
        presenter = new DeviceManagePresenter(this);
        showLoading();
        presenter.loadDeviceList(this);
        // Starts with the limit cached in UserDataInfo. onDeviceCount overwrites the text when the
        // presenter reports a count.
        tag.setText("每个账号限导入设备" + UserDataInfo.getInstance().getMaxDevices() + "台");
        devices = new ArrayList<>();
        adapter = new DeviceManageAdapter(R.layout.item_device_manage, devices);
        deviceRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single-select toggle. With entries [A selected, B] and a click on A, A turns
                // off, leaving no selection and hiding the menu. A click on B instead selects B
                // and clears A.
                for (int i = 0; i < devices.size(); i++) {
                    if (i == position) {
                        devices.get(position).setSelect(!devices.get(position).isSelect());
                    } else {
                        devices.get(i).setSelect(false);
                    }
                }
                DeviceManageActivity.this.adapter.notifyDataSetChanged();
                updateBottomMenu();
            }
        });
        flBottomMenu.setListener(new BottomMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData bottomMenuData) {
                showClearDeviceDialog(bottomMenuData);
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Hides the loading indicator only. The list and its selection stay as they were.
     */
    @Override
    public void onError(String error) {
        dismissLoading();
    }

    @Override
    public void onDeviceCount(int count) {
        tag.setText("每个账号限导入设备" + count + "台");
    }

    /**
     * Asks for the list again. The loading indicator shown on confirm is cleared when
     * onDeviceDataLoaded or onError runs.
     */
    @Override
    public void onDeviceListRefreshed() {
        presenter.loadDeviceList(this);
    }

    @Override
    public void onDeviceDataLoaded(DeviceManageResponse.DataEntity dataEntity) {
        // Example: data [A, B, C] where B's getMacLocation() equals the stored IMEI. devices
        // becomes [B], B is removed from data leaving [A, C], and the final order is [B, A, C]. If
        // nothing matches, the order from the server stays as it is.
        dismissLoading();
        devices.clear();
        List<DeviceManageResponse.DataEntity.ListEntity> data = dataEntity.getList();
        int temp = -1;
        SharedPrefs prefs = new SharedPrefs(AppApplication.getInstance());
        String imei = prefs.getString(AppConstants.keyImei, "");
        // the current device is listed first
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getMacLocation().equals(imei)) {
                devices.add(data.get(i));
                // temp keeps the index of the first match. Only that entry is removed from data, so
                // the device added above is not appended a second time.
                temp = i;
                break;
            }
        }
        if (temp != -1) {
            // Removes the entry from the list held by the response object itself, not from a copy.
            data.remove(temp);
        }

        // Entries come back from the server with their own isSelect values. The bottom menu is not
        // updated here, so it keeps its current visibility until the next item click.
        devices.addAll(data);
        adapter.notifyDataSetChanged();
    }

}
