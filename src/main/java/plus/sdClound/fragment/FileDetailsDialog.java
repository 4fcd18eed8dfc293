/*
 * Shows a bottom-style details sheet for the single file or folder passed in the "entity"
 * argument: its name, creation time with weekday, an identifier row, a size line and a thumbnail.
 * onCreateView binds the views to fields and then picks one of four display paths from the
 * entity's type and private flag. The folder path fills its rows from a network request, and the
 * picture path reads its size from a Glide bitmap load; both finish after the view has been
 * returned. Two icons copy the name or the identifier to the system clipboard, and the close icon
 * or a tap on the root layout dismisses.
 */
package plus.sdClound.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import plus.sdClound.R;
import plus.sdClound.bean.FileDetailsBean;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.response.FolderDetailsResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WindowUtils;

/**
 * 文件详情
 */
public class FileDetailsDialog extends DialogFragment {

    /**
     * These views and the entity are kept as fields because the folder request callback, the Glide
     * target and the copy handlers use them after onCreateView has returned.
     */
    private TextView sizeText;
    private TextView sidValue;
    private FileDetailsBean fileBean;
    private TextView sidLabel;
    private ImageView copySidIcon;
    private ImageView thumbView;


    /**
     * dialog界面启动
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(getDialog().getWindow());
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team); //添加动画
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_file_details,container,false);

        view.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.rlayout).setOnClickListener(this::onRootClick);
        thumbView = view.findViewById(R.id.dialog_image);
        ImageView copyNameIcon = view.findViewById(R.id.dialog_copy_iv);   //复制文件名称
        copySidIcon = view.findViewById(R.id.dialog_copy_sid);    //复制SID 图标
        sidLabel = view.findViewById(R.id.dialog_sid_text);   //sid Label
        TextView dialogFileName = view.findViewById(R.id.dialog_file_name);   //文件名称
        sizeText = view.findViewById(R.id.dialog_file_size);
        TextView dataTimeText = view.findViewById(R.id.dialog_data_time);     //创建时间
        sidValue = view.findViewById(R.id.dialog_sid_tv);     //SID值
        TextView titleText = view.findViewById(R.id.dialog_title);     //标题

        Bundle bundle = getArguments();
        if (bundle != null) {
            //获取参数
            fileBean = bundle.getParcelable("entity");
            if (fileBean != null) {
                //赋值
                dialogFileName.setText(fileBean.getName());
                // The weekday label is appended straight after the time. For example, a time whose
                // date falls on a Monday gives DAY_OF_WEEK 2, so the text ends with two spaces and
                // the Monday label.
                dataTimeText.setText(fileBean.getCreateTime()+getWeekdayText(fileBean.getCreateTime()));
                sidValue.setText(fileBean.getCid());

                //注册点击监听事件
                copyNameIcon.setOnClickListener(this::onCopyNameClick);   //复制文件名称
                copySidIcon.setOnClickListener(this::onCopySidClick);    //复制SID 图标

                // An empty or null file type marks a folder. Any non-empty type is treated as a
                // file.
                if (TextUtils.isEmpty(fileBean.getFileType())) {
                    titleText.setText("文件夹信息");
                    //文件夹
                    showFolderDetails();
                } else {
                    // A private entry gets the plain size-and-icon view whatever its type. Only
                    // non-private entries are split into video, picture and everything else.
                    if (fileBean.getIsPrivate() == 1) {
                        titleText.setText("文件信息");
                        showFileDetails();
                    }else {
                        titleText.setText("文件信息");
                        switch (fileBean.getFileType()) {

                            case "video":
                                showVideoDetails();
                                break;
                            case "picture":
                                showPictureDetails(fileBean);
                                break;
                            default:
                                showFileDetails();
                                break;
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday through 7 Saturday, to a label prefixed with
     * two spaces. The empty default is what comes back for any value outside 1..7.
     */
    private String getWeekdayText(String time){
        int weekday = getWeekday(time);
        String weekText = "";
        switch (weekday){
            case 1:
                weekText = "  周日";
                break;
            case 2:
                weekText = "  周一";
                break;
            case 3:
                weekText = "  周二";
                break;
            case 4:
                weekText = "  周三";
                break;
            case 5:
                weekText = "  周四";
                break;
            case 6:
                weekText = "  周五";
                break;
            case 7:
                weekText = "  周六";
                break;

        }
        return weekText;
    }

    //计算星期
    private int getWeekday(String date){
        //创建一个Calendar用于存储系统时间
        Calendar mCalendar= Calendar.getInstance();
        // An empty string means today. A string that fails to parse leaves the calendar at the
        // current time too, so both cases show today's weekday instead of failing.
        if ("".equals(date)){
            mCalendar.setTime(new Date(System.currentTimeMillis()));
        }else {
            //指定一个日期
            Date dateFormat=null;
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            try {
                // DateFormat.parse(String) reads from the start and ignores trailing text, so a
                // full date-time string that begins with yyyy-MM-dd still yields the right day.
                dateFormat=dateFormatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateFormat != null) {
                mCalendar.setTime(new Date(dateFormat.getTime()));
            }

        }

        //获得当前日期是一个星期的第几天
        int day = mCalendar.get(Calendar.DAY_OF_WEEK);
        return day;
    }
    /**
     * 展示文件夹信息
     */
    private void showFolderDetails() {
        // Folders always use the folder icon and have no identifier to copy, so the SID row is
        // relabelled and reused for the last-modified time once the request answers.
        thumbView.setImageResource(R.mipmap.icon_folder);
        copySidIcon.setVisibility(View.GONE);
        sidLabel.setText("最后修改时间");

        Map<String, Object> map = new HashMap<>(1);

        // The request body is the JSON object {"pathId": ...}, sent with a UTF-8 JSON media type.
        map.put("pathId", fileBean.getPathId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));

