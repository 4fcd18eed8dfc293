/*
 * Reports the vertical scroll position to one listener both during touch and after release. Each
 * touch event reports the current scrollY. On ACTION_UP a handler polls every 20 ms until the
 * position stops changing, which also covers fling movement.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
	private OnScrollListener listener;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	/**
	 * The last position reported; the polling loop compares against it to decide whether to keep
	 * going.
	 */
	private int lastScrollY;

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	/**
	 * Polls every 20 ms while scrollY keeps changing and stops once two reads match, so fling
	 * movement after release is reported too.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();

			if (listener != null) {
				listener.onScroll(scrollY);
			}
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
			}
		}
	};

	/**
	 * The position is recorded on every touch event, so polling after ACTION_UP starts from the
	 * latest value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			lastScrollY = this.getScrollY();
			listener.onScroll(lastScrollY);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
				break;

			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Accepts null, which turns off reporting, since both callers check for null.
	 */
	public void setScrolListener(OnScrollListener listener) {
		this.listener = listener;
	}

}
