/*
 * Shows a full-screen detail sheet for one remote image or video. The caller puts a
 * CommonPreviewBean under "entity" in the arguments, and onCreateView fills in the name, the date
 * with a weekday, the SID and a size line, then loads a thumbnail. getWeekDayText and getDayOfWeek
 * turn the bean's date string into a Chinese weekday suffix. The bean is kept in a field so the
 * two copy buttons can later put its name or SID on the clipboard. loadPreviewImage builds a video
 * thumbnail off the main thread, caches it to a file and shows that file through Glide.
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanmevia.imagepicker.activity.filter.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import plus.sdClound.R;
import plus.sdClound.bean.CommonPreviewBean;
import plus.sdClound.imageloader.ImageLoadHelper;
import plus.sdClound.utils.ContextUtils;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.Logger;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.utils.WindowUtils;

public class RemoteFileDetailsDialog extends DialogFragment {

    /**
     * Set from the arguments in onCreateView. It stays null when no arguments or no bean were
     * given, and the copy handlers check for that.
     */
    private CommonPreviewBean previewBean;
    /**
     * Read from the "type" argument, defaulting to 0 when the key is absent.
     */
    private int type;

    /**
     * Description:获取日期对应的星期
     */
    private String getWeekDayText(String date) {
        //先得到星期  加个特殊处理  为空得到当前日期
        String weekDayText = "";
        // Calendar numbers the week from Sunday, so 1 maps to Sunday and 7 to Saturday. Each label
        // starts with two spaces because it is appended directly after the date text.
        switch (getDayOfWeek(date)) {
            case 1:
                weekDayText = "  周日";
                break;
            case 2:
                weekDayText = "  周一";
                break;
            case 3:
                weekDayText = "  周二";
                break;
            case 4:
                weekDayText = "  周三";
                break;
            case 5:
                weekDayText = "  周四";
                break;
            case 6:
                weekDayText = "  周五";
                break;
            case 7:
                weekDayText = "  周六";
                break;
        }
        // A value outside 1 to 7 leaves the empty string.
        return weekDayText;
    }

    /**
     * Description:获取日期对应的星期      -->   1 - 7 对应为   周日 - >  周六
     */
    private int getDayOfWeek(String date) {
        // The calendar starts at the current time, so an empty date and a date that fails to parse
        // both give today's weekday.
        Calendar calendar = Calendar.getInstance();
        Date d;
        //如果没传就为当前日期
        if ("".equals(date)) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else {
            // Only the leading yyyy-MM-dd part is needed. parse(String) may stop before the end of
            // the text, so a date followed by a time still yields its date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            d = null;
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                // A parse failure is only printed. d stays null, and the calendar keeps the
                // current time.
                e.printStackTrace();
            }
            if (d != null) {
                calendar.setTime(new Date(d.getTime()));
            }
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window setup runs here because the dialog already exists. A transparent background with
        // MATCH_PARENT in both directions lets the inflated layout draw the sheet over the whole
        // screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            super.onActivityCreated(savedInstanceState);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowUtils.setLightStatusBar(window);
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_team);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommonBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remote_file_details, container, false);
        // Both the close icon and the root layout dismiss the dialog, so tapping the background
        // also closes the sheet.
        view.findViewById(R.id.dialog_close).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.rlayout).setOnClickListener(this::onRootClick);
        final ImageView imageView = view.findViewById(R.id.dialog_image);
        ImageView copyIv = view.findViewById(R.id.dialog_copy_iv);
        ImageView copySid = view.findViewById(R.id.dialog_copy_sid);
        final TextView fileName = view.findViewById(R.id.dialog_file_name);
        final TextView sizeText = view.findViewById(R.id.dialog_file_size);
        final TextView dataTime = view.findViewById(R.id.dialog_data_time);
        TextView sidText = view.findViewById(R.id.dialog_sid_tv);
        final TextView title = view.findViewById(R.id.dialog_title);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            previewBean = bundle.getParcelable("entity");
            if (previewBean != null) {
                fileName.setText(previewBean.getName());
                // The weekday comes from the same string. If getFileTime() is empty, the current
                // weekday is appended.
                dataTime.setText(previewBean.getFileTime() + getWeekDayText(previewBean.getFileTime()));
                sidText.setText(previewBean.getCid());
                String iconUrl;
                // The thumbnail address is preferred. With no thumbnail, the cid itself is passed
                // to the loader.
                if (TextUtils.isEmpty(previewBean.getThumb())) {
                    iconUrl = previewBean.getCid();
                } else {
                    iconUrl = previewBean.getThumb();
                }
                // viewType 1 is shown as an image and 2 as a video. Any other value leaves the
                // title, size line and image as the layout defines them.
                if (previewBean.viewType == 1) {
                    title.setText("图片信息");
                    GlideUrl glideUrl = ImageLoadHelper.buildSecureGlideUrl(previewBean.getCid());
                    // When the bean carries both dimensions, they are shown directly and only the
                    // thumbnail is loaded. For example, 1920 and 1080 give "1920 x 1080 · "
                    // followed by the formatted size.
                    if (previewBean.getWidth() != 0 && previewBean.getHeight() != 0) {
                        sizeText.setText(previewBean.getWidth() + " x " + previewBean.getHeight() + " · " + FileUtils.formatFileSize(previewBean.getSize()));
                        ImageLoadHelper.loadEncryptedRoundedImage(imageView.getContext(), iconUrl, imageView, 10);
                    } else {
                        // Without stored dimensions, the image is fetched by cid through the
                        // GlideUrl from buildSecureGlideUrl. The size line is filled only when the
                        // bitmap arrives, using the decoded bitmap's width and height.
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(glideUrl)
                                .error(R.drawable.shape_eeeeee_bg)
                                .placeholder(R.drawable.shape_eeeeee_bg)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        imageView.setImageBitmap(resource);
                                        sizeText.setText(resource.getWidth() + " x " + resource.getHeight() + " · " + FileUtils.formatFileSize(previewBean.getSize()));
                                    }

                                    // Left empty: the ImageView keeps the bitmap set in
                                    // onResourceReady.
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                    }
                } else if (previewBean.viewType == 2) {
                    title.setText("视频信息");
                    // The video line is the duration, two spaces, width x height, then the size.
                    // Dimensions of 0 are printed as they are.
                    sizeText.setText(previewBean.getDuration() + "  " + previewBean.getWidth() + " x " + previewBean.getHeight() + " · " + FileUtils.formatFileSize(previewBean.getSize()));
                    // Both branches pass iconUrl, which already falls back to the cid when the
                    // thumbnail is empty.
                    if (!TextUtils.isEmpty(previewBean.getThumb())) {
                        ImageLoadHelper.loadEncryptedRoundedImage(imageView.getContext(), iconUrl, imageView, 10);
                    } else {
                        ImageLoadHelper.loadEncryptedRoundedImage(imageView.getContext(), iconUrl, imageView, 10);
                    }
                }
            }
        }
        // The copy listeners are attached even without arguments; the handlers check previewBean
        // themselves.
        copyIv.setOnClickListener(this::copyName);
        copySid.setOnClickListener(this::copySid);

        return view;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * Puts the bean's name on the clipboard as plain text. The toast is shown whether or not a
     * bean was set.
     */
    private void copyName(View view) {
        if (previewBean != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", previewBean.getName());
            clipboard.setPrimaryClip(clip);
        }
        ToastUtils2.showToast(getContext(), "图片名称已复制");
    }

    /**
     * Works like copyName but copies the cid shown in the SID row.
     */
    private void copySid(View view) {
        if (previewBean != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", previewBean.getCid());
            clipboard.setPrimaryClip(clip);
        }
        ToastUtils2.showToast(getContext(), "SID名称已复制");
    }

    /**
     * Builds a thumbnail from the video at imagePath on the io scheduler and saves it to the cache
     * under the entity's name. It then emits the cache path to the main thread, where Glide
     * displays it.
     */
    private void loadPreviewImage(ImageView imageView, String imagePath, CommonPreviewBean entity) {
        Observable.create(new ObservableOnSubscribe<String>() {
                      @Override
                      public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                          Bitmap bitmap = ImageLoadHelper.createVideoThumbnail(imagePath, MediaStore.Video.Thumbnails.MINI_KIND);
                          String cachPath = BitmapUtils.saveBitmapToCache(imageView.getContext(), bitmap, entity.getName());
                          // Only one value is emitted, and the emitter never signals completion.
                          // An exception thrown here reaches onError, which only logs it.
                          emitter.onNext(cachPath);
                      }
                  }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.error("Observer onSubscribe() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onNext(String path) {
                        Logger.error("Observer onNext() 所在线程为 :" + Thread.currentThread().getName());
                        // Glide refuses to start a load for a destroyed activity, so the result is
                        // dropped once the view's host activity has been destroyed.
                        if (!ContextUtils.getActivity(imageView).isDestroyed()) {
                            Glide.with(imageView)
                                    .load(path).error(R.drawable.shape_eeeeee_bg)
                                    .placeholder(R.drawable.shape_eeeeee_bg)
                                    .into(imageView);
                        }
                        // Completion is triggered by hand here because the source never calls
                        // onComplete.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("Observer onError() 所在线程为 :" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete() {
                        Logger.error("Observer onComplete() 所在线程为 :" + Thread.currentThread().getName());
                    }
                });
    }
}
