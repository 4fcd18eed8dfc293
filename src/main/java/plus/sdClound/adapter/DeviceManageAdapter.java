/*
 * Binds one row per logged-in device: an icon by device type, the name, the login time with the
 * system, and a location line. It also marks the row that matches this phone and shows a check
 * mark from the item's select flag. That flag is only read here, never changed.
 */
package plus.sdClound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppApplication;
import plus.sdClound.app.AppConstants;
import plus.sdClound.response.DeviceManageResponse;
import plus.sdClound.utils.SharedPrefs;

/**
 * 处理设备记录
 */
public class DeviceManageAdapter extends BaseQuickAdapter<DeviceManageResponse.DataEntity.ListEntity, BaseViewHolder> {
    private final SharedPrefs prefs;

    public DeviceManageAdapter(int layoutResId, @Nullable List<DeviceManageResponse.DataEntity.ListEntity> data) {
        super(layoutResId, data);
        // The preferences are opened once, on the application context, and reused for every bind
        // instead of being opened per row.
        prefs = new SharedPrefs(AppApplication.getInstance());
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, DeviceManageResponse.DataEntity.ListEntity item) {
        ImageView devTypeIv = (ImageView) helper.getView(R.id.item_dev_type_iv);
        ImageView chooseIv = helper.getView(R.id.iv_choose);
        TextView currentTv = helper.getView(R.id.item_dev_current_tv);
        // Type 1 shows the PC icon; every other type shows the phone icon.
        if (item.getType() == 1) {
            devTypeIv.setImageResource(R.drawable.icon_dev_pc);
        } else {
            devTypeIv.setImageResource(R.drawable.icon_dev_phone);
        }
        // The location line is city, then region, then the IP in parentheses, all run together.
        helper.setText(R.id.item_dev_name, item.getFacilityName())
                .setText(R.id.item_dev_login_time, item.getCreateTime() + " " + item.getSystems())
                .setText(R.id.item_dev_login_location, item.getLastloginCity() + item.getLastloginRegion() + " (" + item.getIp() + ")");

        // A row is marked as the current device when its macLocation equals the value saved under
        // keyImei, which reads as "" when nothing is saved. getMacLocation must not return null,
        // since equals is called on it.
        if (item.getMacLocation().equals(prefs.getString(AppConstants.keyImei, ""))) {
            currentTv.setVisibility(View.VISIBLE);
        } else {
            currentTv.setVisibility(View.GONE);
        }
        // Both branches set an image, so a recycled row always shows the current item's selection.
        if (item.isSelect()) {
            chooseIv.setImageResource(R.drawable.icon_check);
        } else {
            chooseIv.setImageResource(R.drawable.icon_uncheck);

        }
    }
}
