/*
 * Fragment version of the page-state base. The view is inflated once from getLayoutId and cached
 * in contentView, so a later onCreateView hands back the same view. initView locates view_main and
 * its parent. showError and showContent swap visibility by viewState, with the error layout
 * inflated into that parent the first time it is needed. Unlike the activity, the error message
 * text is not set here. The fragment also holds the ReInitCallback that
 * FragmentStackManager.notifyReInit calls.
 */
package plus.sdClound.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import plus.sdClound.R;

public abstract class RootFragment extends BaseFragment implements PageStateView {

  private static final int STATE_CONTENT = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_ERROR = 2;
  /**
   * Stays null until setReInitCallback is called; notifyReInit reads it through getReInitCallback.
   */
  protected FragmentStackManager.ReInitCallback reInitCallback;
  private ViewGroup rootView;
  private View loadingView;
  private View errorView;
  private ViewGroup contentView2;

  private int errorLayoutId = R.layout.view_error;
  private int viewState = STATE_CONTENT;
  private boolean errorInflated = false;

  /**
   * 隐藏当前页面状态
   */
  private void hideCurrentState() {
    switch (viewState) {
    case STATE_CONTENT:
      contentView2.setVisibility(View.GONE);
      break;
    case STATE_LOADING:
      loadingView.setVisibility(View.GONE);
      break;
    case STATE_ERROR:
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }
      break;
    default:
      break;
    }
  }

  @Override protected void initView() {
    // Returns quietly before the view exists, which leaves contentView2 and rootView null.
    if (getView() == null) {
      return;
    }
    contentView2 = getView().findViewById(R.id.view_main);

    if (contentView2 == null) {
      throw new IllegalStateException("The subclass of RootActivity must contain a View named 'view_main'.");
    }
    if (!(contentView2.getParent() instanceof ViewGroup)) {
      throw new IllegalStateException("view_main's ParentView should be a ViewGroup.");
    }
    rootView = (ViewGroup) contentView2.getParent();
    contentView2.setVisibility(View.VISIBLE);
  }

  @Override public void showError(int type, String msg) {
    if (viewState == STATE_ERROR) {
      return;
    }
    if (!errorInflated) {
      errorInflated = true;
      // Attaches the error layout to view_main's parent, so it shows as a sibling of the content.
      View.inflate(context, errorLayoutId, rootView);
      errorView = rootView.findViewById(R.id.view_error);
      if (errorView == null) {
        throw new IllegalStateException("A View should be named 'view_error' in ErrorLayoutResource.");
      }
    }
    // Runs before viewState changes, because hideCurrentState reads the old state.
    hideCurrentState();
    viewState = STATE_ERROR;
    errorView.setVisibility(View.VISIBLE);
  }

  @Override public void showContent() {
    if (viewState == STATE_CONTENT) {
      return;
    }
    hideCurrentState();
    viewState = STATE_CONTENT;
    contentView2.setVisibility(View.VISIBLE);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Cached view is reused across onCreateView calls and inflated with no parent.
    if (contentView == null) {
      contentView = inflater.inflate(getLayoutId(), null);
    }
    return contentView;
  }

  @Override public void loadData() {
  }

  @Override public void onReload() {
  }

  @Override public void onUserInvisible() {
  }

  @Override public void onRetry() {
  }

  public FragmentStackManager.ReInitCallback getReInitCallback() {
    return reInitCallback;
  }

  public void setReInitCallback(FragmentStackManager.ReInitCallback onReInit) {
    reInitCallback = onReInit;
  }
}
