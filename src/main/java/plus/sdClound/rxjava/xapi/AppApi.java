/*
 * Retrofit interface for the app's business endpoints, each returned as an RxJava 1 Observable and
 * built through AppHttpUtil.appApi. Most methods POST a caller-built JSON RequestBody, or an empty
 * body when none is declared, with a Content-type header assembled from XApi constants. Paths that
 * start with a slash resolve from the host root and drop any path in the base URL. The oss paths
 * are relative to the base URL and take BaseUrlName and tempstore header values from the caller.
 * checkFile and fileMerge send multipart parts instead of JSON, and several calls read back only
 * BaseResponse's code and msg.
 */
package plus.sdClound.rxjava.xapi;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

import java.util.List;
import java.util.Map;

import plus.sdClound.response.AgreementResponse;
import plus.sdClound.response.AliPayResponse;
import plus.sdClound.response.BackupsCollectResponse;
import plus.sdClound.response.CapacityListResponse;
import plus.sdClound.response.DailyTaskRecordResponse;
import plus.sdClound.response.DeviceManageResponse;
import plus.sdClound.response.DiscountCouponResponse;
import plus.sdClound.response.DiscountSelectOneResponse;
import plus.sdClound.response.DiscountSelectResponse;
import plus.sdClound.response.DownloadFileAllResponse;
import plus.sdClound.response.FeedBackListResponse;
import plus.sdClound.response.FeedbackDetailsResponse;
import plus.sdClound.response.FileImageListResponse;
import plus.sdClound.response.FolderDetailsResponse;
import plus.sdClound.response.FunctionSettingResponse;
import plus.sdClound.response.IntResponse;
import plus.sdClound.response.InviteFriendListResponse;
import plus.sdClound.response.InviteFriendNoticeResponse;
import plus.sdClound.response.InviteFriendNumResponse;
import plus.sdClound.response.MaxDeviceResponse;
import plus.sdClound.response.MemberInfoResponse;
import plus.sdClound.response.MemberRecordResponse;
import plus.sdClound.response.MemberRightsResponse;
import plus.sdClound.response.MergeThumbResponse;
import plus.sdClound.response.MergeThumbResponseForHu;
import plus.sdClound.response.NewbieTaskResponse;
import plus.sdClound.response.OrderDetailsResponse;
import plus.sdClound.response.ReceiveAwardResponse;
import plus.sdClound.response.SpaceDetailsResponse;
import plus.sdClound.response.SpaceManageResponse;
import plus.sdClound.response.StoreInfoResponse;
import plus.sdClound.response.StringListResponse;
import plus.sdClound.response.TaskBallResponse;
import plus.sdClound.response.TaskVideoResponse;
import plus.sdClound.response.TransferResponse;
import plus.sdClound.response.VerifyNameResponse;
import plus.sdClound.rxjava.response.AnnouncementResponse;
import plus.sdClound.rxjava.response.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface AppApi {

    /**
     * 问题反馈是否存在未读
     */
    @POST("/api/v1/feedback/isUnread")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<VerifyNameResponse> getFeedbackisUnread(@Body RequestBody route);

    /**
     * 检查等级和名称获取
     */
    @POST("/api/v1/vip/vipLevelName")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<MemberRightsResponse> getVipName();

    /**
     * Posts the caller's JSON body to the same vipTaskUser path that checkVipTask calls without a
     * body. This variant parses only the code and msg envelope, so any task data in the reply is
     * dropped.
     */
    @POST("/api/v1/vip/vipTaskUser")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BaseResponse> vipTaskUser(@Body RequestBody route);

    /** The user's newbie tasks (NewbieTaskModel). */
    @POST("/api/v1/vip/vipTaskUser")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<NewbieTaskResponse> checkVipTask();


    /**
     * Fetches login-log records as a DeviceManageResponse; deleteLogin removes entries under the
     * same log path.
     */
    @POST("/api/v1/log/loginInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DeviceManageResponse> getDeviceList(@Body RequestBody route);


    /**
     * 下载的信息
     */
    @POST("/api/v1/file/downloadInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DownloadFileAllResponse> getDownloadInfo(@Body RequestBody route);

    /**
     * Declares no body, so Retrofit sends an empty POST body even though the JSON Content-type
     * header is set; the reply is parsed into FunctionSettingResponse.
     */
    @POST("/api/v1/user/functionSetting")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<FunctionSettingResponse> getFunctionSetting();

    /**
     * 获取传输上行大小
     */
    @POST("/api/v1/user/setting")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<TransferResponse> getTransferSize();

    /**
     * Folder details for whatever the caller's JSON body selects, parsed into
     * FolderDetailsResponse.
     */
    @POST("/api/v1/file/folderDetails")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<FolderDetailsResponse> getFolderDetails(@Body RequestBody route);

    /**
     * 检查云存档的文件
     */
    @Multipart
    @POST("oss/check")
    Observable<IntResponse> checkFile(@Header("BaseUrlName") String baseUrl, @Header("tempstore") String state, @Part List<MultipartBody.Part> files);

    /**
     * 云存档上传合并所有分片
     */
    @Multipart
    @POST("oss/mergeThumb")
    Observable<MergeThumbResponse> fileMerge(@Header("BaseUrlName") String baseUrl, @Header("tempstore") String state, @Part List<MultipartBody.Part> files);

    /**
     * Unlike the /api paths, this path has no leading slash, so Retrofit appends it to the base
     * URL's own path. The two header values come from the caller on every call, and the JSON body
     * describes the download action being logged.
     */
    @POST("oss/monitor/downloadAction")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BaseResponse> updateDownloadLog(@Header("BaseUrlName") String baseUrl, @Header("tempstore") String state, @Body RequestBody route);

    /**
     * 备份的下载信息
     */

    @POST("/api/v1/backup/downloadInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DownloadFileAllResponse> getBackupsDownloadInfo(@Body RequestBody route);

    /**
     * 备份列表
     */
    @POST("/api/v1/backup/infoList")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BackupsCollectResponse> getBackupsInfo(@Body RequestBody route);


    /**
     * 获取邀请好友列表
     */
    @POST("/api/v1/invite/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<InviteFriendListResponse> getInviteFriendList(@Body RequestBody route);

    /**
     * Invite notices come back as InviteFriendNoticeResponse from an empty POST body, unlike
     * getInviteFriendList, which needs a JSON body.
     */
    @POST("/api/v1/invite/inform")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<InviteFriendNoticeResponse> getInviteFriendInform();

    /**
     * 根据邀请好友数获取任务状态和奖励
     */
    @POST("/api/v1/invite/inviteTask")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<InviteFriendNumResponse> getInviteTaskDetails();

    /**
     * Lists notice-centre announcements using a caller-built JSON body; getAnnouncementDetail
     * reads from the same noticeCenter service.
     */
    @POST("/api/v1/noticeCenter/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<AnnouncementResponse> getAnnouncementList(@Body RequestBody route);

    /**
     * Parses the reply only as BaseResponse, so Gson ignores every announcement field except code
     * and msg.
     */
    @POST("/api/v1/noticeCenter/getId")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BaseResponse> getAnnouncementDetail(@Body RequestBody route);

    /**
     * Backup pictures are parsed into the same FileImageListResponse that getPictureInfo uses for
     * ordinary files, so one list type serves both sources.
     */
    @POST("/api/v1/backup/pictureInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<FileImageListResponse> getBackupPictureInfo(@Body RequestBody route);

    /**
     * Daily task state arrives as a single IntResponse, with an empty POST body.
     */
    @POST("/api/v1/vip/getDailyTaskState")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<IntResponse> getDailyTaskState();


    /**
     * 获取图片集合
     */
    @POST("/api/v1/file/pictureInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<FileImageListResponse> getPictureInfo(@Body RequestBody route);

    /**
     * 搜索历史相关
     */
    @POST("/api/v1/search/infoList")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<StringListResponse> getSearchHistoryList(@Body RequestBody route);

    /**
     * Reads the task video configuration from the cfg service, with no body sent.
     */
    @POST("/api/v1/cfg/vipTaskVideo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<TaskVideoResponse> getTaskVideo();

    /**
     * 校验用户名
     */
    @POST("/api/v1/auth/verifyNickname")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<VerifyNameResponse> verifyName(@Body RequestBody route);

    /**
     * 设备管理
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/log/loginLogDel")
    Observable<BaseResponse> deleteLogin(@Body RequestBody route);

    /**
     * 搜索删除
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/search/del")
    Observable<BaseResponse> deleteSearchHistory(@Body RequestBody route);

    /**
     * Feedback details for whatever the caller's JSON body selects; this call, getFeedbackInfo and
     * feedbackUpdateSolve share the feedback path with getFeedbackisUnread.
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/feedback/details")
    Observable<FeedbackDetailsResponse> getFeedbackDetails(@Body RequestBody route);

    /**
     * Feedback list, parsed into FeedBackListResponse from a caller-built JSON body.
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/feedback/feedbackInfo")
    Observable<FeedBackListResponse> getFeedbackInfo(@Body RequestBody route);

    /**
     * Posts to updateSolve and reads back only the code and msg envelope.
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/feedback/updateSolve")
    Observable<BaseResponse> feedbackUpdateSolve(@Body RequestBody route);

    /**
     * One of only two GET methods here, along with getAgreement. It sends no body, so the JSON
     * Content-type header has nothing to describe.
     */
    @GET("/api/v1/user/space")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<SpaceManageResponse> getSpaceDetails();

    /**
     * Writes to the same search history that getSearchHistoryList reads and deleteSearchHistory
     * trims.
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/search/save")
    Observable<BaseResponse> saveSearchHistory(@Body RequestBody route);

    /**
     * Returns a MaxDeviceResponse from the cfg facilityNum path, with an empty POST body.
     */
    @POST("/api/v1/cfg/facilityNum")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<MaxDeviceResponse> getFacilityNum();


    /**
     * 获取每日任务列表
     */
    @POST("/api/v1/vip/dailyTask")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<NewbieTaskResponse> getDailyTaskList();

    /**
     * 获取收益列表
     */
    @POST("/api/v1/vip/getInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DailyTaskRecordResponse> getVipAwardList(@Body RequestBody route);


    /**
     * Parsed into TaskBallResponse; no request body is sent.
     */
    @POST("/api/v1/vip/fulfillTaskInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<TaskBallResponse> getFulfillTaskInfo();

    /**
     * 获取优惠券列表数据
     */
    @POST("/api/v1/coupon/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DiscountCouponResponse> getDiscountCouponList(@Body RequestBody route);

    /**
     * 获取可用优惠券列表数据
     */
    @POST("/api/v1/coupon/orderCoupon")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DiscountSelectResponse> getOrderCouponList(@Body RequestBody route);

    /**
     * 获取选中优惠券
     */
    @POST("/api/v1/coupon/orderCouponOne")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<DiscountSelectOneResponse> getOrderCouponOne(@Body RequestBody route);


    /**
     * The duration reward comes back as a single IntResponse from an empty POST.
     */
    @POST("/api/v1/vip/taskDurationReward")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<IntResponse> getTaskDurationReward();

    /**
     * Builds the query string from the map, one key=value pair per entry, so an empty map sends no
     * parameters and a null key or value makes Retrofit throw.
     */
    @GET("/api/v1/help/agreement")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<AgreementResponse> getAgreement(@QueryMap Map<String, Object> param);

    /**
     * Capacity goods list from goods/info; createCapacityOrder later posts a purchase under the
     * same goods path.
     */
    @POST("/api/v1/goods/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<CapacityListResponse> getCapacityList();

    /**
     * Store info for vip orders, read without a request body.
     */
    @POST("/api/v1/vipOrder/storeInfo")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<StoreInfoResponse> getStoreInfoList();

    /**
     * Shares its name with the one-argument getSpaceDetailsList below, but this no-argument
     * overload hits vipDetail and returns SpaceDetailsResponse.
     */
    @POST("/api/v1/vipOrder/vipDetail")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<SpaceDetailsResponse> getSpaceDetailsList();


    /**
     * 获取权益对照表
     */
    @POST("/api/v1/vip/powerContrast")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<MemberRightsResponse> getMemberRights();

    /**
     * 获取会员信息
     */
    @POST("/api/v1/vip/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<MemberInfoResponse> getVipInfo(@Body RequestBody route);

    /**
     * Order detail for whatever the caller's JSON body selects, parsed into OrderDetailsResponse.
     */
    @POST("/api/v1/vipOrder/getById")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<OrderDetailsResponse> getOrderDetail(@Body RequestBody route);


    /**
     * Passing a RequestBody is what picks this overload, sending the call to vipOrder/info and
     * returning MemberRecordResponse instead of the no-argument vipDetail call.
     */
    @POST("/api/v1/vipOrder/info")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<MemberRecordResponse> getSpaceDetailsList(@Body RequestBody route);

    /**
     * 是否存在等待支付的会员订单
     */
    @POST("/api/v1/vipOrder/isWaitPayment")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<VerifyNameResponse> isWaitPayment();

    /**
     * 购买会员
     */
    @POST("/api/v1/vipOrder/create")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<AliPayResponse> createVipOrder(@Body RequestBody route);

    /**
     * 未支付的订单
     */
    @POST("/api/v1/vipOrder/orderPay")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<AliPayResponse> payOrder(@Body RequestBody route);

    /**
     * 取消订单
     */
    @POST("/api/v1/vipOrder/orderClean")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BaseResponse> cancelOrder(@Body RequestBody route);

    /**
     * 购买容量
     */
    @POST("/api/v1/goods/storeCreate")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<AliPayResponse> createCapacityOrder(@Body RequestBody route);


    /**
     * Posts a task-completion body and reads back only the code and msg envelope.
     */
    @POST("/api/v1/vip/fulfilTask")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<BaseResponse> fulfilTask(@Body RequestBody route);

    /**
     * Coupon notices parsed into ReceiveAwardResponse, requested with an empty POST body.
     */
    @POST("/api/v1/coupon/userCouponInform")
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    Observable<ReceiveAwardResponse> getCouponDialogList();


    /**
     * Requests file MD5 data and parses it into MergeThumbResponseForHu, a different type from the
     * MergeThumbResponse that fileMerge returns.
     */
    @Headers(XApi.MediaType_Name + XApi.MediaType_Json)
    @POST("/api/v1/file/fileMd5")
    Observable<MergeThumbResponseForHu> getFileMd5(@Body RequestBody route);

}
