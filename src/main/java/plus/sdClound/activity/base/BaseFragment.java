/*
 * A base fragment that loads its data lazily, calling loadData only once its view exists and the
 * user can see it, and onUserInvisible when it is hidden again. setUserVisibleHint and
 * onActivityCreated each check both flags, so whichever arrives last starts the load.
 * onViewCreated binds views and runs the subclass set-up hooks, and the remaining helpers show
 * toasts, toggle the keyboard and forward states to an optional LoadingLayout.
 */
package plus.sdClound.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import plus.sdClound.app.AppApplication;
import plus.yonbor.baselib.widget.loading.LoadingLayout;

public abstract class BaseFragment extends plus.yonbor.baselib.ui.base.BaseFragment {
    /**
     * These three are filled in onCreate from the host activity and stay set for the fragment's
     * life.
     */
    public Context context;
    public BaseActivity activity;
    public AppApplication app;
    /**
     * Null unless a subclass assigns it; the state helpers skip their work while it is null.
     */
    public LoadingLayout loadingLayout;

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getActivity().getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
    }

    public View contentView;

    //Fragment的View加载完毕的标记
    public boolean viewCreated = false;

    //Fragment对用户可见的标记
    public boolean userVisible = false;

    /**
     * Not read or written by the shown code.
     */
    public boolean dataLoaded = false;

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public abstract void loadData();

    public abstract void onUserInvisible();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    /*
     *View已经初始化完毕
     */
        viewCreated = true;
        // Covers a visible hint that came before the view existed; if none came,
        // setUserVisibleHint triggers the load later.
        if (userVisible) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        app = (AppApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /*
     * Set-up hooks, called once each by onViewCreated in this order after initView. Fragments override
     * the ones they need.
     */
    protected void initViews() {
    }

    protected void initEventAndData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so visibility hints between now and the next onActivityCreated are only
        // recorded, not acted on.
        viewCreated = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so fields bound by ButterKnife are set when initView runs.
        ButterKnife.bind(this, view);
        //调用子类的view方法，可进行初始化操作
        initView();
        initViews();
        initEventAndData();

    }

    @Override
    public void showToast(String text) {
        // Null, empty and whitespace-only text, e.g. "  ", show nothing.
        if (text == null || "".equals(text.trim())) {
            return;
        }
        // The application context is used for the toast, but getActivity() is still dereferenced,
        // so the fragment must be attached.
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {

        // Acts only when a view in the host activity has focus in a window, and like showKeyboard
        // it needs the fragment attached.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * userVisible is always recorded. loadData and onUserInvisible run only after
     * onActivityCreated set viewCreated; a visible hint that came earlier is answered there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            loadData();
        } else {
            onUserInvisible();
        }
    }

    public void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }


    public void showEmptyState() {
        if (loadingLayout != null) {
            loadingLayout.showEmpty();
        }
    }

    public void showEmptyView(View view) {
        if (loadingLayout != null) {
            loadingLayout.showEmptyView(view);
        }
    }

    public void showLoadFailed() {
        showErrorState("加载失败，点击重试");
    }

    public void showErrorState(String errorMsg) {
        if (loadingLayout != null) {
            loadingLayout.showError(errorMsg);
        }
    }
}
