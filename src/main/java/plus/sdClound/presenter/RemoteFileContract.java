/*
 * Declares remote-file actions such as sharing, folder listing, collecting, uncollecting and bulk
 * download. Most take a BaseActivity with an OKHttpParam; getBackupImageList needs nothing else,
 * and getBackupsCollect and getFolderImageList take a single int.
 */
package plus.sdClound.presenter;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.net.http.param.OKHttpParam;

public interface RemoteFileContract {
    void createShare(BaseActivity activity,OKHttpParam param);
    void getFolderFiles(BaseActivity activity, String url, OKHttpParam param);
    void downloadAll(BaseActivity activity, ArrayList<Integer> list,int x,String y,int size,int p);
    void cancelCollectFiles(BaseActivity activity, OKHttpParam param);
    void collectFiles(BaseActivity activity, OKHttpParam param);
    void cancelBackupCollect(BaseActivity activity, OKHttpParam param);
    void getBackupImageList(BaseActivity activity);
    /**
     * Same signature as ServiceContract.requestUpdate, so one method could implement both.
     */
    void getCollectList(BaseActivity activity,String url, OKHttpParam param);
    void getBackupsCollect(BaseActivity activity,int num);
    void getFolderImageList(BaseActivity activity,int type);
}
