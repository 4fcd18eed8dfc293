/*
 * Receives the OAID from the analytics SDK and keeps the login/register state with it, handing
 * both to OaidRunnable on the activity's UI thread.
 */
package plus.sdClound.activity.login;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import plus.sdClound.utils.Logger;

class OaidListener implements OnGetOaidListener {
  final LoginActivity activity;
  final int state;

  OaidListener(final LoginActivity activity, final int state) {
    this.activity = activity;
    this.state = state;
  }

  @Override
  public void onGetOaid(final String oaid) {
    Logger.errorTagged("sam", "oaid==" + oaid);
    activity.runOnUiThread(new OaidRunnable(this, oaid));
  }
}
