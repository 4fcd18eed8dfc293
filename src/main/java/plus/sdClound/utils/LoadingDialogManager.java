/*
 * Shows one reusable loading dialog per manager instance through a queue, and swaps content views
 * for NoDataView placeholders keyed by integer view types. showLoading builds the dialog once,
 * ties it to the Activity found by unwrapping the context and enqueues it; showNextDialog then
 * shows the head if its activity is alive. dismissLoading polls the head and dismisses it, and the
 * dismiss listener removes it from the queue and fires the cancel listener. Placeholder state
 * lives in two SparseArrays, filled on first use per type and read by restoreContent to swap the
 * original view back.
 */
package plus.sdClound.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayDeque;

import plus.sdClound.R;
import plus.sdClound.widget.NoDataView;

public class LoadingDialogManager {

    /**
     * Bound once when the dialog is built, so later calls can change the message of the same
     * dialog.
     */
    private TextView loadingText;
    // content view type
    private final static int VIEW_TYPE_0 = 0;
    private final static int VIEW_TYPE_1 = 1;
    private final static int VIEW_TYPE_2 = 2;
    private final static int VIEW_TYPE_3 = 3;
    private final static int VIEW_TYPE_4 = 4;
    private final static int VIEW_TYPE_5 = 5;
    private final static int VIEW_TYPE_6 = 6;
    private final static int VIEW_TYPE_7 = 7;
    private final static int VIEW_TYPE_8 = 8;
    private final static int VIEW_TYPE_9 = 9;
    private final static int VIEW_TYPE_10 = 10;
    private final static int VIEW_TYPE_11 = 11;

    //loading dialog
    private Dialog loadingDialog;
    /**
     * Read only when a type's NoDataView is first created, so setTopShow affects only placeholders
     * made after it.
     */
    private boolean topShow = false;
    /**
     * Holds the original content view per type; the first view registered under a type is kept and
     * later ones are ignored.
     */
    private SparseArray<View> contentViews = new SparseArray<>();
    private SparseArray<NoDataView> noDataViews = new SparseArray<>();

    public void showLoading(Context mContext) {
        showLoading(mContext, "加载中...");
    }

    public void showLoading(Context mContext, String mLoadingText) {
        if (mContext == null) {
            return;
        }
        showLoadingDialog(mContext, mLoadingText, R.layout.layout_dialog_progress);
    }


    /**
     * The first call for a type records the content view and creates its placeholder; later calls
     * only update image, text and retry button. The swap puts the placeholder into the content's
     * parent with the content's LayoutParams. It is appended at the end of the parent, not at the
     * content's former index.
     */
    private void showNoData(int viewType, View currentView, int noDataImageResource, String noDataText, String noDataAgainText) {

        if (contentViews.get(viewType, null) == null) {
            contentViews.put(viewType, currentView);
        }

        if (noDataViews.get(viewType, null) == null) {
            noDataViews.put(viewType, new NoDataView(contentViews.get(viewType).getContext(), topShow));
        }

        noDataViews.get(viewType).setNoDataImageResource(noDataImageResource);
        noDataViews.get(viewType).setNoDataText(noDataText);
        if (noDataAgainText == null || "".equals(noDataAgainText)) {
            noDataViews.get(viewType).setNoDataAgainVisivility(View.GONE);
        } else {
            noDataViews.get(viewType).setNoDataAgainText(noDataAgainText);
        }
        // The lambda goes through requestAgain, so a click uses whichever listener is set at that
        // moment.
        noDataViews.get(viewType).setAgainRequestListener(() -> {
            requestAgain();
        });

        // Prevents inserting a placeholder that is already in the view hierarchy a second time.
        if (noDataViews.get(viewType).isNoDataViewShow()) return;

        ViewGroup mViewGroup = (ViewGroup) contentViews.get(viewType).getParent();
        // A detached content view is not swapped, but the placeholder is still marked as showing.
        if (mViewGroup != null) {
            mViewGroup.removeView(contentViews.get(viewType));
            mViewGroup.addView(noDataViews.get(viewType), contentViews.get(viewType).getLayoutParams());
        }
        noDataViews.get(viewType).setNoDataViewShow(true);
    }

