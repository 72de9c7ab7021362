// Stand-in for the Cocos2d-x engine's Java side (org.cocos2dx.lib.Cocos2dxActivity), which is not served by any
// registry. A plain Activity holding only the members the game's activity calls; no GL view or native engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void openURL(String url) {
        sContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
