/*
 * Sends device-management requests and hands each typed response to the caller's BasePresenter.
 * logout and getDeviceList2 serialize a HashMap with fastjson into a UTF-8 JSON request body,
 * while getFacilityNum2 sends no body. Every call runs through Request.request with the
 * AppHttpUtil API, a tag string and a Result built around the presenter, whose get forwards the
 * response to presenter.onSuccess.
 */
package plus.sdClound.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.DeviceManageResponse;
import plus.sdClound.response.MaxDeviceResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

/**
 * 设备管理
 */
public class DeviceApi {

    /**
     * 登出设备
     *
     * @param context
     * @param logId
     * @param presenter
     */
    public void logout(Context context, int logId, BasePresenter<BaseResponse> presenter) {
        // Worked example: logId 42 produces the JSON body {"logId":42}, which is passed to
        // deleteLogin.
        Map<String, Object> map = new HashMap<>(16);
        map.put("logId", logId);
        final RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        // The type given to Request must match the Result and presenter types, since get passes
        // the response straight to presenter.onSuccess without a cast.
        new Request<BaseResponse>()
                .request(AppHttpUtil.appApi().deleteLogin(requestBody), "DeviceManageMode-getDeviceList", context, false, new Result<BaseResponse>(presenter) {
                    @Override
                    public void get(BaseResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }

    /**
     * 获取设备列表
     *
     * @param presenter
     */
    public void getDeviceList2(Context context, BasePresenter<DeviceManageResponse> presenter) {
        // The caller cannot choose paging, because every call sends page 1 and size 20.
        Map<String, Object> map = new HashMap<>(16);
        map.put("size", 20);
        map.put("page", 1);
        final RequestBody requestBody = RequestBody.create(MediaType
                .parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
        new Request<DeviceManageResponse>()
                .request(AppHttpUtil.appApi().getDeviceList(requestBody), "DeviceManageMode-getDeviceList", context, false, new Result<DeviceManageResponse>(presenter) {
                    @Override
                    public void get(DeviceManageResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }


    /**
     * @param context
     * @param presenter
     */
    public void getFacilityNum2(Context context, BasePresenter<MaxDeviceResponse> presenter) {
        // No request body or parameters are sent, and the MaxDeviceResponse goes straight to
        // presenter.onSuccess.
        new Request<MaxDeviceResponse>()
                .request(AppHttpUtil.appApi().getFacilityNum(), "LoginModel-getFacilityNum", context, false, new Result<MaxDeviceResponse>(presenter) {
                    @Override
                    public void get(MaxDeviceResponse response) {
                        presenter.onSuccess(response);
                    }
                });
    }


}
