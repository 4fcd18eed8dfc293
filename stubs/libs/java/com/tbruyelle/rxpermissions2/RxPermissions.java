// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions (library not served by any
// registry): asks for Android runtime permissions through the Activity permission API and emits
// the outcome as an io.reactivex.Observable<Permission>. Permissions already held are answered at
// once (ContextCompat.checkSelfPermission); the rest are asked for together, on subscription,
// through a headless RxPermissionsFragment added to the activity (or to the fragment's child
// fragment manager), and answered when the system returns the user's choice.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission per name, in the order given, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> request(permissions, results -> {
            for (Permission permission : results) {
                emitter.onNext(permission);
            }
            emitter.onComplete();
        }, emitter));
    }

    /** Emits a single Permission standing for all the names, then completes. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> request(permissions, results -> {
            emitter.onNext(new Permission(results));
            emitter.onComplete();
        }, emitter));
    }

    private void request(String[] permissions, RxPermissionsFragment.Callback callback,
                         ObservableEmitter<Permission> emitter) {
        if (permissions == null || permissions.length == 0) {
            emitter.onError(new IllegalArgumentException("RxPermissions.request requires at least one permission"));
            return;
        }
        Map<String, Permission> results = new LinkedHashMap<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.put(permission, new Permission(permission, true));
            } else {
                missing.add(permission);
                results.put(permission, null);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(new ArrayList<>(results.values()));
            return;
        }
        runWithFragment(headless -> headless.request(missing.toArray(new String[0]), answers -> {
            for (Permission answer : answers) {
                results.put(answer.name, answer);
            }
            List<Permission> ordered = new ArrayList<>();
            for (Map.Entry<String, Permission> entry : results.entrySet()) {
                ordered.add(entry.getValue() != null ? entry.getValue() : new Permission(entry.getKey(), false));
            }
            if (!emitter.isDisposed()) {
                callback.onResult(Collections.unmodifiableList(ordered));
            }
        }), emitter, 0);
    }

    private interface FragmentTask {
        void run(RxPermissionsFragment fragment);
    }

    /**
     * Finds or adds the headless fragment, then runs task on it. While the fragment manager cannot
     * take the fragment (busy, or its state saved) it is tried again later, 10 times at most.
     */
    private void runWithFragment(FragmentTask task, ObservableEmitter<Permission> emitter, int attempt) {
        RxPermissionsFragment headless;
        try {
            FragmentManager manager = activity != null
                    ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            headless = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
            if (headless == null) {
                headless = new RxPermissionsFragment();
                manager.beginTransaction().add(headless, TAG).commitNow();
            }
        } catch (IllegalStateException e) {
            if (attempt < 10) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> runWithFragment(task, emitter, attempt + 1), 50);
            } else if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
            return;
        }
        headless.logging = logging;
        task.run(headless);
    }

    private Context context() {
        return activity != null ? activity : fragment.requireContext();
    }
}
