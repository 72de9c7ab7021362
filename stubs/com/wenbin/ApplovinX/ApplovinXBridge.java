// Stand-in for the AppLovin ad bridge (com.wenbin.ApplovinX), which is not served by any registry.
// There is no ad network here: it only notes that the bridge was started.
package com.wenbin.ApplovinX;

import android.app.Activity;
import android.util.Log;

public class ApplovinXBridge {

    public static void initApplovinXBridge(Activity activity) {
        Log.d("ApplovinXBridge", "bridge started for " + activity.getLocalClassName());
    }
}
