/*
 * Builds a title bar from the view_main_title layout and switches which of its areas are shown as
 * the screen state changes. Every constructor goes through initView, which caches the child views,
 * applies the CommonTitleBar XML attributes and may start the Lottie animation. The other methods
 * then toggle visibility, set text and icons, attach click listeners or recompute the task badge.
 * The back area and the left area replace each other, and selection mode swaps the choose-all and
 * close areas in for the left and style areas. refreshTaskCount reads the shared upload, download
 * and album singletons and can write the upload and download lists to SharedPrefs.
 */
package plus.sdClound.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import java.util.List;

import plus.sdClound.R;
import plus.sdClound.app.AppConstants;
import plus.sdClound.data.AlbumBackupsFile;
import plus.sdClound.data.DownloadFilesInfo;
import plus.sdClound.data.UploadAlbumInfo;
import plus.sdClound.data.UploadFile;
import plus.sdClound.data.UploadFilesInfo;
import plus.sdClound.utils.SharedPrefs;

public class MainTitleBar extends RelativeLayout {
	private RelativeLayout leftLayout;
	private LinearLayout rightLayout;
	private RelativeLayout backLayout;
	private TextView titleView;
	private TextView sizeView, chooseAllView;
	private RelativeLayout scanLayout, translateLayout, styleLayout, closeLayout, chooseAllLayout, moreLayout;
	private ImageView listTypeImage;
	/**
	 * Kept from initView so refreshTaskCount can build a SharedPrefs later.
	 */
	private Context context;

	public MainTitleBar(Context context) {
		super(context);
		initView(context, null);
	}

	public MainTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public MainTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	LottieAnimationView lottieView;

