/*
 * Keeps a FragmentManager together with its own Stack of the fragments it has added, in the order
 * they were added, and runs every add, show, hide and remove as a separate transaction committed
 * with commitAllowingStateLoss. Only addFragmentTransaction pushes onto the stack, and only
 * removeFragment and removeAllFragments take fragments off it, so fragments changed directly
 * through the FragmentManager are not reflected here. popBackStack pairs a framework back-stack
 * pop with removing the last tracked fragment. ReInitCallback lets a caller ask a RootFragment to
 * reload with a query.
 */
package plus.sdClound.activity.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Stack;

/**
 * fragmentManager堆栈管理
 */
public class FragmentStackManager {
  private FragmentManager fragmentManager;
  /**
   * Last element is the most recently added fragment; hide and pop use it as the "current" one.
   */
  private Stack<Fragment> fragmentStack = new Stack<>();

  public FragmentStackManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  public void addFragment(Fragment fragment, int containerViewId, String tag) {
    addFragmentTransaction(fragment, containerViewId, tag, false);
  }

  /**
   * The fragment is pushed onto fragmentStack whether or not addToBackStack is set;
   * commitAllowingStateLoss does not throw after the state is saved, but the change can be lost on
   * restore.
   */
  public void addFragmentTransaction(Fragment fragment, int containerId, String tag, boolean addToBackStack) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(containerId, fragment, tag);
    if (addToBackStack) {
      fragmentTransaction.addToBackStack(tag);
    }
    fragmentTransaction.commitAllowingStateLoss();//添加
    fragmentStack.add(fragment);
  }

  public FragmentManager getFragmentManager() {
    return fragmentManager;
  }

  public Stack<Fragment> getFragmentStack() {
    return fragmentStack;
  }

  /**
   * Does nothing on an empty stack.
   */
  public void hideLastFragment() {
    if (fragmentStack.size() > 0) {
      hideFragment(fragmentStack.lastElement());
    }
  }

  /**
   * 隐藏传入的Fragment
   */
  public void hideFragment(Fragment fragment) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.hide(fragment);
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * 隐藏当前可见的fragment
   */
  public void hideVisibleFragments() {

    if (fragmentStack.size() > 0) {//有界面信息才能去做
      // hideFragment does not change fragmentStack, so the index loop sees every entry exactly
      // once.
      for (int i = 0; i < fragmentStack.size(); i++) {
        if (fragmentStack.get(i).isVisible()) {
          hideFragment(fragmentStack.get(i));
        }
      }
    }
  }

  public void popBackStack() {
    // Needs both a framework back-stack entry and a tracked fragment, so it is a no-op when either
    // is empty.
    if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentStack.isEmpty()) {
      Fragment fragment = fragmentStack.lastElement();
      fragmentManager.popBackStack();//需要栈Fragment
      removeFragment(fragment);
    }
  }

  /**
   * 回调子界面重新加载数据方法
   *
   * @param query 查询条件
   */
  public void notifyReInit(Fragment fragment, Object query) {
    ((RootFragment) fragment).getReInitCallback().onReInit(query);
  }

  /**
   * 移除Fragment,不需要回退栈
   */
  public void removeFragment(Fragment fragment) {
    //开始事物
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    //移除Fragment
    fragmentTransaction.remove(fragment);
    //提交事物
    fragmentTransaction.commitAllowingStateLoss();
    // Fragment equality is identity, so this drops that exact instance from the stack.
    fragmentStack.remove(fragment);
  }

  /**
   * 移除所有fragment
   */
  public void removeAllFragments() {
    if (fragmentStack.size() == 0) {
      return;
    }
    // One transaction per fragment; the stack is cleared only after all removals are committed.
    for (int i = 0; i < fragmentStack.size(); i++) {
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.remove(fragmentStack.get(i));
      fragmentTransaction.commitAllowingStateLoss();
    }
    fragmentStack.clear();
  }

  public void removeAllIfTagExists(String tag) {
    // The lookup goes through the FragmentManager, so any fragment with this tag, tracked here or
    // not, clears every tracked fragment.
    if (fragmentManager.findFragmentByTag(tag) != null) {
      removeAllFragments();
    }
  }

  public void showFragment(Fragment fragment) {
    //开始事物
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    //显示Fragment
    fragmentTransaction.show(fragment);
    //提交事务
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * Implemented by the fragment side and stored on RootFragment through setReInitCallback;
   * notifyReInit reads it back to pass a query.
   */
  public interface ReInitCallback {

    /**
     * 带查询条件回调
     */
    void onReInit(Object query);
  }
}
