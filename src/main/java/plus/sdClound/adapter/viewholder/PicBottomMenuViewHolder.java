package plus.sdClound.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import plus.sdClound.R;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.utils.OnViewClickListener;

/**
 * One entry of the photo-search bottom menu (PicBottomMenuView): a label with its icon above. The
 * codes are the ones PictureSearchActivity acts on: 1 删除, 2 下载, 3 详情, 4 收藏 (tag 1: 取消收藏).
 */
public class PicBottomMenuViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    TextView label;

    public PicBottomMenuViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        label = itemView.findViewById(R.id.tv_menu);
    }

    public void bindData(BottomMenuData bottomMenuData) {
        switch (bottomMenuData.getName()) {
            case 1:
                setEntry(R.mipmap.icon_bottom_delete, "删除");
                break;
            case 2:
                setEntry(R.mipmap.icon_bottom_download, "下载");
                break;
            case 3:
                setEntry(R.mipmap.icon_bottom_details, "详情");
                break;
            case 4:
                if (bottomMenuData.getTag() == 1) {
                    setEntry(R.drawable.icon_remote_un_like, "取消收藏");
                } else {
                    setEntry(R.drawable.icon_remote_like, "收藏");
                }
                break;
        }
    }

    private void setEntry(int iconRes, String text) {
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        label.setCompoundDrawables(null, icon, null, null);
        label.setText(text);
    }

    /** Taps on the label reach the listener; the last listener set wins. */
    public void setOnViewClickListener(OnViewClickListener clickListener) {
        label.setOnClickListener(clickListener);
    }
}
