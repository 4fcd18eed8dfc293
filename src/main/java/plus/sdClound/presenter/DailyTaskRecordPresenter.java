/*
 * Loads one page of reward records: loadDailyTaskRecord calls
 * DailyTaskRecordModel.getVipAwardList2 and forwards the DailyTaskRecordResponse to the callback
 * untouched. Errors and network failures are left to BasePresenter's own handling.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.DailyTaskRecordCallback;
import plus.sdClound.api.DailyTaskRecordModel;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.DailyTaskRecordResponse;

/**
 * 奖励记录表
 */
public class DailyTaskRecordPresenter {
    private DailyTaskRecordCallback view;
    private DailyTaskRecordModel model;

    public DailyTaskRecordPresenter(DailyTaskRecordCallback dailyTaskRecordCallback) {
        this.view = dailyTaskRecordCallback;
        model = new DailyTaskRecordModel();
    }

    /**
     * pageNum is passed straight through; no page size is set here.
     */
    public void loadDailyTaskRecord(BaseActivity activity, int pageNum) {
        model.getVipAwardList2(activity, pageNum, new BasePresenter<DailyTaskRecordResponse>() {
            @Override
            public void onSuccess(DailyTaskRecordResponse bean) {
                view.onDailyTaskRecordLoaded(bean);
            }
        });
    }

}
