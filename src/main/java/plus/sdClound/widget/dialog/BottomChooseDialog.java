/*
 * Shows a bottom-sheet style menu of five text actions that stays open while the user keeps
 * working with the screen behind it. The constructor inflates the layout through the overridden
 * setContentView, which binds every item to one shared click handler. It then sets window flags so
 * outside touches reach the underlying window and are reported back as outside events, which
 * onTouchEvent consumes. Three of the items close the menu; the other two are wired but take no
 * action here.
 */
package plus.sdClound.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import plus.sdClound.R;
import plus.sdClound.callback.CancelableCallback;
import plus.sdClound.utils.OnViewClickListener;

public class BottomChooseDialog extends Dialog {
    private CancelableCallback clickListener;
    private TextView moveView, deleteView, sidView, downloadView, collectionView;
    private Context context;

    public BottomChooseDialog(Context context) {
        super(context, R.style.bottomDialog);
        setContentView(R.layout.dialog_bottom_choose);
        setCancelable(true);
        // Without this flag the dialog window would be modal and take every touch on the screen;
        // with it, touches outside its bounds go to the windows behind.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Asks the window manager to send an ACTION_OUTSIDE event on an outside touch, which
        // onTouchEvent consumes instead of letting the default handling cancel the dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // Zero dim keeps the content behind fully visible.
        getWindow().setDimAmount(0f);
        this.context = context;
    }

    public void setClickListener(CancelableCallback listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Swallow touches outside the dialog so it stays open
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int id) {
        if (id == 0) return;
        super.setContentView(id);
        this.sidView = (TextView) findViewById(R.id.tv_sid);
        this.moveView = (TextView) findViewById(R.id.tv_move);
        this.deleteView = (TextView) findViewById(R.id.tv_delete);
        this.downloadView = (TextView) findViewById(R.id.tv_download);
        this.collectionView = (TextView) findViewById(R.id.tv_collection);
        sidView.setOnClickListener(itemClickListener);
        moveView.setOnClickListener(itemClickListener);
        deleteView.setOnClickListener(itemClickListener);
        downloadView.setOnClickListener(itemClickListener);
        collectionView.setOnClickListener(itemClickListener);
    }

    /**
     * Field initializers run right after the superclass constructor returns, so this listener
     * already exists when the constructor body calls setContentView and binds it to the items.
     */
    private OnViewClickListener itemClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Only delete, move and the tv_sid item dismiss; taps on download and collection match
            // no case and have no effect.
            switch (v.getId()) {
                case R.id.tv_delete:
                case R.id.tv_move:
                case R.id.tv_sid:
                    dismiss();
                    break;
            }
        }
    };
}
