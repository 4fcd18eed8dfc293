package plus.sdClound.listener;

import plus.sdClound.callback.CancelableCallback;

/**
 * The two buttons of a confirm dialog. It is the dialogs' CancelableCallback with its success
 * named onConfirm, so a dialog that takes a CancelableCallback (DeleteDialog) takes this too.
 */
public interface OnDialogClickListener extends CancelableCallback {

    void onConfirm();

    void onCancel();

    @Override
    default void onSuccess() {
        onConfirm();
    }
}
