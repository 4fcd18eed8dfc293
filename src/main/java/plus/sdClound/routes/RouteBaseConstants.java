/*
 * Holds base path prefixes for routes and two integer state values, 1 and 2.
 */
package plus.sdClound.routes;

/**
 * 描述：路由地址
 */
public class RouteBaseConstants {

    public static final String TEST_PATH = "/test";//测试模块
    public static final String MAIN_PATH = "/main";//主界面

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
}
