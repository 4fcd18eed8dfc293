/*
 * Base activity that inflates the subclass layout, binds views with ButterKnife, creates a handler
 * and a FragmentStackManager, then runs a fixed chain of set-up hooks inside onCreate. Its
 * initView needs a view with id view_main and uses that view's parent as the host for an error
 * layout, inflated lazily on the first showError. showError and showContent swap visibility using
 * viewState, hiding whatever is current before showing the next view. The handler forwards
 * messages to dispatchMessage while the activity can still be reached, and its queue is cleared in
 * onDestroy.
 */
package plus.sdClound.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

import plus.sdClound.R;

/**
 * 基础Activity,给所有子类提供方法
 *
 */
public abstract class RootActivity extends BaseActivity implements PageStateView {

  public Handler handler;
  protected FragmentStackManager fragmentManagerHelper;
  private static final int STATE_CONTENT = 0;
  private static final int STATE_LOADING = 1;
  private static final int STATE_ERROR = 2;

  private ViewGroup rootView;
  private View loadingView;
  private View errorView;
  private ViewGroup contentView;
  private TextView errorText;

  private int errorLayoutId = R.layout.view_error;
  /**
   * Starts as content, matching initView making view_main visible.
   */
  private int viewState = STATE_CONTENT;
  /**
   * Ensures the error layout is attached to rootView at most once.
   */
  private boolean errorInflated = false;

  /**
   * 隐藏当前页面状态
   */
  private void hideCurrentState() {
    switch (viewState) {
    case STATE_CONTENT:
      contentView.setVisibility(View.GONE);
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

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
    setContentView(contentView);//view添加到界面
    // Runs after setContentView so the views to bind already exist.
    ButterKnife.bind(this);
    // The Handler is created in onCreate on the main thread, so its messages run there; it exists
    // before any hook runs, so hooks can post to it.
    handler = new ActivityHandler(this);
    fragmentManagerHelper = new FragmentStackManager(getSupportFragmentManager());
    onPreInit();
    onBeforeInit();
    initExtra();
    initView();
    initViews();
    setupViews();
    initListener();
    initListeners();
    initData();
    onAfterInit();
  }

  /*
   * Set-up hooks, called once each by onCreate in this order, after the layout is set and bound:
   * onPreInit, onBeforeInit, initExtra, initView (finds view_main), initViews, setupViews,
   * initListener, initListeners, initData, onAfterInit. Screens override the ones they need.
   */

  public void onPreInit() {
  }

  public void onBeforeInit() {
  }

  public void initExtra() {
  }

  protected void initViews() {
  }

  protected void setupViews() {
  }

  public void initListener() {
  }

  protected void initListeners() {
  }

  public void onAfterInit() {
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    clearHandlerMessages();
  }

  private void clearHandlerMessages() {
    if (handler != null) {
      // A null token removes every pending callback and message, so none run after destroy.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override protected void initView() {
    contentView = findViewById(R.id.view_main);

    if (contentView == null) {
      throw new IllegalStateException("The subclass of RootActivity must contain a View named 'view_main'.");
    }
    if (!(contentView.getParent() instanceof ViewGroup)) {
      throw new IllegalStateException("view_main's ParentView should be a ViewGroup.");
    }
    // The error layout is inflated into this parent, making it a sibling of view_main.
    rootView = (ViewGroup) contentView.getParent();
    contentView.setVisibility(View.VISIBLE);
  }

  @Override public void showError(int type, String msg) {
    // A second call while already in the error state returns here, so a new msg does not replace
    // the shown text.
    if (viewState == STATE_ERROR) {
      return;
    }
    if (!errorInflated) {
      errorInflated = true;
      // Inflating with a root attaches the layout to rootView and returns rootView, hence the
      // lookups on rootView that follow.
      View.inflate(context, errorLayoutId, rootView);
      errorView = rootView.findViewById(R.id.view_error);
      errorText = rootView.findViewById(R.id.tv_error);
      if (errorView == null) {
        throw new IllegalStateException("A View should be named 'view_error' in ErrorLayoutResource.");
      }
    }
    // Must run before viewState changes, because hideCurrentState picks the view to hide from the
    // old state.
    hideCurrentState();
    viewState = STATE_ERROR;
    errorText.setText(msg);
    errorView.setVisibility(View.VISIBLE);
  }

  @Override public void showContent() {
    if (viewState == STATE_CONTENT) {
      return;
    }
    hideCurrentState();
    viewState = STATE_CONTENT;
    contentView.setVisibility(View.VISIBLE);
  }

  /**
   * 用于接收子线程发送来的消息
   *
   * @param msg 消息对象
   */
  public void dispatchMessage(Message msg) {
  }

  @Override public void onRetry() {
  }

  @Override public void onReload() {
  }

  /**
   * 避免handle内存泄漏 Activity 对Handle.Callback 弱引用 ，更改 Handle生命周期与 Activity的生命周期一致
   */
  static class ActivityHandler extends Handler {
    /**
     * A weak reference lets the activity be collected while messages are still queued.
     */
    private WeakReference<RootActivity> activityRef;

    ActivityHandler(RootActivity ui) {
      activityRef = new WeakReference<>(ui);
    }

    @Override public void handleMessage(Message msg) {
      // Messages that arrive after the activity is gone are dropped.
      if (null != activityRef && null != activityRef.get()) {
        activityRef.get().dispatchMessage(msg);
      }
    }
  }
}
