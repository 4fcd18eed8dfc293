/*
 * Supplies a ball widget with its items: a ball count that starts at 20 and can be changed with
 * setCount, a level for each position, and a newly inflated view per ball whose click is passed by
 * position to an optional listener.
 */
package plus.sdClound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plus.sdClound.R;
import plus.sdClound.widget.ball.BallAdapter;

public class BallViewAdapter extends BallAdapter {

    /**
     * Default number of balls; setCount replaces it with no range check, and getBallCount and
     * getCount both return it.
     */
    private int count = 20; //孩子的数量
    private BallItemClickListener itemClickListener;

    @Override
    public int getBallCount() {
        return this.count; //孩子的数量
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getLevel(int position) {
        // Levels cycle through 0 to 4, so position 7 gives level 2 and position 10 gives level 0.
        return position % 5;
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        View ballView = LayoutInflater.from(context).inflate(R.layout.item_ball_view,parent,false);
        // The listener field is read when the click happens, not when the view is built, so a
        // listener set after the views exist still receives clicks.
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position); // 调用接口方法来处理点击事件
                }
            }
        });
        return ballView;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {
        // 透明颜色 0-255 表示不透明度
        Color.argb((int)((1-alpha)*255), 255, 255, 255);
    }
    public int getCount(){
        return this.count;
    }
    // 定义接口
    public interface BallItemClickListener {
        void onItemClick(int position); // 点击事件回调方法
    }
    public void setItemClickListener(BallItemClickListener ballItemClick){
        this.itemClickListener = ballItemClick;
    }
    public void setCount(int count){
        this.count = count;
    }

}
