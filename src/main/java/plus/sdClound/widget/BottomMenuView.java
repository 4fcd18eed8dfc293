/*
 * Shows a bottom row of action buttons in a RecyclerView grid and reports taps on them through
 * OnMenuItemClickListener. Each setMenu method builds a list of BottomMenuData from selection
 * counts or flags and passes it to setBottomMenuData. That method refills the list shared with the
 * adapter, picks the column count and refreshes the grid. The view also keeps the time of the last
 * reported tap, which callers can read or overwrite.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.adapter.BottomMenuAdapter;
import plus.sdClound.data.BottomMenuData;

public class BottomMenuView extends FrameLayout {
    Context context;
    /**
     * The adapter holds this same list instance, so the list must be changed in place and never
     * replaced.
     */
    List<BottomMenuData> menuData = new ArrayList<>();
    BottomMenuAdapter adapter;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    private OnMenuItemClickListener menuListener;
    /**
     * Time in milliseconds of the last tap passed to a listener; it stays 0 until then.
     */
    private Long lastClickTime = 0L;
    //    1.打开,2.预览,3.移动,4.复制,5.分享,6.删除,7.下载,8.收藏,9.排序,10.置顶,11.重命名,12.更多
    public static final int MENU_OPEN = 1;
    public static final int MENU_PREVIEW = 2;
    public static final int MENU_MOVE = 3;
    public static final int MENU_COPY = 4;
    public static final int MENU_SHARE = 5;
    public static final int MENU_DELETE = 6;
    public static final int MENU_DOWNLOAD = 7;
    public static final int MENU_COLLECT = 8;
    public static final int MENU_SORT = 9;
    public static final int MENU_TOP = 10;
    public static final int MENU_RENAME = 11;
    public static final int MENU_MORE = 12;

    public BottomMenuView(@NonNull Context context) {
        this(context, null);
    }

    public BottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bottom_menu_view, this);
        ButterKnife.bind(this);
        this.context = context;
        adapter = new BottomMenuAdapter(context, menuData);
        // The tap time is recorded only when a listener exists, and only after the listener
        // returns.
        adapter.setOnItemClickListener(new BottomMenuAdapter.OnItemClickListener() {
            @Override
            public void onMenuItemClick(BottomMenuData data) {
                if (menuListener != null) {
                    menuListener.onMenuItemClick(data);
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the view itself.
        rvBottom.setHasFixedSize(true);
        rvBottom.setAdapter(adapter);
    }

    /**
     * Type "1" offers move and a collect toggle, type "2" leaves both out, and any other type
     * gives an empty menu. With no folders and at most one file, the menu adds open, preview, copy
     * and rename; with no folders and several files, those four are left out. One folder adds copy
     * and rename only when no file is selected. More than one folder, or a negative count, gives
     * the shortest list. Example: type "1", dirCount 0, fileCount 1 gives 8 actions plus collect,
     * so 9 items in 5 columns.
     */
    public void setMenuForFragment(int dirCount, int fileCount, boolean collect, String type) {
        List<BottomMenuData> dataList = new ArrayList<>();
        if ("1".equals(type)) {
            if (dirCount == 0) {
                if (fileCount > 1) {
                    dataList.add(new BottomMenuData(MENU_MOVE));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_DOWNLOAD));
                } else {
                    dataList.add(new BottomMenuData(MENU_OPEN));
                    dataList.add(new BottomMenuData(MENU_PREVIEW));
                    dataList.add(new BottomMenuData(MENU_MOVE));
                    dataList.add(new BottomMenuData(MENU_COPY));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_DOWNLOAD));
                    dataList.add(new BottomMenuData(MENU_RENAME));
                }
            } else if (dirCount == 1) {
                if (fileCount > 0) {
                    dataList.add(new BottomMenuData(MENU_MOVE));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                } else {
                    dataList.add(new BottomMenuData(MENU_MOVE));
                    dataList.add(new BottomMenuData(MENU_COPY));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_RENAME));
                }
            } else {
                dataList.add(new BottomMenuData(MENU_MOVE));
                dataList.add(new BottomMenuData(MENU_SHARE));
                dataList.add(new BottomMenuData(MENU_DELETE));
            }
            // The second argument is the collect state: 1 when collect is true, otherwise 0.
            if (collect) {
                dataList.add(new BottomMenuData(MENU_COLLECT, 1));
            } else {
                dataList.add(new BottomMenuData(MENU_COLLECT, 0));
            }
        } else if ("2".equals(type)) {
            if (dirCount == 0) {
                if (fileCount > 1) {
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_DOWNLOAD));
                } else {
                    dataList.add(new BottomMenuData(MENU_OPEN));
                    dataList.add(new BottomMenuData(MENU_PREVIEW));
                    dataList.add(new BottomMenuData(MENU_COPY));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_DOWNLOAD));
                    dataList.add(new BottomMenuData(MENU_RENAME));
                }
            } else if (dirCount == 1) {
                if (fileCount > 0) {
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                } else {
                    dataList.add(new BottomMenuData(MENU_COPY));
                    dataList.add(new BottomMenuData(MENU_SHARE));
                    dataList.add(new BottomMenuData(MENU_DELETE));
                    dataList.add(new BottomMenuData(MENU_RENAME));
                }
            } else {
                dataList.add(new BottomMenuData(MENU_SHARE));
                dataList.add(new BottomMenuData(MENU_DELETE));
            }
        }
        setBottomMenuData(dataList);
    }

    /**
     * Download appears only when onlyCollect is false. Move is always present, and the collect
     * item carries 1 when allCollect is true, otherwise 0.
     */
    public void setMenuForFolderSelection(boolean onlyCollect, boolean allCollect) {
        List<BottomMenuData> dataList = new ArrayList<>();
        if (!onlyCollect) {
            dataList.add(new BottomMenuData(MENU_DOWNLOAD));
        }
        dataList.add(new BottomMenuData(MENU_MOVE));
        if (allCollect) {
            dataList.add(new BottomMenuData(MENU_COLLECT, 1));
        } else {
            dataList.add(new BottomMenuData(MENU_COLLECT, 0));
        }
        setBottomMenuData(dataList);
    }

    /**
     * Same as setMenuForFolderSelection but without the move item.
     */
    public void setMenuForCollect(boolean onlyCollect, boolean allCollect) {
        List<BottomMenuData> dataList = new ArrayList<>();
        if (!onlyCollect) {
            dataList.add(new BottomMenuData(MENU_DOWNLOAD));
        }
        if (allCollect) {
            dataList.add(new BottomMenuData(MENU_COLLECT, 1));
        } else {
            dataList.add(new BottomMenuData(MENU_COLLECT, 0));
        }
        setBottomMenuData(dataList);
    }

    public void setDeleteOnlyMenu() {
        List<BottomMenuData> dataList = new ArrayList<>();
        dataList.add(new BottomMenuData(MENU_DELETE));
        setBottomMenuData(dataList);
    }

    /**
     * Builds the same single delete menu as setDeleteOnlyMenu.
     */
    public void getDeleteData() {
        List<BottomMenuData> dataList = new ArrayList<>();
        dataList.add(new BottomMenuData(MENU_DELETE));
        setBottomMenuData(dataList);
    }

    public Long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Copies the items into the shared list instead of keeping dataList, so later changes to the
     * caller's list have no effect.
     */
    public void setBottomMenuData(List<BottomMenuData> dataList) {
        menuData.clear();
        menuData.addAll(dataList);
        // More than five items wrap into rows of five; for example, 9 items give a row of 5 and a
        // row of 4. Five or fewer items sit in one row with one column per item.
        if (menuData.size() > 5) {
            rvBottom.setLayoutManager(new GridLayoutManager(context, 5));
        } else {
            // a grid needs at least one span, also for an empty menu
            rvBottom.setLayoutManager(new GridLayoutManager(context, Math.max(1, dataList.size())));
        }
        // A full refresh is used because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

    public void setLastClickTime(Long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * A null argument is ignored, and any earlier listener stays in place.
     */
    public void setListener(OnMenuItemClickListener onMenuItemClickListener) {
        if (onMenuItemClickListener != null) {
            menuListener = onMenuItemClickListener;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(BottomMenuData data);
    }
}
