package plus.sdClound.presenter;

import android.content.Context;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

/**
 * 文件操作Presenter接口
 */
public interface FileActionPresenter {

    /**
     * 分享文件
     */
    void shareFile(BaseActivity activity, OKHttpParam param);

    /**
     * 重命名
     */
    void renameFile(BaseActivity activity, OKHttpParam param, String fileId);

    /**
     * 删除文件
     */
    void deleteFile(BaseActivity activity, int pathId, String param);

    /**
     * 移动
     */
    void moveFile(BaseActivity activity, OKHttpParam param, String param1);

    /**
     * 复制移动
     */
    void copyFile(BaseActivity activity, OKHttpParam param, String param1);

    /**
     * 获取下载分享链接
     */
    void downloadFile(BaseActivity activity, OKHttpParam param, String param1);

    /**
     * 文件列表
     */
    void loadFileList(Context context, int pathId);

    /**
     * 搜索
     */
    void searchFiles(Context context, int pathId, String param);


    /**
     * 文件上传/移动/复制
     */
    void uploadFile(BaseActivity activity, String action, OKHttpParam param);

    /**
     * 移动或复制目录
     */
    void loadFolder(Context context, int pathId);
}
