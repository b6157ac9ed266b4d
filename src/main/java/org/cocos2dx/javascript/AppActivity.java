package org.cocos2dx.javascript;

import android.os.Bundle;

import com.dortatra.appssysdk.DortatraSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: Android starts it, and it hands itself and its lifecycle to the SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the engine is set up before the SDK gets the activity.
        super.onCreate(savedInstanceState);
        SDKApi.init(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told after the activity's own resume handling, and the same holds for pause
        // and destroy.
        DortatraSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DortatraSdk.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DortatraSdk.onDestroy();
    }
}
