/*
 * Bridges ClassifyModel's untyped Callback to the typed ClassifyCallback: each method issues one
 * model request and casts the result object back to the type the view expects. Failures arrive as
 * an Object that is cast to String for view.onError, and successes arrive as an ArrayList or a
 * RemoteClassifyBean.
 */
package plus.sdClound.presenter;

import java.util.ArrayList;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.ClassifyCallback;
import plus.sdClound.file.api.ClassifyModel;
import plus.sdClound.api.ResponseCallbacks.Callback;
import plus.sdClound.bean.RemoteClassifyBean;
import plus.sdClound.net.http.param.OKHttpParam;
import plus.sdClound.utils.NoOpLogger;

/**
 * 远程备份列表
 */
public class BackupListPresenter {
    private ClassifyCallback view;
    private ClassifyModel model;

    /**
     * Takes the ClassifyModel from the caller; the one-argument constructor below creates a new
     * one instead.
     */
    public BackupListPresenter(ClassifyCallback classifyCallback, ClassifyModel classifyModel) {
        this.view = classifyCallback;
        this.model = classifyModel;
    }

    public BackupListPresenter(ClassifyCallback classifyCallback) {
        this.view = classifyCallback;
        this.model = new ClassifyModel();
    }

    public void loadBackupList(BaseActivity activity, String url, OKHttpParam param) {
        model.getClassifyList(activity, url, param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                // The success payload is cast to a raw ArrayList and forwarded to onClassifyPaths
                // without inspection.
                ArrayList res = (ArrayList) t;
                NoOpLogger.errorNoOp("dev", "getBackupsMD5");
                view.onClassifyPaths(res);
            }
        });
    }

    /**
     * method is forwarded to getClassifyBean as given.
     */
    public void loadClassify(BaseActivity activity, String method, OKHttpParam param) {
        model.getClassifyBean(activity, method, param, new Callback() {
            @Override
            public void onFailure(Object t) {
                view.onError((String) t);
            }

            @Override
            public void onSuccess(Object t) {
                RemoteClassifyBean bean = (RemoteClassifyBean) t;
                view.onClassifyResult(bean);
            }
        });
    }
}
