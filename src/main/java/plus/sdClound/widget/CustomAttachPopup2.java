/*
 * An XPopup attach popup that shows the tips text from custom_bubble_attach_popup next to its
 * anchor view. The layout comes from getImplLayoutId, and the text is filled in once the popup is
 * created.
 */
package plus.sdClound.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import plus.sdClound.R;

/**
 * Description: 自定义依附于目标View的气泡弹窗
 */
public class CustomAttachPopup2 extends AttachPopupView {

    private String tips ;

    public CustomAttachPopup2(@NonNull Context context ,String tips) {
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
        // Null or empty tips keep whatever text the layout declares.
        if (!TextUtils.isEmpty(tips)){
            tv.setText(tips);
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅消费点击，不关闭弹窗
            }
        });
    }

}
