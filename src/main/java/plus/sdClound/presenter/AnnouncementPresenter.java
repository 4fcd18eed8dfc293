/*
 * Loads pages of announcements and sends per-announcement requests for one callback, wrapping each
 * AnnouncementModel call in a BasePresenter whose overrides forward the results to the view.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.AnnouncementCallback;
import plus.sdClound.api.AnnouncementModel;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * 公告表
 */
public class AnnouncementPresenter {
    private AnnouncementCallback view;
    private AnnouncementModel model;
    public AnnouncementPresenter(AnnouncementCallback announcementCallback) {
        this.view = announcementCallback;
        model = new AnnouncementModel();
    }


    /**
     * The page size is fixed at 20, so pageNum alone picks the page; the response is forwarded
     * untouched.
     */
    public void loadAnnouncements(BaseActivity activity,int pageNum){
        model.getAnnouncements(activity, pageNum, 20,new BasePresenter<AnnouncementResponse>() {
            @Override
            public void onSuccess(AnnouncementResponse bean) {
                view.onAnnouncementLoaded(bean);
            }
        });
    }

    /**
     * id is sent as its decimal string (7 becomes "7") and handed back with the success response
     * so the view can match the result to it; errors pass only the message, dropping the code.
     */
    public void sendAnnouncement(BaseActivity activity,int id){
        model.getAnnouncementDetail2(activity, String.valueOf(id), new BasePresenter<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                view.onAnnouncementMessage(msg);
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                view.onCommonResultWithCode(bean,id);
            }
        });
    }
}
