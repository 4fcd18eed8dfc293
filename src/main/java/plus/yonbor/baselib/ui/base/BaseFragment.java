/*
 * Gives fragments toast helpers that take their context from AppContextHolder rather than from the
 * fragment; showToast skips null or blank messages such as "  ".
 */
package plus.yonbor.baselib.ui.base;

import android.os.Bundle;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

import plus.yonbor.baselib.base.AppContextHolder;

public class BaseFragment extends RxFragment {

    public void showToastRes(int res) {
        Toast.makeText(AppContextHolder.getContext(), res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showToast(String msg) {
        if (msg != null && !msg.trim().equals("")) {
            Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
