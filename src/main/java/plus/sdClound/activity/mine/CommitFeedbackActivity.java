/*
 * Runs the feedback screen. The user picks one of three feedback types, writes text and attaches
 * images or videos. Tapping the add tile asks for camera and storage permissions, then opens a
 * chooser for camera, gallery or any document. Each chosen file is uploaded through
 * presenter.requestNames, and the URL in onConfirmed becomes a new grid entry placed before the
 * add tile. Confirm joins those URLs with ';' and sends them through presenter.requestItems with
 * the text and type. onRequestCompleted closes the screen, and onErrorMessage re-enables the
 * button. feedList is the shared state between the grid adapter, the upload callbacks and the
 * submit step.
 */
package plus.sdClound.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.tbruyelle.rxpermissions2.Permission;

import plus.sdClound.net.http.ApiResponse;
import plus.sdClound.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plus.sdClound.R;
import plus.sdClound.activity.base.RootActivity;
import plus.sdClound.activity.view.NameCallback;
import plus.sdClound.adapter.CommitFeedAdapter;
import plus.sdClound.bean.FeedBean;
import plus.sdClound.callback.IntCallback;
import plus.sdClound.net.http.download.FileDownloader;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.presenter.ListRequestContract;
import plus.sdClound.presenter2.UploadPresenterImpl;
import plus.sdClound.utils.FileUtils;
import plus.sdClound.utils.NoOpLogger;
import plus.sdClound.utils.OnViewClickListener;
import plus.sdClound.utils.StatusBarUtils;
import plus.sdClound.utils.ToastUtils;
import plus.sdClound.utils.ToastUtils2;
import plus.sdClound.widget.CommonTitleBar;
import plus.sdClound.widget.dialog.ChooseFileDialog;

/**
 * 意见反馈页面
 */
public class CommitFeedbackActivity extends RootActivity implements NameCallback {
	/**
	 * These view fields are assigned by CommitFeedbackActivity_ViewBinding from the layout and set
	 * back to null when it unbinds.
	 */
	@BindView(R.id.titleView) CommonTitleBar titleBar;
	@BindView(R.id.view_main) RecyclerView rvPic;
	@BindView(R.id.bt_type_one) Button btOne;
	@BindView(R.id.bt_type_two) Button btTwo;
	@BindView(R.id.bt_type_three) Button btThree;
	@BindView(R.id.bt_confirm) Button btConfirm;
	@BindView(R.id.et_content) EditText etContent;

	/**
	 * The gallery picker and the document picker share this code, so one branch in
	 * onActivityResult handles both and then filters by file type.
	 */
	protected static final int REQUEST_PICK = 101;
	private ListRequestContract presenter;
	private ChooseFileDialog pickDialog;
	private CommitFeedAdapter adapter;
	private int selectedIndex;
	/**
	 * Counts list entries, including the add tile. With 4 images plus the tile (5 entries), the
	 * next upload replaces the tile, so at most 5 images fit.
	 */
	private int maxImageCount = 5;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes, compared with the length of a picked video before
	 * upload.
	 */
	private long maxVideoSize = 100 * 1024 * 1024;

	/**
	 * Backs the adapter. It holds IMGFILE entries whose path is the uploaded URL, plus addItem at
	 * the end while there is room.
	 */
	private List<FeedBean> feedList;
	/**
	 * Set to 1, 2 or 3 by the type buttons and sent as the "type" parameter.
	 */
	private int feedType;
	/**
	 * One instance is kept so the delete handler can test whether the tile is in the list and
	 * append it again.
	 */
	private FeedBean addItem;

	public CommitFeedbackActivity() {
		selectedIndex = 0;
		feedList = new ArrayList<>();
		feedType = 1;
		// onActivityResult matches the literal 115 because this instance final field is not a
		// compile-time constant, so it can't be a case label.
		captureRequestCode= 115;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commit_feedback;
	}

