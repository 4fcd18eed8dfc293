/*
 * Runs on the UI thread and resumes the flow with the OAID as the device id: state 1 logs in, any
 * other value registers.
 */
package plus.sdClound.activity.login;

class OaidRunnable implements Runnable {
  final OaidListener listener;
  final String oaid;

  OaidRunnable(final OaidListener listener, final String oaid) {
    this.listener = listener;
    this.oaid = oaid;
  }

  @Override
  public void run() {
    if (listener.state == 1) {
      listener.activity.loginWithDevice(oaid);
    } else {
      listener.activity.registerWithDevice(oaid);
    }
  }
}
