/*
 * Contract for switching a screen between content and error states, plus reload hooks.
 */
package plus.sdClound.activity.base;

public interface PageStateView {

  /**
   * 显示错误页面
   */
  void showError(int type, String msg);

  /**
   * 显示内容页面
   */
  void showContent();

  /**
   * 页面重新加载
   */
  void onReload();

  /**
   * 具体页面重新加载逻辑
   */
  void onRetry();

}
