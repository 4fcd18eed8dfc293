/*
 * Route path constants, each built as MAIN_PATH plus its own segment, so FILE_IMAGE_PREVIEW_ACT
 * resolves to "/main/file_image_preview_act". Both parts are compile-time string constants, so the
 * full paths are inlined into the classes that use them. Those classes need recompiling if
 * MAIN_PATH or a segment changes. No two constants share a segment, so each path is distinct.
 */
package plus.sdClound.routes;

/**
 * 描述：路由地址
 */
public class MainRoutePaths {

    /*****************************************首页模块****************************************/
    //APP主界面
    public static final String MAIN_ACT = RouteBaseConstants.MAIN_PATH + "/main_act";

    //文件通用预览界面
    public static final String COMMON_PREVIEW_ACT = RouteBaseConstants.MAIN_PATH + "/common_preview_act";

    /**
     * Image preview routes for files and network images; they differ only in the segment after
     * "/main".
     */
    public static final String FILE_IMAGE_PREVIEW_ACT = RouteBaseConstants.MAIN_PATH + "/file_image_preview_act";
    public static final String NET_IMAGE_PREVIEW_ACT = RouteBaseConstants.MAIN_PATH + "/net_image_preview_act";

    //授权开放界面
    public static final String BACKUPS_PERMISSION_ACT = RouteBaseConstants.MAIN_PATH + "/backups_permission_act";

    //管理设备界面
    public static final String DEVICE_MANAGE_ACT = RouteBaseConstants.MAIN_PATH + "/device_manage_act";

    /**
     * Resolves to "/main/login_home_act".
     */
    public static final String LOGIN_HOME_ACT = RouteBaseConstants.MAIN_PATH + "/login_home_act";

    //公告列表页
    public static final String ANNOUNCEMENT_LIST_ACT = RouteBaseConstants.MAIN_PATH + "/announcement_list_act";

    //浏览页面
    public static final String BROWSE_ACT = RouteBaseConstants.MAIN_PATH + "/browse_act";

    /**
     * Resolves to "/main/slice_up_act", and STORAGE_NODE_ACT below follows the same pattern.
     */
    public static final String SLICE_UP_ACT = RouteBaseConstants.MAIN_PATH + "/slice_up_act";

    public static final String STORAGE_NODE_ACT = RouteBaseConstants.MAIN_PATH + "/storage_node_act";

    /*****************************************会员模块****************************************/
    //我的会员
    public static final String MEMBER_CENTER_ACT = RouteBaseConstants.MAIN_PATH + "/member_center_act";

    /**
     * It sits in the member section but is built on MAIN_PATH like every route here, giving
     * "/main/space_manage_act".
     */
    public static final String SPACE_MANAGE_ACT = RouteBaseConstants.MAIN_PATH + "/space_manage_act";

    //会员对比
    public static final String MEMBER_COMPARISON_ACT = RouteBaseConstants.MAIN_PATH + "/member_comparison_act";

    /**
     * Resolves to "/main/space_details_act".
     */
    public static final String SPACE_DETAILS_ACT = RouteBaseConstants.MAIN_PATH + "/space_details_act";

    /**
     * Resolves to "/main/member_open_record_act".
     */
    public static final String MEMBER_OPEN_RECORD_ACT = RouteBaseConstants.MAIN_PATH + "/member_open_record_act";

    /*****************************************任务模块****************************************/
    //新手任务
    public static final String NEWBIE_TASK_ACT = RouteBaseConstants.MAIN_PATH + "/newbie_task_act";

    //种子用户
    public static final String SEED_USER_ACT = RouteBaseConstants.MAIN_PATH + "/seed_user_act";

    //邀请好友
    public static final String INVITE_FRIEND_ACT = RouteBaseConstants.MAIN_PATH + "/invite_friend_act";
    //邀请好友列表
    public static final String INVITE_FRIEND_LIST_ACT = RouteBaseConstants.MAIN_PATH + "/invite_friend_list_act";

    //优惠券
    public static final String DISCOUNT_COUPON_ACT = RouteBaseConstants.MAIN_PATH + "/discount_coupon_act";
    /**
     * It shares the discount_coupon prefix with DISCOUNT_COUPON_ACT but is a separate route,
     * "/main/discount_coupon_select_act".
     */
    public static final String DISCOUNT_COUPON_SELECT_ACT = RouteBaseConstants.MAIN_PATH + "/discount_coupon_select_act";

    //每日活动
    public static final String DAILY_TASK_ACT = RouteBaseConstants.MAIN_PATH + "/daily_task_act";

    //每日活动记录
    public static final String DAILY_TASK_RECORD_ACT = RouteBaseConstants.MAIN_PATH + "/daily_task_record_act";

    //订单详情
    public static final String ORDER_DETAILS_ACT = RouteBaseConstants.MAIN_PATH + "/order_details_act";

    //我的反馈
    public static final String MY_FEEDBACK_LIST_ACT = RouteBaseConstants.MAIN_PATH + "/my_feedback_list_act";
    /**
     * The detail counterpart of MY_FEEDBACK_LIST_ACT, resolving to
     * "/main/my_feedback_details_act".
     */
    public static final String MY_FEEDBACK_DETAILS_ACT = RouteBaseConstants.MAIN_PATH + "/my_feedback_details_act";
}
