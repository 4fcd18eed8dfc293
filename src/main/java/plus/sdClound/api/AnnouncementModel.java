/*
 * Loads one page of announcements and a single announcement's detail. Both methods build a small
 * parameter map and serialize it with fastjson into a UTF-8 JSON request body. They hand the
 * resulting call to Request with a tag string, then forward the typed reply to the presenter's
 * onSuccess.
 */
package plus.sdClound.api;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.activity.base.BaseActivity;
import plus.sdClound.base.BasePresenter;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.response.BaseResponse;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class AnnouncementModel {
    public void getAnnouncements(final BaseActivity context, int page, int size, final BasePresenter<AnnouncementResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // languageType is always sent as 0, so callers cannot choose it.
        paramsMap.put("languageType", 0);
        paramsMap.put("size", size);
        paramsMap.put("page", page);

        // With page 2 and size 10 the body carries languageType 0, size 10 and page 2. HashMap
        // gives no fixed key order, and JSON objects do not depend on one.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));

        new Request<AnnouncementResponse>().request(AppHttpUtil.appApi().getAnnouncementList(body), "AnnouncementListModel-getAnnouncement", context, false, new Result<AnnouncementResponse>(presenter) {
            @Override
            public void get(AnnouncementResponse response) {
                presenter.onSuccess(response);
            }
        });
    }

    public void getAnnouncementDetail2(final BaseActivity context, String id, final BasePresenter<BaseResponse> presenter) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // A null id is dropped by fastjson's default serialization, so the body becomes an empty
        // object.
        paramsMap.put("id", id);

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
                , JSON.toJSONString(paramsMap));

        new Request<BaseResponse>().request(AppHttpUtil.appApi().getAnnouncementDetail(body), "AnnouncementListModel-getAnnouncementDetails", context, false, new Result<BaseResponse>(presenter) {
            @Override
            public void get(BaseResponse response) {
                presenter.onSuccess(response);
            }
        });
    }
}
