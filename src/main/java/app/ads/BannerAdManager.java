/*
 * Shows a bottom banner ad from one of two placements, A and B, through one shared instance.
 * loadBannerA and loadBannerB each build or reuse an ATBannerView, load it and, once it is ready,
 * call showBanner. On its second call, showBanner adds a ready banner to the activity on the UI
 * thread, picking the higher-ecpm one when both are ready. SDK callbacks set the per-slot loaded
 * flags when a banner is shown or refreshed. hideBannerAd reads those flags to post
 * DestroyBannerATask or DestroyBannerBTask. Work spans the caller thread, SDK callbacks, an
 * executor thread and the UI thread, so the state fields are volatile.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.config.AdConfig;
import app.util.ExecutorManager;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.dortatra.appssysdk.DortatraSdk;
import com.dortatra.appssysdk.topon.SyAdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdManager {

    /**
     * Shared manager, created lazily by getInstance and read directly by hideBannerAd and
     * hideBannerViews; it holds views bound to an Activity, which is why the static-leak lint is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static BannerAdManager instance;
    /**
     * While true, the load-success and load-failure callbacks of both slots call showBanner;
     * hideBannerAd sets it back to false.
     */
    public volatile boolean isShowAdBanner = false;
    /**
     * True once banner A has been shown or auto-refreshed; hideBannerViews destroys A only while
     * this is true, and load or refresh failures clear it.
     */
    public volatile boolean isBannerALoaded = false;
    /**
     * Same role as isBannerALoaded, for banner B.
     */
    public volatile boolean isBannerBLoaded = false;
    public volatile ATBannerView bannerViewA;
    public volatile ATBannerView bannerViewB;
    /**
     * Placement ids are read from AdConfig once in the constructor and used for every view created
     * and for event tracking.
     */
    public final String placementIdA;
    public final String placementIdB;
    /**
     * Passed to addContentView each time a banner is added, in place of the size params set during
     * loading.
     */
    public FrameLayout.LayoutParams bannerLayoutParams; // 在构造函数中初始化
    /**
     * Optional app callback for show success, show failure and close; every call site checks it
     * for null.
     */
    public DortatraSdk.BannerAdListener bannerAdListener;

    // 展示调用计数
    public final AtomicInteger showCounter = new AtomicInteger(0);

    // Activity 的弱引用列表
    public static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public BannerAdManager() {
        placementIdA = AdConfig.getBannerA();
        placementIdB = AdConfig.getBannerB();
        initLayoutParams(); // 初始化布局参数
    }

    /**
     * Creates the instance on first call without locking; hideBannerAd leaves the views alone
     * until this has run.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    // 初始化布局参数
    public final void initLayoutParams() {
        // MATCH_PARENT width with WRAP_CONTENT height lets the banner size its own height, and
        // BOTTOM gravity pins it to the foot of the content frame.
        bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Holds the class lock while it drops the first weak reference to this activity and then stops
     * automatic showing and tears down loaded views. An activity not in the list is skipped, and a
     * null instance leaves only the list change.
     */
    public static void hideBannerAd(Activity activity) {
        synchronized (BannerAdManager.class) {
            // 移除当前 Activity 的弱引用
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> activityRef = iterator.next();
                if (activity == activityRef.get()) {
                    // Removing through the list rather than the iterator works only because the
                    // loop breaks at once; going on would make the iterator throw
                    // ConcurrentModificationException.
                    activities.remove(activityRef);
                    break;
                }
            }
            if (instance != null) {
                SyAdManager.logDebug("BannerAd::","hideBannerAd");
                instance.isShowAdBanner = false;
                instance.hideBannerViews(activity);
            }
        }
    }

    /**
     * The flag tests read the static instance, not this. Each loaded slot that has a view gets a
     * destroy task posted to the UI thread, and its flag is cleared at once, before that task
     * runs. For example, with A loaded and B not, only A is destroyed and both flags end false. A
     * slot flagged loaded whose view is null only logs, and its flag stays true.
     */
    public final void hideBannerViews(final Activity activity) {
        if (BannerAdManager.instance.isBannerALoaded) {
            if (bannerViewA == null) {
                SyAdManager.logDebug("BannerAd::","null == mBannerView_A");
            } else {
                activity.runOnUiThread(new DestroyBannerATask(this));
                isBannerALoaded = false;
            }
        } else {
            isBannerALoaded = false;
        }
        if (BannerAdManager.instance.isBannerBLoaded) {
            if (bannerViewB == null) {
                SyAdManager.logDebug("BannerAd::","null == mBannerView_B");
            } else {
                activity.runOnUiThread(new DestroyBannerBTask(this));
                isBannerBLoaded = false;
            }
        } else {
            isBannerBLoaded = false;
        }
    }

    public final void showBanner(final Activity activity) {
        SyAdManager.logDebug("BannerAd::","objectShowBannerAd: "+isShowAdBanner);
        // 仅在第二次调用时展示
        int counter = showCounter.addAndGet(1);
        // The counter is never reset here, so only the second call does anything: call 1 sets it
        // to 1 and returns, call 2 shows, and call 3 gets 3 and returns.
        if (counter == 2) {
            SyAdManager.logDebug("BannerAd::","objectShowBannerAd");
            // When both are ready, the higher ecpm of each view's top ad wins and a tie goes to A;
            // for example, A 1.5 against B 1.2 shows A, and 1.0 against 1.0 also shows A.
            if (bannerViewA != null && bannerViewB != null && bannerViewA.checkAdStatus().isReady() && bannerViewB.checkAdStatus().isReady()) {
                // 两个广告都准备好了，选择 ecpm 较高的广告显示
                if (bannerViewA.checkAdStatus().getATTopAdInfo().getEcpm() >= bannerViewB.checkAdStatus().getATTopAdInfo().getEcpm()) {
                    // 显示 A 广告
                    activity.runOnUiThread(() -> addBannerAView(activity));
                } else {
                    // 显示 B 广告
                    activity.runOnUiThread(() -> addBannerBView(activity));
                }
            } else if (bannerViewA != null && bannerViewA.checkAdStatus().isReady()) {
                // A 广告准备好了
                activity.runOnUiThread(() -> attachBannerAView(activity));
            } else if (bannerViewB != null && bannerViewB.checkAdStatus().isReady()) {
                // B 广告准备好了
                activity.runOnUiThread(() -> attachBannerBView(activity));
            } else {
                // 两个广告都没有准备好，回调失败
                if (bannerAdListener != null) {
                    // Reached when neither view exists or is ready at the second call; no retry
                    // follows from here, because the counter has already moved past 2.
                    bannerAdListener.onBannerShowFailed();
                }
            }
        }
    }

    /**
     * addContentView must run on the UI thread, so showBanner posts this. Errors, such as the view
     * already having a parent, are printed and swallowed.
     */
    private void addBannerAView(final Activity activity) {
        try {
            activity.addContentView(bannerViewA, bannerLayoutParams); // 使用初始化后的参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addBannerBView(final Activity activity) {
        try {
            activity.addContentView(bannerViewB, bannerLayoutParams); // 使用初始化后的参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as addBannerAView; showBanner uses the attach pair when only one slot was
     * ready, and the add pair when both were.
     */
    private void attachBannerAView(final Activity activity) {
        try {
            activity.addContentView(bannerViewA, bannerLayoutParams); // 使用初始化后的参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachBannerBView(final Activity activity) {
        try {
            activity.addContentView(bannerViewB, bannerLayoutParams); // 使用初始化后的参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps an existing A view only when it is idle and ready, and then calls showBanner if isShow
     * is set. In every other case, including no view or a load still running, it puts a new view
     * in the field with a fresh listener and size, then loads it or hands it on.
     */
    public final void loadBannerA(final Activity activity, final boolean isShow) {
        SyAdManager.logDebug("BannerAd::", "loadBannerAd_A: " + (bannerViewA == null ? "null" : bannerViewA.checkAdStatus().isLoading() + " " + bannerViewA.checkAdStatus().isReady()));
        // The condition reduces to not loading and ready, since the isLoading inside the
        // parentheses cannot be true after !isLoading.
        if (bannerViewA != null && !bannerViewA.checkAdStatus().isLoading() && (bannerViewA.checkAdStatus().isReady() || bannerViewA.checkAdStatus().isLoading())) {
            if (isShow && bannerViewA.checkAdStatus().isReady()) {
                showBanner(activity);
            }
        } else {
            bannerViewA = new ATBannerView(activity);
            bannerViewA.setPlacementId(placementIdA);
            bannerViewA.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    SyAdManager.logDebug("BannerAd::", "onBannerLoadedA " + isShow + " isShowAdBanner " + isShowAdBanner + " " + bannerViewA.checkAdStatus().getATTopAdInfo().getEcpm());
                    // Shows only while isShowAdBanner is set; this call's isShow is logged but not
                    // tested here.
                    if (isShowAdBanner) {
                        showBanner(activity);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    SyAdManager.logDebug("BannerAd::", "onBannerFailedA " + isShow + " isShowAdBanner " + isShowAdBanner + " " + adError);
                    // A failed load still calls showBanner, so B can be shown if it is ready;
                    // showBanner reports failure when neither is.
                    isBannerALoaded = false;
                    if (isShowAdBanner) {
                        showBanner(activity);
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerClickedA " + atAdInfo);

                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerShowA " + atAdInfo);
                    // Marks A as shown so hideBannerViews will destroy it, then reports the
                    // impression's ecpm with type 6 for placement A.
                    isBannerALoaded = true;
                    SyAdManager.trackAdEvent("ECPM", 6, atAdInfo.getEcpm(), atAdInfo, placementIdA);
                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerShowSuccess(atAdInfo);
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerCloseA");
                    // Closing A removes this activity from the list and tears down every loaded
                    // slot, not only A, before notifying the app.
                    hideBannerAd(activity);
                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerClose();
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerAutoRefreshedA");
                    // A successful auto refresh marks A as loaded again, and a failed one in the
                    // next callback clears the flag, which keeps hideBannerViews from destroying
                    // A.
                    isBannerALoaded = true;
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    SyAdManager.logDebug("BannerAd::", "onBannerAutoRefreshFailA " + adError);
                    isBannerALoaded = false;
                }
            });

            int width = SyAdManager.getScreenWidth(DortatraSdk.getContext());
            // Fixes a 640:100 aspect from the screen width using integer division; for example,
            // width 1080 gives 108000 / 640 = 168 px.
            int height = width * 100 / 640;
            bannerViewA.setLayoutParams(new FrameLayout.LayoutParams(width, height)); // 设置布局参数

            // The same size goes to the SDK as the key_width and key_height local extras.
            Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("key_width", width);
            localExtras.put("key_height", height);

            bannerViewA.setLocalExtra(localExtras);

            SyAdManager.logDebug("BannerAd::", "loadBannerAd_A: loadAd before isLoading " + bannerViewA.checkAdStatus().isLoading() + " isReady " + bannerViewA.checkAdStatus().isReady());
            // If the new view already reports loading, an executor task waits on it so this thread
            // is not blocked; if it is ready it is shown; otherwise the load starts.
            if (bannerViewA.checkAdStatus().isLoading()) {
                SyAdManager.logDebug("BannerAd::", "loadBannerAd_B: if ");
                ExecutorManager.getInstance().boundedExecutor.execute(() -> showBannerAWhenReady(activity));
            } else {
                SyAdManager.logDebug("BannerAd::", "loadBannerAd_A: else ");
                if (bannerViewA.checkAdStatus().isReady()) {
                    showBanner(activity);
                } else {
                    bannerViewA.loadAd();
                }
            }
        }
        // bannerViewA is non-null here on both branches, because the reuse branch required it and
        // the other branch assigned it.
        SyAdManager.logDebug("BannerAd::", "loadBannerAd_A: " + isShow + " " + bannerViewA.checkAdStatus().isReady() + " " + bannerViewA.checkAdStatus().isLoading());
    }

    /**
     * Runs on the bounded executor. It spins until A stops loading, then checks readiness up to
     * three times, one second apart, and shows on the first ready check. If the third check still
     * finds A not ready, it starts a new load and returns, leaving the outcome to the listener.
     */
    private void showBannerAWhenReady(Activity activity) {
        while (bannerViewA.checkAdStatus().isLoading()) ;
        SyAdManager.logDebug("BannerAd::", "mBannerView_A: ThreadPoolUtil ");
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (bannerViewA.checkAdStatus().isReady()) {
                showBanner(activity);
                break;
            } else {
                if (2 == i) {
                    bannerViewA.loadAd();
                }
            }
        }
    }

    public final void loadBannerB(final Activity activity, final boolean isShow) {
        // Builds a new B view when there is none, when one is loading, or when it is neither ready
        // nor loading, so only a ready, idle view is kept, as for A.
        if (bannerViewB == null || bannerViewB.checkAdStatus().isLoading() || (!bannerViewB.checkAdStatus().isReady() && !bannerViewB.checkAdStatus().isLoading())) {
            bannerViewB = new ATBannerView(activity);
            bannerViewB.setPlacementId(placementIdB);
            bannerViewB.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded() {
                    SyAdManager.logDebug("BannerAd::", "onBannerLoadedB " + isShow + " isShowAdBanner " + isShowAdBanner + " " + bannerViewB.checkAdStatus().getATTopAdInfo().getEcpm());
                    if (isShowAdBanner) {
                        showBanner(activity);
                    }
                }

                @Override
                public void onBannerFailed(AdError adError) {
                    SyAdManager.logDebug("BannerAd::", "onBannerFailedB " + isShow + " isShowAdBanner " + isShowAdBanner + " " + adError);
                    isBannerBLoaded = false;
                    if (isShowAdBanner) {
                        showBanner(activity);
                    }
                }

                @Override
                public void onBannerClicked(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerClickedB " + atAdInfo);
                }

                @Override
                public void onBannerShow(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerShowB " + atAdInfo);
                    // Unlike A, B notifies the app before it tracks the impression.
                    isBannerBLoaded = true;
                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerShowSuccess(atAdInfo);
                    }
                    SyAdManager.trackAdEvent("ECPM", 6, atAdInfo.getEcpm(), atAdInfo, placementIdB);
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerCloseB");
                    hideBannerAd(activity);
                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerClose();
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    SyAdManager.logDebug("BannerAd::", "onBannerAutoRefreshedB");
                    isBannerBLoaded = true;
                }

                @Override
                public void onBannerAutoRefreshFail(AdError adError) {
                    SyAdManager.logDebug("BannerAd::", "onBannerAutoRefreshFailB " + adError + "  " + bannerViewB);
                    isBannerBLoaded = false;
                }
            });

            int width = SyAdManager.getScreenWidth(DortatraSdk.getContext());
            // B takes the full screen width with WRAP_CONTENT height and passes 0 as key_height,
            // instead of A's fixed 640:100 size.
            int height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置为 WRAP_CONTENT
            bannerViewB.setLayoutParams(new FrameLayout.LayoutParams(width, height)); // 设置布局参数

            Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("key_width", width);
            localExtras.put("key_height", 0);

            bannerViewB.setLocalExtra(localExtras);

            SyAdManager.logDebug("BannerAd::", "loadBannerAd_B: loadAd before isLoading " + bannerViewB.checkAdStatus().isLoading() + " isReady " + bannerViewB.checkAdStatus().isReady());
            // Same dispatch as for A: wait on the executor while loading, show if ready, otherwise
            // load.
            if (bannerViewB.checkAdStatus().isLoading()) {
                SyAdManager.logDebug("BannerAd::", "loadBannerAd_B: if ");
                ExecutorManager.getInstance().boundedExecutor.execute(() -> showBannerBWhenReady(activity));
            } else {
                SyAdManager.logDebug("BannerAd::", "loadBannerAd_B: else ");
                if (bannerViewB.checkAdStatus().isReady()) {
                    showBanner(activity);
                } else {
                    bannerViewB.loadAd();
                }
            }
        } else {
            if (isShow && bannerViewB.checkAdStatus().isReady()) {
                showBanner(activity);
            }
        }
    }

    /**
     * Same wait as showBannerAWhenReady, applied to B: spin while loading, make three one-second
     * readiness checks, and reload after the third miss.
     */
    private void showBannerBWhenReady(Activity activity) {
        while (bannerViewB.checkAdStatus().isLoading()) ;
        SyAdManager.logDebug("BannerAd::", "loadBannerAd_B: ThreadPoolUtil ");
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (bannerViewB.checkAdStatus().isReady()) {
                showBanner(activity);
                break;
            } else {
                if (2 == i) {
                    bannerViewB.loadAd();
                }
            }
        }
    }
}