	/**
	 * The layout has to be inflated into this view before any findViewById call, or every cached
	 * field would be null.
	 */
	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_main_title, this);
		leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		sizeView = (TextView) findViewById(R.id.tv_size);
		chooseAllView = (TextView) findViewById(R.id.tv_choose_all);
		scanLayout = findViewById(R.id.rl_scan);
		translateLayout = findViewById(R.id.rl_trans);
		closeLayout = findViewById(R.id.rl_close);
		chooseAllLayout = findViewById(R.id.rl_choose_all);
		moreLayout = findViewById(R.id.rl_pic_more);
		lottieView = findViewById(R.id.lottieAnimationView);
		listTypeImage = findViewById(R.id.iv_list_type);
		styleLayout = findViewById(R.id.rl_style);

		// Attributes are read by their index in the CommonTitleBar styleable. A missing attribute
		// falls back to the default given: true for both visibility flags and white for the
		// background.
		TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
		String title = typed.getString(6);
		if (title != null) {
			titleView.setText(title);
		}
		typed.getString(3);
		typed.getString(4);
		boolean leftVisible = typed.getBoolean(0, true);
		// INVISIBLE rather than GONE keeps the left area's space, so the title does not shift
		// sideways.
		leftLayout.setVisibility(leftVisible ? VISIBLE : INVISIBLE);
		boolean rightVisible = typed.getBoolean(1, true);
		// One flag controls both the translate and style areas together.
		translateLayout.setVisibility(rightVisible ? VISIBLE : INVISIBLE);
		styleLayout.setVisibility(rightVisible ? VISIBLE : INVISIBLE);
		int bgColor = typed.getColor(2, Color.WHITE);
		setBackgroundColor(bgColor);
		// The TypedArray is recycled only after every value has been read, because it cannot be
		// used once recycled.
		typed.recycle();
		// The animation is set to loop and started only when the left area is visible at creation.
		if (leftVisible) {
			lottieView.loop(true);
			lottieView.setProgress(0.5f);
			lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					super.onAnimationRepeat(animation);
				}

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
				}
			});
			lottieView.playAnimation();
		}
	}

	/**
	 * Exactly one of the back and left areas ends up visible. The close area is always hidden,
	 * which also ends selection mode as far as the close button goes.
	 */
	public void setBackAndTitle(boolean showBack, String title) {
		if (showBack) {
			if (backLayout.getVisibility() != VISIBLE) {
				backLayout.setVisibility(VISIBLE);
			}
			if (leftLayout.getVisibility() == VISIBLE) {
				leftLayout.setVisibility(INVISIBLE);
			}
		} else {
			if (backLayout.getVisibility() == VISIBLE) {
				backLayout.setVisibility(GONE);
			}
			if (leftLayout.getVisibility() != VISIBLE) {
				leftLayout.setVisibility(VISIBLE);
			}
		}
		if (closeLayout.getVisibility() == VISIBLE) {
			closeLayout.setVisibility(GONE);
		}
		titleView.setText(title);
	}

	/**
	 * Uses the same rule as setBackAndTitle with size > 1 as the condition. For example, a size of
	 * 2 shows back, while a size of 1 or 0 shows the left area.
	 */
	public void setFolderTitle(int size, String title) {
		if (size > 1) {
			if (backLayout.getVisibility() != VISIBLE) {
				backLayout.setVisibility(VISIBLE);
			}
			if (leftLayout.getVisibility() == VISIBLE) {
				leftLayout.setVisibility(INVISIBLE);
			}
		} else {
			if (backLayout.getVisibility() == VISIBLE) {
				backLayout.setVisibility(GONE);
			}
			if (leftLayout.getVisibility() != VISIBLE) {
				leftLayout.setVisibility(VISIBLE);
			}
		}
		if (closeLayout.getVisibility() == VISIBLE) {
			closeLayout.setVisibility(GONE);
		}
		titleView.setText(title);
	}

	/**
	 * Counts pending tasks across three lists and shows the total on the badge. Each list adds one
	 * for every item whose state is in its own set of codes.
	 */
	public void refreshTaskCount() {
		int taskCount = 0;
		// Upload files count when upState is 0, 1, 5, 6, 7 or 8.
		List<UploadFile> files = UploadFilesInfo.getInstance().getFiles();
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).getUpState() == 1
					|| files.get(i).getUpState() == 0
					|| files.get(i).getUpState() == 5
					|| files.get(i).getUpState() == 6
					|| files.get(i).getUpState() == 7
					|| files.get(i).getUpState() == 8) {
				taskCount++;
			}
		}
		// Download files count only when downState is 0 or 1.
		List<UploadFile> files1 = DownloadFilesInfo.getInstance().getFiles();
		for (int i = 0; i < files1.size(); i++) {
			if (files1.get(i).getDownState() == 1
					|| files1.get(i).getDownState() == 0) {
				taskCount++;
			}
		}
		// Album backup files count when upState is 0, 1 or 7.
		List<AlbumBackupsFile> files2 = UploadAlbumInfo.getInstance().getFiles();
		for (int i = 0; i < files2.size(); i++) {
			if (files2.get(i).getUpState() == 1
					|| files2.get(i).getUpState() == 0
					|| files2.get(i).getUpState() == 7) {
				taskCount++;
			}
		}
		// The badge caps at "99+". For example, 60 matching uploads plus 50 matching downloads
		// give 110, which is shown as "99+".
		if (taskCount > 99) {
			if (sizeView.getVisibility() != VISIBLE) {
				sizeView.setVisibility(VISIBLE);
			}
			sizeView.setText("99+");
		} else {
			// At zero the badge is hidden and the full upload and download lists are saved as JSON
			// under their AppConstants keys. The album list is not saved here.
			if (taskCount == 0) {
				sizeView.setVisibility(GONE);
				sizeView.setText("");
				SharedPrefs sharedPrefs = new SharedPrefs(context);
				String upJson = new Gson().toJson(UploadFilesInfo.getInstance().getFiles());
				String downJson = new Gson().toJson(DownloadFilesInfo.getInstance().getFiles());
				sharedPrefs.putString(AppConstants.keyUpload, upJson);
				sharedPrefs.putString(AppConstants.keyDownload, downJson);
			} else {
				if (sizeView.getVisibility() != VISIBLE) {
					sizeView.setVisibility(VISIBLE);
				}
				sizeView.setText(taskCount + "");
			}
		}
	}

	/**
	 * The check is written as "0".equals(tag), so a null tag falls into the last branch. "0" shows
	 * only scan, "3" shows more and translate, and any other value shows translate and style.
	 */
	public void applyMenuTag(String tag) {
		if ("0".equals(tag)) {
			moreLayout.setVisibility(GONE);
			translateLayout.setVisibility(GONE);
			styleLayout.setVisibility(GONE);
			scanLayout.setVisibility(VISIBLE);
		} else if ("3".equals(tag)) {
			moreLayout.setVisibility(VISIBLE);
			translateLayout.setVisibility(VISIBLE);
			styleLayout.setVisibility(GONE);
			scanLayout.setVisibility(GONE);
		} else {
			moreLayout.setVisibility(GONE);
			translateLayout.setVisibility(VISIBLE);
			styleLayout.setVisibility(VISIBLE);
			scanLayout.setVisibility(GONE);
		}
	}

	/**
	 * Returns an empty string when the view is missing, and otherwise the trimmed text of the
	 * choose-all label.
	 */
	public String getCloseAllText() {
		return chooseAllView != null ? chooseAllView.getText().toString().trim() : "";
	}

	public String getTitleText() {
		return titleView != null ? titleView.getText().toString().trim() : "";
	}

	/**
	 * This setter and the other listener setters ignore null, so passing null keeps the existing
	 * listener instead of clearing it.
	 */
	public void setBackClickListener(OnClickListener listener) {
		if (null != listener) {
			backLayout.setOnClickListener(listener);
		}
	}

	public void setChooseAllClickListener(OnClickListener listener) {
		if (null != listener) {
			chooseAllLayout.setOnClickListener(listener);
		}
	}

	/**
	 * True enters selection mode: choose-all and close are shown, the left area becomes invisible
	 * and the style area is removed. False restores the opposite state.
	 */
	public void setChooseAllVisible(boolean isChoose) {
		if (isChoose) {
			if (chooseAllLayout.getVisibility() != VISIBLE) {
				chooseAllLayout.setVisibility(VISIBLE);
			}
			if (closeLayout.getVisibility() != VISIBLE) {
				closeLayout.setVisibility(VISIBLE);
			}
			if (leftLayout.getVisibility() == VISIBLE) {
				leftLayout.setVisibility(INVISIBLE);
			}
			if (styleLayout.getVisibility() == VISIBLE) {
				styleLayout.setVisibility(GONE);
			}
		} else {
			if (chooseAllLayout.getVisibility() == VISIBLE) {
				chooseAllLayout.setVisibility(GONE);
			}
			if (closeLayout.getVisibility() == VISIBLE) {
				closeLayout.setVisibility(GONE);
			}
			if (leftLayout.getVisibility() != VISIBLE) {
				leftLayout.setVisibility(VISIBLE);
			}
			if (styleLayout.getVisibility() != VISIBLE) {
				styleLayout.setVisibility(VISIBLE);
			}
		}
	}

	public void setCloseAllText(String text) {
		if (chooseAllView != null) {
			chooseAllView.setText(text);
		}
	}

	public void setCloseClickListener(OnClickListener listener) {
		if (null != listener) {
			closeLayout.setOnClickListener(listener);
		}
	}

	/**
	 * A type of 1 shows the list icon, and any other value shows the grid icon.
	 */
	public void setImageListType(int type) {
		if (type == 1) {
			listTypeImage.setImageResource(R.drawable.icon_list);
		} else {
			listTypeImage.setImageResource(R.drawable.icon_grid);
		}
	}

	public void setLeftClickListener(OnClickListener listener) {
		if (null != listener) {
			leftLayout.setOnClickListener(listener);
		}
	}

	public void setListClickListener(OnClickListener listener) {
		if (null != listener) {
			styleLayout.setOnClickListener(listener);
		}
	}

	public void setMoreClickListener(OnClickListener listener) {
		if (null != listener) {
			moreLayout.setOnClickListener(listener);
		}
	}

	public void setScanClickListener(OnClickListener listener) {
		if (null != listener) {
			scanLayout.setOnClickListener(listener);
		}
	}

	public void setTranslateClickListener(OnClickListener listener) {
		if (null != listener) {
			translateLayout.setOnClickListener(listener);
		}
	}

}
