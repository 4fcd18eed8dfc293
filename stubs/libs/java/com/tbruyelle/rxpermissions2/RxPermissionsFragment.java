// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissionsFragment (library not
// served by any registry): the headless fragment RxPermissions adds to its activity or fragment to
// ask the system for permissions (Fragment.requestPermissions) and hear the answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(List<Permission> permissions);
    }

    private static final String TAG = "RxPermissions";
    private final Map<Integer, Callback> pending = new HashMap<>();
    private int nextRequestCode = 1;
    boolean logging;

    @SuppressWarnings("deprecation")
    void request(String[] permissions, Callback callback) {
        // Request codes cycle from 1 to 255, each keeping its own callback, whereas RxPermissions'
        // fragment keys its pending requests by permission name.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, callback);
        log("requestPermissions " + String.join(", ", permissions));
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<Permission> results = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            log("onRequestPermissionsResult " + permissions[i] + " granted " + granted);
            results.add(new Permission(permissions[i], granted,
                    !granted && shouldShowRequestPermissionRationale(permissions[i])));
        }
        callback.onResult(results);
    }

    void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
