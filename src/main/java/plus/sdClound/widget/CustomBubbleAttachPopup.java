/*
 * A bubble-style XPopup attach popup that reuses the custom_bubble_attach_popup layout. It fills
 * in the tips text when the popup is created and closes the popup when that text is tapped.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BubbleAttachPopupView;

import plus.sdClound.R;

/**
 * Description: 自定义依附于目标View的气泡弹窗
 */
public class CustomBubbleAttachPopup extends BubbleAttachPopupView {

    private String tips ;

    public CustomBubbleAttachPopup(@NonNull Context context ,String tips) {
        super(context);
        this.tips = tips ;
    }

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bubble_attach_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv = findViewById(R.id.tv) ;
        // Null or empty tips leave the layout's own text in place.
        if (!TextUtils.isEmpty(tips)){
            tv.setText(tips);
        }
        // Unlike CustomAttachPopup2, a tap on the text here calls dismiss() on this popup.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               CustomBubbleAttachPopup.this.dismiss();
            }
        });
    }

}
