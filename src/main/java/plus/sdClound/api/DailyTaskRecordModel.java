/*
 * Requests one page of VIP award records as a JSON body and passes the typed reply to the
 * presenter's onSuccess. Unlike the other models, it accepts any Context, not only a BaseActivity.
 */
package plus.sdClound.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import plus.sdClound.base.BasePresenter;
import plus.sdClound.response.DailyTaskRecordResponse;
import plus.sdClound.rxjava.Request;
import plus.sdClound.rxjava.Result;
import plus.sdClound.rxjava.xapi.AppHttpUtil;

public class DailyTaskRecordModel {
  public void getVipAwardList2(final Context context, int page, final BasePresenter<DailyTaskRecordResponse> presenter) {
    Map<String, Object> paramsMap = new HashMap<>(16);
    // Page size is fixed at 20, so page 3 yields a body with size 20 and page 3.
    paramsMap.put("size", 20);
    paramsMap.put("page", page);
    okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json;charset=UTF-8")
        , JSON.toJSONString(paramsMap));
    new Request<DailyTaskRecordResponse>().request(AppHttpUtil.appApi().getVipAwardList(body), "DailyTaskRecordModel-getVipAwardList", context, false, new Result<DailyTaskRecordResponse>(presenter) {
      @Override
      public void get(DailyTaskRecordResponse response) {
        presenter.onSuccess(response);
      }
    });
  }
}
