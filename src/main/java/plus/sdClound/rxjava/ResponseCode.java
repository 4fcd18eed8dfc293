package plus.sdClound.rxjava;

/**
 * 状态码
 *
 */
public interface ResponseCode {
    // 失败
    int FAILURE = 0;
    // 成功
    int SUCCESS = 200;

    // 需要重新登录
    int NOT_LOGIN = 401;

    // 数据解析错误
    int FORMAT_ERROR = 101;

    // 后台服务异常
    int SERVER_ERROR = 500;
}