        new Request<FolderDetailsResponse>().request(AppHttpUtil.appApi().getFolderDetails(requestBody), "FileDetailsDialog-showFolder", getContext(), false, new Result<FolderDetailsResponse>() {
            @Override
            public void get(FolderDetailsResponse baseResponse) {

                FolderDetailsResponse.DataBean data = baseResponse.getData();

                // Runs when the request succeeds and overwrites the SID value text with the
                // folder's update time plus its weekday.
                sidValue.setText(baseResponse.getData().getUpdateTime() + getWeekdayText(baseResponse.getData().getUpdateTime()));
                // For example, 3 subfolders and 12 files produce "包含3个子文件夹（size），12个子文件（总大小
                // size）", with each size formatted by FileUtils.formatSize.
                sizeText.setText("包含" + data.getFolderSum() + "个子文件夹（" + FileUtils.formatSize(data.getFolderSumSize()) + "），" + data.getFileSum() + "个子文件（总大小 " + FileUtils.formatSize(data.getFileSumSize()) + "）");
            }
        });
    }

    /**
     * 展示图片详情
     */
    private void showPictureDetails(FileDetailsBean entity) {

        //加载图片 获取宽高尺寸
        GlideUrl glideUrl = ImageLoadHelper.buildGlideUrl(entity.getCid());
        // The first load fetches the full bitmap only to read its pixel dimensions. It never
        // displays that bitmap.
        Glide.with(thumbView.getContext())
                .asBitmap()
                .load(glideUrl)
                .into(new CustomTarget<Bitmap>(){

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
                        // For example, a 1920 by 1080 image shows "1920 x 1080 · " followed by the
                        // formatted byte size from the entity, not the size of the decoded bitmap.
                        sizeText.setText(resource.getWidth() + " x " + resource.getHeight() + " · " + FileUtils.formatSize(entity.getSize()));
                    }

                    // Left empty because the bitmap is never stored, so there is nothing to
                    // release.
                    @Override
                    public void onLoadCleared(@org.jetbrains.annotations.Nullable Drawable placeholder) {

                    }
                });
        // A second, separate load puts the visible thumbnail into the image view with a corner
        // radius of 10.
        ImageLoadHelper.loadRoundedImage(thumbView.getContext(),
                entity.getCid(),
                thumbView,
                10);
    }

    /**
     * 展示文件详情
     */
    private void showFileDetails() {
        sizeText.setText(FileUtils.formatSize(fileBean.getSize()));
        loadFileIcon(fileBean.getName());
    }

    /**
     * 加载文件图标
     */
    private void loadFileIcon(String fileName) {
        String fileType;
        // The extension is taken only after a dot that is not the first character. "report.pdf"
        // gives "pdf", while ".profile" and "README" are passed on whole.
        if (fileName.lastIndexOf(".") > 0) {
            fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            fileType = fileName;
        }
        String multimediaIcon = "ic_" + FileUtils.getFileIconType(fileType);
        // The icon is looked up by resource name at run time, so the name from getFileIconType
        // must match a drawable named "ic_" plus that type. getIdentifier returns 0 when no such
        // drawable exists.
        int resId = getContext().getResources().getIdentifier(multimediaIcon, "drawable", getContext().getPackageName());
        Glide.with(thumbView)
                .load(resId)
                .into(thumbView);
    }

    /**
     * 展示视频详情
     */
    private void showVideoDetails() {
        sizeText.setText(FileUtils.formatSize(fileBean.getSize()));
        // Videos with a thumbnail address show that image. Otherwise they fall back to the type
        // icon derived from the file name.
        if (!TextUtils.isEmpty(fileBean.getThumb())) {
            ImageLoadHelper.loadRoundedImage(
                    thumbView.getContext(),
                    fileBean.getThumb(),
                    thumbView,
                    10);
        }else{
            loadFileIcon(fileBean.getName());
        }
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view){
        dismiss();
    }

    /**
     * 点击空白关闭
     */
    private void onRootClick(View view){
        // The root layout fills the window, so a tap outside the content dismisses the sheet.
        dismiss();
    }

    /**
     * 复制文件名
     */
    private void onCopyNameClick(View view){
        if (fileBean != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Label", fileBean.getName());
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
            // The toast text separates folders (empty type) from files, using the same rule as the
            // title in onCreateView.
            if (TextUtils.isEmpty(fileBean.getFileType())) {
                ToastUtils2.show(getContext(),"文件夹名称已复制");
            }else {
                ToastUtils2.show(getContext(),"文件名称已复制");
            }
        }
    }

    /**
     * 复制SID值
     */
    private void onCopySidClick(View view){
        if (fileBean != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Label", fileBean.getCid());
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip);
        }

        // The toast is shown after the copy attempt.
        ToastUtils2.show(getContext(),"SID名称已复制");
    }

}
