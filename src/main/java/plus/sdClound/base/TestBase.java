/*
 * Holds a protected isTestUI flag, false by default, for subclasses to read.
 */
package plus.sdClound.base;

public class TestBase {

    /**
     * 当前测试选择是否开启页面测试
     */

    protected boolean isTestUI = false;


}
