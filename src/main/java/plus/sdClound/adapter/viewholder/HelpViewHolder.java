/*
 * Shows one expandable help entry: a title row with an arrow and, beneath it, a WebView holding
 * the entry's HTML detail. A click on the row flips the item's down flag and notifies the
 * HelpItemClickListener with the stored position. Each bindData call then reads down together with
 * open, the arrow's current state, to show or hide the WebView and rotate or reset the arrow.
 * Links tapped inside the HTML go to the same listener with their url instead of loading.
 */
package plus.sdClound.adapter.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import plus.sdClound.utils.StringUtils;

import plus.sdClound.R;
import plus.sdClound.data.HelpAndFeedData;
import plus.sdClound.utils.OnViewClickListener;

public class HelpViewHolder extends RecyclerView.ViewHolder{
    TextView titleView;

    public RelativeLayout rightLayout;
    ConstraintLayout titleLayout;
    ConstraintLayout webLayout;
    BridgeWebView webView;

    RotateAnimation rotateAnimation;

    /**
     * The item and position are kept from the latest bind so clickListener acts on whatever item
     * this recycled view shows now.
     */
    HelpAndFeedData data;
    int position;
    public HelpViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        rightLayout = itemView.findViewById(R.id.rl_right);
        titleLayout = itemView.findViewById(R.id.cl_title);
        webLayout = itemView.findViewById(R.id.cl_web);
        webView = itemView.findViewById(R.id.webView);
    }

    public void bindData(int position,HelpAndFeedData item){
        titleView.setText(item.getTitle());
        data = item;
        this.position = position;
        String webContent = item.getDetail();
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new client is set on every bind. Every link navigation inside the WebView is cancelled
        // by returning true. The url goes to the listener only when StringUtils.isEmpty(url) is false, together
        // with the position captured at this bind.
        webView.setWebViewClient(new BridgeWebViewClient(webView){@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(!StringUtils.isEmpty(url)) {
                if (listener!=null){
                    listener.onItemClick(position,url);
                }
            }
            return true;
        }
        });
        // The detail is wrapped in a fixed page whose style sets 13px text for all elements and
        // grey paragraph text. It is loaded with a null base URL as utf-8 HTML.
        String htmlString = "<html><head><title></title><style>* {font-size:13px;}p {color:#6B6F77;}</style></head><body>"+webContent+"</body></html>";
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);

        // The handler is attached only here, after data is assigned, because clickListener
        // dereferences data.
        itemView.setOnClickListener(clickListener);

        // isDown is the wanted state and isOpen is the arrow's state. Of the four combinations,
        // opening and closing animate and update open, so each turn runs once. The other two just
        // hold or reset the arrow.
        if(item.isDown()){
            webLayout.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundResource(R.drawable.gradient_list_item_choose);
            if(!item.isOpen()){
                // Opening turns the arrow from 0 to 90 degrees about its centre over 200 ms after
                // a 10 ms delay. fillAfter keeps it at 90 once the turn is done.
                rotateAnimation = new RotateAnimation(0f, 90f, //起始角度到终止角度
                        Animation.RELATIVE_TO_SELF, 0.5f,  //确定中心点-X坐标类型:自身的50%位置
                        Animation.RELATIVE_TO_SELF, 0.5f); //确定中心点-Y坐标类型:自身的50%位置

                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(200);
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setStartOffset(10);
                rotateAnimation.setFillAfter(true);
                rightLayout.startAnimation(rotateAnimation);
                item.setOpen(true);
            }else {
                // When the item is already open, for example on a rebind, a 90-to-90 rotation with
                // fillAfter pins the arrow at 90 without visible motion.
                rotateAnimation = new RotateAnimation(90f, 90f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rightLayout.startAnimation(rotateAnimation);
            }
        }else {
            if(item.isOpen()){
                // Closing runs the reverse 90-to-0 turn, then clears the WebView's cache and
                // removes its child views.
                rotateAnimation = new RotateAnimation(90f, 0f, //起始角度到终止角度
                        Animation.RELATIVE_TO_SELF, 0.5f,  //确定中心点-X坐标类型:自身的50%位置
                        Animation.RELATIVE_TO_SELF, 0.5f); //确定中心点-Y坐标类型:自身的50%位置

                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(200);
                rotateAnimation.setRepeatCount(0);
                rotateAnimation.setStartOffset(10);
                rotateAnimation.setFillAfter(true);
                rightLayout.startAnimation(rotateAnimation);
                item.setOpen(false);
                webView.clearCache(true);
                webView.removeAllViews();
            }else {
                // When the item is closed and already at rest, clearAnimation drops any rotation
                // still held on the arrow, returning it to its unrotated pose.
                rightLayout.clearAnimation();
            }
            titleLayout.setBackgroundResource(R.drawable.gradient_fff4f5f6_fff);
            webLayout.setVisibility(View.GONE);
        }
    }

    OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Toggles down and reports an empty url, which sets a row click apart from a link
            // click. The new state shows only when bindData runs again for this item.
            if(data.isDown()) {
                data.setDown(false);
            }else {
                data.setDown(true);
            }
            if(listener!=null){
                listener.onItemClick(position,"");
            }
        }

    };


    public interface HelpItemClickListener {
        void onItemClick(int position,String url);
    }

    /**
     * The listener is read at click time, so it may be set before or after bindData. While it is
     * null, row clicks still toggle down and links are still swallowed.
     */
    HelpItemClickListener listener;
    public void setOnItemClickListener(HelpItemClickListener mOnClickItemListener) {
        listener = mOnClickItemListener;
    }
}