    /**
     * Only loadingDialog is ever enqueued, and never twice, so the queue holds zero or one entry
     * and removing loadingDialog removes the head. A head whose owner activity is gone is dropped
     * and the next one tried, until the queue is empty.
     */
    private void showNextDialog() {
        if (!dialogQueue.isEmpty()) {
            // show next dialog
            if (!dialogQueue.getFirst().isShowing()) {
                Activity activity = dialogQueue.getFirst().getOwnerActivity();
                //check activity is not null when you called #showLoading
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    dialogQueue.remove(loadingDialog);
                    showNextDialog();
                    return;
                } else {
                    dialogQueue.getFirst().show();
                }
            }
        }
    }


    /**
     * dialogs waiting to be shown; the loading dialog is reused rather than created every time
     */
    private ArrayDeque<Dialog> dialogQueue = new ArrayDeque<>();

    public void showLoadingDialog(Context mContext, String mLoadingText, int layout_res) {
        if (mContext == null) {
            return;
        }
        // Built on the first call only; later calls reuse it, so it keeps the context it was
        // constructed with.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext, R.style.progress_dialog);
            View mView = View.inflate(mContext, layout_res, null);
            loadingText = mView.findViewById(R.id.loadView);
            ImageView imageView = mView.findViewById(R.id.progress_bar);
            // The layout must hold an ImageView with id progress_bar whose drawable is an
            // AnimationDrawable, or this cast fails. The animation is started once, here.
            AnimationDrawable animationDrawable = ((AnimationDrawable) imageView.getDrawable());
            animationDrawable.start();
            if (mLoadingText != null) {
                loadingText.setText(mLoadingText);
            }
            loadingDialog.setContentView(mView);
            // The back key can cancel the dialog, which dismisses it and so runs
            // onLoadingDismissed; a touch outside cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener((DialogInterface dialog) -> {
                onLoadingDismissed(dialog);
            });
            // The dialog is already built at this point. If the context does not lead to a live
            // Activity, the dialog is thrown away and nothing is shown, and the next call builds
            // it again.
            Activity currentActivity = unwrapActivity(mContext);
            //check context must be activity context
            if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                loadingDialog = null;
                return;
            }
            if (loadingDialog.getOwnerActivity() == null) {
                loadingDialog.setOwnerActivity(currentActivity);
            }
            dialogQueue.add(loadingDialog);
        } else {
            // While the dialog is showing, neither its text nor the queue changes, and
            // showNextDialog below finds nothing to do.
            if (!loadingDialog.isShowing()) {
                if (mLoadingText != null && loadingText != null) {
                    loadingText.setText(mLoadingText);
                }
                //add dismiss dialog when show dialog again;
                if (!dialogQueue.contains(loadingDialog)) {
                    // Re-enqueues the dialog after a dismissal removed it, with the same
                    // live-Activity check as on first build.
                    Activity currentActivity = unwrapActivity(mContext);
                    //check context must be activity context
                    if (currentActivity == null || currentActivity.isDestroyed() || currentActivity.isFinishing()) {
                        loadingDialog = null;
                        return;
                    }
                    if (loadingDialog.getOwnerActivity() == null) {
                        loadingDialog.setOwnerActivity(currentActivity);
                    }
                    dialogQueue.add(loadingDialog);
                }
            }
        }
        showNextDialog();
    }

    /**
     * Follows getBaseContext through wrappers until an Activity is found. A ContextThemeWrapper
     * around an Activity gives that Activity; a chain that ends without one, such as the
     * application context, gives null.
     */
    private static Activity unwrapActivity(Context mContext) {
        if (mContext instanceof Activity) {
            return ((Activity) mContext);
        }
        if (mContext instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) mContext).getBaseContext());
        }

        return null;
    }

    /**
     * Registers the content view if the type has none yet, then swaps back only when that type's
     * placeholder exists and is showing. addView without params reuses the content's own
     * LayoutParams.
     */
    private void restoreContent(int viewType, View currentView) {

        if (contentViews.get(viewType, null) == null) {
            contentViews.put(viewType, currentView);
        }

        if (noDataViews.get(viewType, null) == null) return;

        if (!noDataViews.get(viewType).isNoDataViewShow()) return;

        ViewGroup mViewGroup = (ViewGroup) noDataViews.get(viewType).getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(noDataViews.get(viewType));
            mViewGroup.addView(contentViews.get(viewType));
        }

        noDataViews.get(viewType).setNoDataViewShow(false);

    }

    public interface AgainRequestListener {
        void request();
    }

    private void requestAgain() {
        if (againRequestListener != null) {
            againRequestListener.request();
        }
    }

    /**
     * Runs on every dismissal, whether it comes from dismissLoading or a user cancel, so the
     * cancel listener fires in both cases.
     */
    private void onLoadingDismissed(DialogInterface dialog) {

        if (dialogQueue != null && !dialogQueue.isEmpty()) {
            dialogQueue.remove(loadingDialog);
        }

        if (cancelRequestListener != null) {
            cancelRequestListener.cancel();
        }
    }

    /**
     * Polls the head, then skips dismiss and retries on the rest if its activity is missing or
     * destroyed. An empty queue makes this a no-op, and the later listener removal finds the
     * dialog already gone.
     */
    public void dismissLoading() {
        if (!dialogQueue.isEmpty()) {
            Dialog dialog = dialogQueue.pollFirst();
            showNextDialog();
            Activity activity = dialog.getOwnerActivity();
            //check activity is not null when you called #showLoading
            if (activity == null || activity.isDestroyed()) {
                dialogQueue.remove(loadingDialog);
                dismissLoading();
                return;
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Each restoreContentTypeN fixes the key, so the view passed must belong to the same type used
     * when the placeholder was shown.
     */
    public void restoreContentType2(View contentView) {
        restoreContent(VIEW_TYPE_2, contentView);
    }

    public void restoreContentType1(View contentView) {
        restoreContent(VIEW_TYPE_1, contentView);
    }

    public void restoreContentType8(View contentView) {
        restoreContent(VIEW_TYPE_8, contentView);
    }

    public void restoreContentType7(View contentView) {
        restoreContent(VIEW_TYPE_7, contentView);
    }

    public void restoreContentType3(View contentView) {
        restoreContent(VIEW_TYPE_3, contentView);
    }

    public void restoreContentType10(View contentView) {
        restoreContent(VIEW_TYPE_10, contentView);
    }


    public void restoreContentType0(View contentView) {
        restoreContent(VIEW_TYPE_0, contentView);
    }

    public void restoreContentType9(View contentView) {
        restoreContent(VIEW_TYPE_9, contentView);
    }


    public void restoreContentType11(View contentView) {
        restoreContent(VIEW_TYPE_11, contentView);
    }


    public void restoreContentType6(View contentView) {
        restoreContent(VIEW_TYPE_6, contentView);
    }

    public void restoreContentType5(View contentView) {
        restoreContent(VIEW_TYPE_5, contentView);
    }

    public void restoreContentType4(View contentView) {
        restoreContent(VIEW_TYPE_4, contentView);
    }


    /**
     * Shared by the retry button of every type's placeholder.
     */
    public void setAgainRequestListener2(AgainRequestListener againRequestListener) {
        this.againRequestListener = againRequestListener;
    }


    private AgainRequestListener againRequestListener;
    private CancelRequestListener cancelRequestListener;

    public void setCancelRequestListener(CancelRequestListener cancelRequestListener) {
        this.cancelRequestListener = cancelRequestListener;
    }

    public interface CancelRequestListener {
        void cancel();
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
    }

    public void onContentStubA(View contentView) {

    }

    public void onContentStubB(View contentView) {

    }

    public void onContentStubC(View contentView) {

    }

    public void onContentStubD(View contentView) {

    }

    public void onContentStubE(View contentView) {

    }

    public void onContentStubF(View contentView) {

    }

    public void onContentStubX(View contentView) {

    }

    public void onContentStubY(View contentView) {

    }

    public void onContentStubZ(View contentView) {

    }

    public void onContentStubG(View contentView) {

    }

    public void onContentStubJ(View contentView) {

    }

    public void onContentStubH(View contentView) {

    }


}
