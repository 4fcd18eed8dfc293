/*
 * A broadcast receiver whose onReceive takes no action on any intent delivered to it.
 */
package plus.sdClound.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