	@Override
	protected void initView() {
		super.initView();
		ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
		// Moves the title bar down by the status bar height.
		titleLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
		titleBar.setLayoutParams(titleLayoutParams);

		btOne.setOnClickListener(clickListener);
		btTwo.setOnClickListener(clickListener);
		btThree.setOnClickListener(clickListener);
		btConfirm.setOnClickListener(clickListener);

		// Matches the default feedType of 1 set in the constructor.
		btOne.setSelected(true);

		// The add tile uses FeedBean.ADD with empty strings for its other two values.
		addItem = new FeedBean(FeedBean.ADD,"","");
		feedList.add(addItem);
		adapter = new CommitFeedAdapter(feedList);
		// Only these child ids forward clicks to the listener below.
		adapter.addChildClickViewIds(R.id.iv_add,R.id.tv_delete);
		adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
				switch (view.getId()) {
					case R.id.iv_add:
						askPermissions();
						break;

					case R.id.tv_delete:
						// The position indexes feedList directly, since the adapter wraps that
						// list. For example, deleting one of 5 images leaves 4 entries, so the add
						// tile is appended again.
						feedList.remove(position);
						if (feedList.size() < maxImageCount && !feedList.contains(addItem)) {
							feedList.add(addItem);
						}
						// A full refresh covers both the removal and the tile that may have been
						// appended.
						adapter.notifyDataSetChanged();
						break;

					default:
						break;
				}
			}
		});

		rvPic.setLayoutManager(new GridLayoutManager(rvPic.getContext(), 4));
		rvPic.setAdapter(adapter);
		// The presenter reports back through this activity's callback methods: onConfirmed,
		// onNameSubmitted, onRequestCompleted and onErrorMessage.
		presenter = new UploadPresenterImpl(this);
	}

	/**
	 * 点击事件
	 */
	private OnViewClickListener clickListener = new OnViewClickListener() {
		@Override
		public void onViewClick(View view) {
			// The three type buttons act as a radio group: each selects itself, clears the other
			// two and sets feedType.
			switch (view.getId()) {
				case R.id.bt_type_one:
					btOne.setSelected(true);
					btTwo.setSelected(false);
					btThree.setSelected(false);
					feedType = 1;
					break;
				case R.id.bt_type_two:
					btOne.setSelected(false);
					btTwo.setSelected(true);
					btThree.setSelected(false);
					feedType = 2;
					break;
				case R.id.bt_type_three:
					btOne.setSelected(false);
					btTwo.setSelected(false);
					btThree.setSelected(true);
					feedType = 3;
					break;
				case R.id.bt_confirm:
					if (StringUtils.isEmpty(etContent.getText().toString())) {
						ToastUtils.show("请输入反馈内容");
						return;
					}
					// Joins the paths of image entries with ';' and drops the trailing separator,
					// so "a;b;" becomes "a;b". With no images the value stays "".
					StringBuilder imgIds = new StringBuilder();
					for (int i = 0; i < feedList.size(); i++) {
						if (feedList.get(i).getItemType() == FeedBean.IMGFILE) {
							imgIds.append(feedList.get(i).getPath());
							imgIds.append(";");
						}
					}
					String imgIdsString = "";
					if (!TextUtils.isEmpty(imgIds.toString()))
						imgIdsString = imgIds.deleteCharAt(imgIds.length() - 1).toString();

					OKHttpParam param = new OKHttpParam();
					param.put("img", imgIdsString);
					param.put("opinion", etContent.getText().toString().trim());
					param.put("type", feedType);
					showLoading();
					// This blocks a second submit while the request runs. On success the activity
					// finishes; a failure enables the button again.
					btConfirm.setEnabled(false);
					// The outcome arrives in onRequestCompleted or onErrorMessage.
					presenter.requestItems(CommitFeedbackActivity.this, param);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 申请权限
	 */
	@SuppressLint("CheckResult")
	private void askPermissions() {
		// requestEachCombined emits one combined Permission for all three, so handlePermissions
		// decides once for the whole set.
		rxPermissions
				.requestEachCombined(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				)
				.subscribe(permission -> handlePermissions(permission));

	}

	/**
	 * 处理权限
	 * @param permission 权限申请结果
	 * @throws Exception 异常
	 */
	private void handlePermissions(Permission permission) throws Exception {
		// The granted branch runs only when all three permissions were granted. A denial that can
		// still be asked again only logs, so a later tap on the add tile asks again.
		if (permission.granted) {
			// 用户已经同意该权限
			NoOpLogger.debugNoOp("sam", permission.name + "All permissions are granted !");
			showPickDialog();
		} else if (permission.shouldShowRequestPermissionRationale) {
			// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
			NoOpLogger.debugNoOp("sam", permission.name + " At least one denied permission without ask never again");
		} else {
			// The permissions were denied with "don't ask again", so a dialog offers to open this
			// app's details page in system settings.
			NoOpLogger.errorNoOp("sam", permission.name + " At least one denied permission with ask never again" + "Need to go to the settings");
			activity.showConfirmOrCancel("提示",
					"请到应用信息-权限中手动开启权限",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", CommitFeedbackActivity.this.activity.getPackageName(), null);
							intent.setData(uri);
							startActivity(intent);
						}
					},
					true);
		}
	}

	private String cameraImagePath = "";
	private final int captureRequestCode;

	/**
	 * 激活相机操作
	 */
	private void openCamera() {
		// Creates the photo directory under FileDownloader.DOWNLOAD_APK_PATH if it is missing,
		// then names the file IMG<current millis>.png.
		cameraImagePath = FileDownloader.DOWNLOAD_APK_PATH + File.separator + "photo";
		File path = new File(cameraImagePath);
		if (!path.exists()) {
			path.mkdirs();
		}
		cameraImagePath = cameraImagePath + File.separator + "IMG" + System.currentTimeMillis() + ".png";

		if (Build.VERSION.SDK_INT >= 24) {
			captureImage(new File(cameraImagePath).getAbsolutePath());
		} else {
			// 跳转到系统照相机
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 设置系统相机拍摄照片完成后图片文件的存放地址
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
			startActivityForResult(cameraIntent, captureRequestCode);
		}
	}

	/**
	 * 通过媒体库生成的Uri启动系统相机
	 * @param absolutePath 照片保存路径 (not used: the MediaStore chooses the photo's file)
	 */
	private void captureImage(String absolutePath) {
		try {
			// Inserts an empty JPEG row into the image MediaStore. The camera fills the file
			// behind it through EXTRA_OUTPUT.
			ContentValues values = new ContentValues(1);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// These flags let the camera app write to the content Uri.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			if (uri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// The MediaStore chooses the row's file (it takes no DATA from the app); cameraImagePath
				// is set to it, which is the path case 115 uploads after capture.
				cameraImagePath = FileUtils.getMediaDataPath(this, uri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			}
			// If insert returned null, the camera starts without EXTRA_OUTPUT and cameraImagePath
			// keeps the .png path built in openCamera. Any exception here is only printed.
			startActivityForResult(intent, captureRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示选择对话框
	 */
	private void showPickDialog() {
		// Returns early so no dialog is shown on a window that is closing.
		if (isFinishing()) {
			return;
		}

		// The dialog is built once at screen width and reused. Its choices are 0 for camera, 1 for
		// the image gallery and 2 for any openable file, and 1 and 2 share REQUEST_PICK.
		if (pickDialog == null) {
			pickDialog = new ChooseFileDialog(this);
			int maxPicSize = getResources().getDisplayMetrics().widthPixels;
			Window window = pickDialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = maxPicSize;
			pickDialog.setCheckListener(new IntCallback() {
				@Override
				public void onIntResult(int which) {
					switch (which) {
						case 0:
							//系统照相机
							openCamera();

							break;
						case 1:
							//系统手机资源浏览器
							Intent mediaPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(mediaPickerIntent, REQUEST_PICK);
							break;
						case 2:
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("*/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							startActivityForResult(intent, REQUEST_PICK);
							break;
						default:
							break;
					}
				}
			});
		} else if (pickDialog.isShowing()) {
			pickDialog.dismiss();
		}
		pickDialog.show();
	}

	/**
	 * The local path of the picked file being uploaded.
	 */
	private String pendingFilePath = "";

	/**
	 * 取消使用改文件
	 * @param msg string
	 */
	@Override
	public void onNameSubmitted(String msg) {
		// Upload failure path, also reached from onConfirmed when no URL comes back. It deletes
		// the file at pendingFilePath if it exists, clears the path and shows msg.
		dismissLoading();
		if (!StringUtils.isEmpty(pendingFilePath)) {
			File file = new File(pendingFilePath);
			if (file.exists()) {
				file.delete();
			}
			pendingFilePath = "";
		}
		ToastUtils2.show(this, msg);
	}

	@Override
	public void onRequestCompleted() {
		dismissLoading();
		ToastUtils.show("反馈成功");
		// The feedback submission succeeded, so the screen closes.
		finish();
	}

	public String getFileName(Context context, Uri uriPath){
		// Returns the display name from DocumentFile, or null when the context, Uri or document is
		// null.
		if (context == null || uriPath == null) {
			return null;
		}
		DocumentFile document = DocumentFile.fromSingleUri(context, uriPath);
		if (document == null)
		{return null;
		}
		return document.getName();
	}

	/**
	 * 数据请求成功
	 * @param resultModel 上传结果
	 */
	@Override
	public void onConfirmed(ApiResponse resultModel) {
		dismissLoading();
		if (StringUtils.isEmpty(pendingFilePath)) {
			File file = new File(pendingFilePath);
			if (file.exists()) {
				file.delete();
			}
			pendingFilePath = "";
		}

		// The upload response data is taken as the file's URL string.
		String newImageUrl = (String) resultModel.data;
		if (StringUtils.isEmpty(newImageUrl)) {
			onNameSubmitted("连接异常，请稍候重试");
			return;
		}
		// With 5 entries, the last one (the add tile) is replaced by the new image. Otherwise the
		// image goes in at size - 1, so [img, add] becomes [img, new, add].
		if (maxImageCount == feedList.size()) {
			feedList.remove(feedList.size() - 1);
			feedList.add(new FeedBean(FeedBean.IMGFILE, newImageUrl, ""));
		} else {
			feedList.add(feedList.size() - 1, new FeedBean(FeedBean.IMGFILE, newImageUrl, ""));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 错误回调
	 * @param errorMessage   error
	 */
	@Override
	public void onErrorMessage(String errorMessage) {
		dismissLoading();
		// Lets the user retry after the confirm button was disabled on submit.
		btConfirm.setEnabled(true);
		ToastUtils.show(errorMessage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns another result code and is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 115:
					try {
						List<String> filePaths = new ArrayList<>();
						filePaths.add(cameraImagePath);
						// A camera photo is uploaded from cameraImagePath as set by openCamera or
						// captureImage.
						presenter.requestNames(this, "/api/v1/cdn/uploadImg", filePaths);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case REQUEST_PICK:
					try {
						// Any exception in this branch shows a toast asking the user to choose again.
						Uri imageUri = data.getData();
						String fileNameStr = getFileName(this, imageUri);
						String fileTypeName = FileUtils.getFileType(fileNameStr);
						// Only files classed as "picture" or "video" by name are uploaded. Other
						// types only get a toast.
						if ("picture".equals(fileTypeName) || "video".equals(fileTypeName)) {
							pendingFilePath = FileUtils.getPath(this, imageUri);

							//视频大小限制100MB
							if (("video".equals(fileTypeName))) {
								long length = FileUtils.getFileByPath(pendingFilePath).length();
								if (length > maxVideoSize) {
									ToastUtils2.show(CommitFeedbackActivity.this, "视频大小超过100MB,请重新选择");
									return;
								}
							}

							List<String> filePaths = new ArrayList<>();
							filePaths.add(pendingFilePath);
							showLoading();
							// The result comes back through onConfirmed or onNameSubmitted.
							presenter.requestNames(this, "/api/v1/cdn/uploadImg", filePaths);
						} else {
							ToastUtils2.show(this, "不支持的文件格式");
						}

					} catch (Exception ignore) {
						ToastUtils2.show(this, "文件读取失败，请重新选择");
					}
					break;

				default:
					break;
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() { }


}
