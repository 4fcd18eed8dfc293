/*
 * Manages devices through DeviceApi: it lists devices, logs one out and reads the allowed device
 * count, forwarding each result to DeviceManageCallback. Every request here overrides onError, so
 * a server error message reaches view.onError. Successes unwrap getData() where the response
 * carries it.
 */
package plus.sdClound.presenter;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.activity.view.DeviceManageCallback;
import plus.sdClound.api.DeviceApi;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.DeviceManageResponse;
import plus.sdClound.response.MaxDeviceResponse;
import plus.sdClound.rxjava.response.BaseResponse;

/**
 * 设施管理表
 */
public class DeviceManagePresenter {
    private DeviceManageCallback view;
    private DeviceApi model;

    /**
     * Takes a ready DeviceApi; the one-argument constructor creates its own.
     */
    public DeviceManagePresenter(DeviceManageCallback deviceManageCallback, DeviceApi deviceApi) {
        this.view = deviceManageCallback;
        this.model = deviceApi;
    }

    public DeviceManagePresenter(DeviceManageCallback deviceManageCallback) {
        this.view = deviceManageCallback;
        this.model = new DeviceApi();
    }

    public void logoutDevice(BaseActivity activity,int deviceId){
        model.logout(activity, deviceId, new BasePresenter<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                view.onError(msg);
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                // The logout response body is not read; the view just receives
                // onDeviceListRefreshed.
                view.onDeviceListRefreshed();
            }
        });
    }

    public void loadDeviceList(BaseActivity activity){
       model.getDeviceList2(activity, new BasePresenter<DeviceManageResponse>() {
           @Override
           public void onError(int code, String msg) {
               view.onError(msg);
           }

           @Override
           public void onSuccess(DeviceManageResponse bean) {
               // Only the payload from getData() reaches the view, not the wrapper response.
               view.onDeviceDataLoaded(bean.getData());
           }
       });
    }

    public void loadMaxDevices(BaseActivity activity){
        model.getFacilityNum2(activity, new BasePresenter<MaxDeviceResponse>() {
            @Override
            public void onError(int code, String msg) {
                // Unlike the other two error handlers here, BasePresenter's own onError runs
                // first, and then the view receives the message.
                super.onError(code, msg);
                view.onError(msg);
            }

            @Override
            public void onSuccess(MaxDeviceResponse bean) {
                view.onDeviceCount(bean.getData());
            }
        });
    }
}
