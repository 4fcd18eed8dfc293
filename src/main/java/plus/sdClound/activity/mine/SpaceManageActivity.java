/*
 * Shows how much storage the user has used, as a donut chart and a set of size labels. initView
 * moves the title bar below the status bar, links the details text and starts loading through
 * SpaceManagePresenter. onSpaceManageLoaded fills the file, cloud backup, safe file and unused
 * labels from the response. It then calls setupChart with the formatted used and total sizes for
 * the center text, and finally updatePieData, which builds the slices and redraws.
 */
package plus.sdClound.activity.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.math.BigDecimal;
import java.util.ArrayList;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.SpaceManageCallback;
import plus.sdClound.presenter.SpaceManagePresenter;
import plus.sdClound.response.SpaceManageResponse;
import plus.sdClound.utils.FileSizeUtils;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.PieChartValueFormatter;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.widget.CommonTitleBar;

/**
 * ARouter registers this screen under this path, so other screens open it by route rather than by
 * class.
 */
@Route(path = "/main/space_manage_act")
public class SpaceManageActivity extends RootActivity implements SpaceManageCallback {
    @BindView(R.id.titleView)
    CommonTitleBar titleView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.piechart)
    PieChart chart;
    /**
     * sizeFile, sizeAlbum and sizeHome show the file, cloud backup and safe file sizes, in that
     * order, as set in onSpaceManageLoaded.
     */
    @BindView(R.id.size_file)
    TextView sizeFile;
    @BindView(R.id.size_album)
    TextView sizeAlbum;
    @BindView(R.id.size_home)
    TextView sizeHome;
    @BindView(R.id.size_unused)
    TextView sizeUnused;
    /**
     * Created in initView and used there once to start loading.
     */
    private SpaceManagePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_manage;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the two-line center label: the used size, a newline, then "总空间：" and the total. The
     * used part, from 0 to its length, is enlarged 1.5x and bold. Everything from the newline to
     * the end is scaled to 0.9 and recoloured. For haveUsed "1.2GB", the bold range is 0–5 and the
     * second range starts at index 5, which is the newline.
     */
    private SpannableString buildCenterText(String haveUsed, String allSpace) {

        int startHave = 0;
        int endHave = haveUsed.length();

        String allSpaceSize="总空间："+allSpace;
        // The second part's spans start at the newline itself, because the newline comes right
        // after the used text.
        int startAll = endHave;

        SpannableString centerText = new SpannableString(haveUsed + "\n" + allSpaceSize);
        centerText.setSpan(new RelativeSizeSpan(1.5f), startHave, endHave, 0);
        centerText.setSpan(new StyleSpan(Typeface.NORMAL), startAll, centerText.length(), 0);
        centerText.setSpan(new ForegroundColorSpan(Color.parseColor("#324058")), startAll, centerText.length(), 0);
        centerText.setSpan(new RelativeSizeSpan(0.9f), startAll, centerText.length(), 0);
        // startHave to startAll covers the same range as the used text, so only the first line is
        // bolded.
        centerText.setSpan(new StyleSpan(Typeface.BOLD), startHave, startAll, 0);
        centerText.setSpan(new ForegroundColorSpan(Color.parseColor("#949596")),startAll, centerText.length(), 0);
        return centerText;
    }

    /**
     * Configures the donut: percent values, no description, a white hole at 65% radius with the
     * center label drawn inside, touch rotation on and tap highlighting off. The two arguments are
     * only passed on to buildCenterText. Because this runs on every load, the center text is
     * replaced each time.
     */
    private void setupChart(String haveUsed, String allSpace) {


        // 只显示百分比
        chart.setUsePercentValues(true);
        // 不绘制描述
        chart.getDescription().setEnabled(false);

        // The later setExtraOffsets call replaces these offsets with 20 on the left and right and
        // 0 on the top and bottom.
        chart.setExtraOffsets(5, 10, 5, 5);
        // 设置无数据时显示的文本
        chart.setNoDataText("暂无数据");
        // 设置拖拽减速的摩擦系数
        chart.setDragDecelerationFrictionCoef(0.95f);
        // 绘制中间的文本
        chart.setCenterText(buildCenterText(  haveUsed,   allSpace));
        chart.setExtraOffsets(20f, 0f, 20f, 0f);


        // 设置是否绘制中间的圆孔
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        // 设置中间透明圆空的颜色
        chart.setTransparentCircleColor(Color.BLUE);
        // 设置中间透明圆空的颜色的透明度
        chart.setTransparentCircleAlpha(110);
        // 设置中间的圆空的半径
        chart.setHoleRadius(65f);
        // 设置中间的透明圆空的半径
        chart.setTransparentCircleRadius(10f);
        // 设置是否绘制中间的文本
        chart.setDrawCenterText(true);

        // 设置初始旋转的角度
        chart.setRotationAngle(0);
        // 设置是否可以通过手指旋转
        chart.setRotationEnabled(true);
        // 设置点击时是否高亮
        chart.setHighlightPerTapEnabled(false);

        //设置触发对应事件监听
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            // Both listener methods are empty, and with per-tap highlighting off no selection is
            // shown.
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Appends one slice and its matching color per non-empty category, in the order file, cloud
     * backup, safe file, unused, so entries and colors stay paired by index. Each value is
     * size/storeSize rounded half-up to four decimals. A zero-byte category is skipped, and any
     * non-zero one below 1% is raised to 0.01 so it stays visible. Example: 52428800 bytes of
     * files in a 10737418240-byte store gives 0.0048828, which rounds to 0.0049, so the slice
     * becomes 0.01.
     */
    private void fillPieEntries(ArrayList<PieEntry> entries,
                                ArrayList<Integer> colors,
                                long fileSize,long cloudBackupSize,long safeFileSize,double storeSize,long unUseSize,
                                boolean isShowUnUse) {

        // storeSize is a double, so these divisions are floating-point even though the sizes are
        // longs.
        float filePercent = new BigDecimal(fileSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        float cloudPercent = new BigDecimal(cloudBackupSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        float safePercent = new BigDecimal(safeFileSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        float unUsePercent = new BigDecimal(unUseSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
        //文件

        if (fileSize!=0&&filePercent < 0.01f) {
            entries.add(new PieEntry(0.01f));
            colors.add(Color.parseColor("#59CB76"));
        } else{
            if (fileSize!=0) {
                entries.add(new PieEntry(new BigDecimal(fileSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue()));
                colors.add(Color.parseColor("#59CB76"));
            }
        }
        //云备份
        if (cloudBackupSize!=0&&cloudPercent < 0.01f) {
            entries.add(new PieEntry(0.01f));
            colors.add(Color.parseColor("#48A1FF"));
        } else{
            if (cloudBackupSize!=0) {
                entries.add(new PieEntry(new BigDecimal(cloudBackupSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue()));
                colors.add(Color.parseColor("#48A1FF"));
            }
        }
        //安全文件
        if (safeFileSize!=0&&safePercent < 0.01f) {
            entries.add(new PieEntry(0.01f));
            colors.add(Color.parseColor("#FBD44B"));
        } else{
            if (safeFileSize!=0) {
                entries.add(new PieEntry(new BigDecimal(safeFileSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue()));
                colors.add(Color.parseColor("#FBD44B"));
            }
        }
        //未使用空间
        if (isShowUnUse) {
            // The unused slice is considered only when the caller passes true, which updatePieData
            // does only when usage fits within the store.
            if (unUseSize!=0&&unUsePercent < 0.01f) {
                entries.add(new PieEntry(0.01f));
                colors.add(Color.parseColor("#B3C4C5"));
            } else {
                if (unUseSize!=0) {
                    entries.add(new PieEntry(new BigDecimal(unUseSize/storeSize).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue()));
                    colors.add(Color.parseColor("#B3C4C5"));
                }
            }
        }
    }

    /**
     * Turns the response sizes into chart data. When used space exceeds the store size, the used
     * total becomes the denominator and the unused slice is dropped. For a store of 100 and used
     * space of 120, unUseSize is -20 and each used part is divided by 120. With percent values on,
     * the chart shows each slice relative to the sum of all slice values, and that sum includes
     * any 0.01 floors.
     */
    private void updatePieData(SpaceManageResponse.DataBean  data) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        //已用
        long fileSize = data.getFileSize();
        long cloudBackupSize = data.getCloudBackupSize();
        long safeFileSize = data.getSafeFileSize();
        //总共
        long storeSize = data.getStoreSize();
        //未使用空间
        long haveUsedSize = fileSize+cloudBackupSize+safeFileSize;
        long unUseSize = storeSize-fileSize-cloudBackupSize-safeFileSize;
        if (haveUsedSize>storeSize) {
            fillPieEntries(entries, colors,fileSize,cloudBackupSize,safeFileSize,haveUsedSize,unUseSize,false);
        }else {
            fillPieEntries(entries, colors,fileSize,cloudBackupSize,safeFileSize,storeSize,unUseSize,true);
        }
        // This label would only appear in the legend, which is disabled below.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setSliceSpace(3f);

        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);


        // The value line starts at 90% of the slice radius, then runs in two segments of 0.2 and
        // 0.4 out to the labels outside the slices.
        dataSet.setValueLinePart1OffsetPercentage(90);
        dataSet.setValueLinePart1Length(0.2f);


        dataSet.setValueLinePart2Length(0.4f);

        // 数值显示在扇区外侧
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        // 最终数据
        PieData data1 = new PieData(dataSet);
        // The formatter is given the chart, so the label text comes from PieChartValueFormatter.
        data1.setValueFormatter(new PieChartValueFormatter(chart));
        data1.setValueTextSize(9);
        data1.setValueTextColor(Color.BLACK);

        chart.setData(data1);

        chart.getLegend().setEnabled(false);

        // Clears any highlighted slice before the redraw with the new data.
        chart.highlightValues(null);

        // Redraws the chart with the data set just above.
        chart.invalidate();
        //刷新图表
    }

    /**
     * Divides the size by 1024 until it is under 1024, takes the unit reached at that step, then
     * truncates to two decimals. For 1536, the loop divides once to 1.5 and returns "1.50KB". For
     * 1048575, it reaches 1023.999 and returns "1023.99KB" rather than rounding up to the next
     * unit.
     */
    public static String formatFileSize(float size) {
        String resultSize = "";
        String resultUnit = "";
        String[] units = {"B", "KB","M", "G", "T" };
        for (int i=0; i < units.length;i++) {
            if (size < 1024 ) {//是否可以继续向下装换（基本上按照每千字节 1024 为换算单位）
                resultSize = String.valueOf(size); //得到完整的容量值
                resultUnit = units[i];//确定已到达完整容量单位
                break;
            }
            size  = size/(float)1024;//向下转换
        }
        // ROUND_DOWN truncates, so 2.999 becomes 2.99.
        resultSize = new BigDecimal(resultSize).setScale(2, BigDecimal.ROUND_DOWN).toString();
        return resultSize+resultUnit;
    }

    @Override
    protected void initView() {

        // Uses the status bar height as the top margin so the title bar sits below the status bar.
        ConstraintLayout.LayoutParams lptitle = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        lptitle.topMargin = StatusBarUtils.getStatusBarHeight();
        titleView.setLayoutParams(lptitle);

        // The right-hand "明细" text opens the space details route.
        titleView.setRightTextVisible("明细");
        titleView.setRightTextClickListener(new OnViewClickListener(){
            @Override
            public void onViewClick(View v) {
                ARouter.getInstance().build("/main/space_details_act").navigation();
            }
        });
        // Loading starts only after the views are bound, because onSpaceManageLoaded writes
        // straight into them.
        presenter = new SpaceManagePresenter(this);
        presenter.loadSpaceManage(this);

    }

    /**
     * Fills the labels and the chart from one response. Used space is the sum of the file, cloud
     * backup and safe file sizes. If that sum exceeds the store size, unused space is shown as
     * "0B" instead of a negative amount.
     */
    @Override
    public void onSpaceManageLoaded(SpaceManageResponse data) {
        sizeFile.setText(FileSizeUtils.formatSize(data.getData().getFileSize(),true));
        sizeAlbum.setText(FileSizeUtils.formatSize(data.getData().getCloudBackupSize(),true));
        sizeHome.setText(FileSizeUtils.formatSize(data.getData().getSafeFileSize(),true));
        long haveUsedSize = data.getData().getFileSize()
                +data.getData().getCloudBackupSize()
                +data.getData().getSafeFileSize();
        if (haveUsedSize>data.getData().getStoreSize()) {
            sizeUnused.setText("0B");
        }else{
            // The long difference is widened to float for formatFileSize, while the other labels
            // use FileSizeUtils.formatSize.
            String total = formatFileSize(data.getData().getStoreSize() - haveUsedSize);
            sizeUnused.setText(total);
        }
        // The center text gets the same used and total figures, formatted with FileSizeUtils.
        setupChart(FileSizeUtils.formatSize(haveUsedSize,true),
                FileSizeUtils.formatSize(data.getData().getStoreSize(),true));

        updatePieData(data.getData());

    }
}
