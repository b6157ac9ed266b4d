/*
 * Receives the WatchMan SDK's init result and only logs its code and message at error level; the
 * manager argument is ignored.
 */
package app.ixvatec;

import android.util.Log;

import com.netease.mobsec.InitCallback;

public class IxvaTecInitCallback implements InitCallback {
    public IxvaTecInitCallback(IxvaTecManager ixvaTecManager) {
    }

    @Override
    public void onResult(int code, String msg) {
        Log.e(IxvaTecManager.TAG, "initIxvaTec OnResult , code = " + code + " msg = " + msg);
    }
}
