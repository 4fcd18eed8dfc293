package plus.yonbor.baselib.widget.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and swaps it for a loading, empty or error state in place.
 */
public class LoadingLayout extends FrameLayout {

    private final View content;
    private View stateView;
    private OnClickListener retryListener;

    /** Puts this layout where content was in its parent, with content inside. */
    public LoadingLayout(View content) {
        super(content.getContext());
        this.content = content;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            parent.addView(this, index, params);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    /** Shows the content again. */
    public void hide() {
        removeState();
        content.setVisibility(VISIBLE);
    }

    public void showLoading() {
        ProgressBar progress = new ProgressBar(getContext());
        showState(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showEmpty() {
        showState(text(getContext(), "暂无数据"), null);
    }

    /** An error message; a tap on it calls the retry listener. */
    public void showError(String message) {
        TextView error = text(getContext(), message);
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        showState(error, null);
    }

    public void showEmptyView(View view) {
        showState(view, null);
    }

    public void showLayout(int layoutId) {
        showState(LayoutInflater.from(getContext()).inflate(layoutId, this, false), null);
    }

    private static TextView text(Context context, String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void showState(View view, LayoutParams params) {
        removeState();
        content.setVisibility(GONE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = view;
    }

    private void removeState() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
    }
}
