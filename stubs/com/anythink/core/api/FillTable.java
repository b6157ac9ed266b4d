// Part of the AnyThink/TopOn and Pangle stand-ins (neither is served by any registry): which
// placement fills and at what eCPM, read from fill.properties beside this file. A test may change
// ECPM before it loads.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class FillTable {
    /** How long a load takes, on the main looper's clock. */
    public static final long LOAD_MILLIS = 100;
    public static final Map<String, Double> ECPM = new ConcurrentHashMap<>();

    static {
        Properties fill = new Properties();
        try (InputStream in = FillTable.class.getResourceAsStream("fill.properties")) {
            fill.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String id : fill.stringPropertyNames()) {
            ECPM.put(id, Double.valueOf(fill.getProperty(id)));
        }
    }

    public interface Result {
        void loaded(ATAdInfo adInfo);

        void failed(AdError error);
    }

    /**
     * Answers later on the main looper: the status says loading until then, and ready with the
     * ad after a fill.
     */
    public static void load(String placementId, ATAdStatusInfo status, Result result) {
        status.loading = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            status.loading = false;
            Double ecpm = placementId == null ? null : ECPM.get(placementId);
            if (ecpm == null) {
                result.failed(new AdError("4001", "no fill", "", String.valueOf(placementId)));
                return;
            }
            status.topAdInfo = new ATAdInfo(placementId, ecpm);
            status.ready = true;
            result.loaded(status.topAdInfo);
        }, LOAD_MILLIS);
    }

    /** The shown ad is used up. */
    public static void shown(ATAdStatusInfo status) {
        status.ready = false;
    }
}
