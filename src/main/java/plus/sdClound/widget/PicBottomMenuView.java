/*
 * Shows a grid of bottom menu items in a RecyclerView and forwards item clicks to one listener.
 * The constructor inflates bottom_menu_view, binds rvBottom through ButterKnife and wires an
 * adapter over the menuItems list. setBottomMenuData refills that same list and picks the column
 * count, and buildMenu assembles the standard item set and passes it to setBottomMenuData.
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
import plus.sdClound.adapter.PicBottomMenuAdapter;
import plus.sdClound.data.BottomMenuData;

public class PicBottomMenuView extends FrameLayout {
	@BindView(R.id.rv_bottom)
	RecyclerView rvBottom;
	Context context;
	/**
	 * This list instance is passed to the adapter once and is never replaced; only its contents
	 * change.
	 */
	List<BottomMenuData> menuItems = new ArrayList<>();
	PicBottomMenuAdapter adapter;
	private OnMenuItemListener listener;
	/**
	 * Type tags passed to BottomMenuData to identify each menu action.
	 */
	public static final int MENU_TYPE_SELECT = 0x01;
	public static final int MENU_TYPE_SHARE = 0x02;
	public static final int MENU_TYPE_DELETE = 0x03;
	public static final int MENU_TYPE_COLLECT = 0x04;

	public PicBottomMenuView(@NonNull Context context) {
		this(context, null);
	}

	public PicBottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PicBottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.bottom_menu_view, this);
		// Binding must follow inflate so that rv_bottom exists when it is looked up.
		ButterKnife.bind(this);
		this.context = context;
		adapter = new PicBottomMenuAdapter(context, menuItems);
		// The forwarding call checks the listener at click time, so a listener set after
		// construction still receives clicks.
		adapter.setOnMenuItemClickListener(new PicBottomMenuAdapter.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(BottomMenuData data) {
				if (listener != null) {
					listener.onMenuClick(data);
				}
			}
		});
		rvBottom.setHasFixedSize(true);
		rvBottom.setAdapter(adapter);
	}

	/**
	 * Items go in the order share, select, collect, then delete. Delete is added only for
	 * non-directories, so the menu has 3 or 4 items; collect carries 1 when already collected,
	 * otherwise 0.
	 */
	public void buildMenu(boolean isDir, boolean isCollection) {
		List<BottomMenuData> menuItems = new ArrayList<>();
		menuItems.add(new BottomMenuData(MENU_TYPE_SHARE));
		menuItems.add(new BottomMenuData(MENU_TYPE_SELECT));
		menuItems.add(new BottomMenuData(MENU_TYPE_COLLECT, isCollection ? 1 : 0));
		if (!isDir) {
			menuItems.add(new BottomMenuData(MENU_TYPE_DELETE));
		}
		setBottomMenuData(menuItems);
	}

	public void checkIndexes(int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
		}
	}

	/**
	 * The list is cleared and refilled in place so it stays the same object the adapter was given.
	 * The column count is min(size, 5); for example, 4 items give 4 columns. The list must not be
	 * empty, because GridLayoutManager rejects a span count of 0.
	 */
	public void setBottomMenuData(List<BottomMenuData> items) {
		menuItems.clear();
		menuItems.addAll(items);
		if (menuItems.size() > 5) {
			rvBottom.setLayoutManager(new GridLayoutManager(context, 5));
		} else {
			rvBottom.setLayoutManager(new GridLayoutManager(context, items.size()));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null listener is ignored, so once a listener is set it cannot be cleared.
	 */
	public void setListener(OnMenuItemListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	public interface OnMenuItemListener {
		
		void onMenuClick(BottomMenuData menuData);
	}
}
