/*
 * Renders one entry of a bottom action menu as a text label with an icon drawn above it. The
 * constructor caches the label view and the context. bindMenu then picks the icon and caption from
 * the entry's integer code, and for the share and favorite entries also from its tag.
 * setClickListener attaches the caller's listener to the label. Each code from 1 to 12 sets both
 * the icon and the text, so a recycled holder shows nothing from its previous entry.
 */
package plus.sdClound.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import plus.sdClound.R;
import plus.sdClound.data.BottomMenuData;
import plus.sdClound.utils.OnViewClickListener;

/**
 * Holder for a single menu cell whose only view in use is the label; the icon is carried by the
 * label itself as a top compound drawable.
 */
public class BottomMenuViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used only to resolve the icon resources in bindMenu.
     */
    private Context context;
    TextView label;
    private OnViewClickListener clickListener;

    /**
     * The item layout must contain a TextView with id tv_menu; otherwise findViewById leaves label
     * null and the first bindMenu call fails.
     */
    public BottomMenuViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.tv_menu);
        this.context = context;
    }

    /**
     * Chooses the icon and caption from the getName() code, 1 through 12. Any other code matches
     * no case and leaves the label's previous text and icon in place. Example: code 3 with tag 2
     * gives the share icon captioned 重新分享.
     */
    public void bindMenu(BottomMenuData bottomMenuData) {
        switch (bottomMenuData.getName()) {
            case 1:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable section = context.getResources().getDrawable(R.mipmap.icon_bottom_sections);
                // setCompoundDrawables draws each drawable inside its own bounds, which start
                // empty, so the bounds are set to the drawable's minimum size first; without this
                // the icon would not appear. Every case below repeats this step.
                section.setBounds(0, 0, section.getMinimumWidth(), section.getMinimumHeight());
                // Putting the drawable in the second, top slot places the icon above the caption
                // and leaves the left, right and bottom slots empty.
                label.setCompoundDrawables(null, section, null, null);
                label.setText("检查");
                break;
            case 2:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable sid = context.getResources().getDrawable(R.mipmap.icon_bottom_sid);
                sid.setBounds(0, 0, sid.getMinimumWidth(), sid.getMinimumHeight());
                label.setCompoundDrawables(null, sid, null, null);
                label.setText("复制SID");
                break;
            case 3:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable share = context.getResources().getDrawable(R.mipmap.icon_bottom_share);
                share.setBounds(0, 0, share.getMinimumWidth(), share.getMinimumHeight());
                label.setCompoundDrawables(null, share, null, null);
                // tag：1==取消分享，2==重新分享，其他==分享
                if (bottomMenuData.getTag() == 2) {
                    label.setText("重新分享");
                } else if (bottomMenuData.getTag() == 1) {
                    label.setText("取消分享");
                } else {
                    label.setText("分享");
                }
                break;
            case 4:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable rename = context.getResources().getDrawable(R.mipmap.icon_bottom_rename);
                rename.setBounds(0, 0, rename.getMinimumWidth(), rename.getMinimumHeight());
                label.setCompoundDrawables(null, rename, null, null);
                label.setText("重命名");
                break;
            case 5:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable move = context.getResources().getDrawable(R.mipmap.icon_bottom_move);
                move.setBounds(0, 0, move.getMinimumWidth(), move.getMinimumHeight());
                label.setCompoundDrawables(null, move, null, null);
                label.setText("移动");
                break;
            case 6:
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable delete = context.getResources().getDrawable(R.mipmap.icon_bottom_delete);
                delete.setBounds(0, 0, delete.getMinimumWidth(), delete.getMinimumHeight());
                label.setCompoundDrawables(null, delete, null, null);
                label.setText("删除");
                break;
            case 7:
                //下载
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable download = context.getResources().getDrawable(R.mipmap.icon_bottom_download);
                download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                label.setCompoundDrawables(null, download, null, null);
                label.setText("下载");
                break;
            case 8:
                //收藏
                // tag：1==取消收藏，其他==收藏
                if (bottomMenuData.getTag() == 1) {
                    label.setText("取消收藏");
                    @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                    Drawable upLike = context.getResources().getDrawable(R.drawable.icon_remote_un_like);
                    upLike.setBounds(0, 0, upLike.getMinimumWidth(), upLike.getMinimumHeight());
                    label.setCompoundDrawables(null, upLike, null, null);
                } else {
                    @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                    Drawable like = context.getResources().getDrawable(R.drawable.icon_remote_like);
                    like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());
                    label.setCompoundDrawables(null, like, null, null);
                    label.setText("收藏");
                }
                break;
            case 9:
                //恢复
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable recovery = context.getResources().getDrawable(R.mipmap.icon_bottom_recovery);
                recovery.setBounds(0, 0, recovery.getMinimumWidth(), recovery.getMinimumHeight());
                label.setCompoundDrawables(null, recovery, null, null);
                label.setText("恢复");
                break;
            case 10:
                //打开链接
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable publicLink = context.getResources().getDrawable(R.mipmap.icon_bottom_public_link);
                publicLink.setBounds(0, 0, publicLink.getMinimumWidth(), publicLink.getMinimumHeight());
                label.setCompoundDrawables(null, publicLink, null, null);
                label.setText("打开链接");
                break;
            case 11:
                //详情
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable details = context.getResources().getDrawable(R.mipmap.icon_bottom_details);
                details.setBounds(0, 0, details.getMinimumWidth(), details.getMinimumHeight());
                label.setCompoundDrawables(null, details, null, null);
                label.setText("详情");
                break;
            case 12:
                //复制链接
                @SuppressLint({"UseCompatLoadingForDrawables", "LocalSuppress"})
                Drawable copy = context.getResources().getDrawable(R.mipmap.icon_bottom_copy_link);
                copy.setBounds(0, 0, copy.getMinimumWidth(), copy.getMinimumHeight());
                label.setCompoundDrawables(null, copy, null, null);
                label.setText("复制链接");
                break;
        }
    }

    /**
     * Sets the given listener on the label, the only view in this cell that receives clicks; a
     * later call replaces it.
     */
    public void setClickListener(OnViewClickListener clickListener) {
        if (this.clickListener == null) {
            label.setOnClickListener(clickListener);
        }
    }
}
