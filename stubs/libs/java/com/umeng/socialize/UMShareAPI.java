// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (library not served by any registry).
// Shares go to the system share sheet (see ShareAction), which returns no result, so there is
// nothing for onActivityResult to pass on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
