/*
 * Runs engine pre-initialization as a chain of steps, each posted by BrowserPreInitExecutor. start
 * checks a settings switch and the process type, then asks for the factory-provider step, which
 * fetches the glue bridge and asks for two more steps: browser dependencies and the UI task
 * executor. Each of those, when it succeeds, asks for the final pre-init, which runs only once
 * both have set their flags and it has not yet run, so whichever finishes second triggers it. A
 * missing glue bridge sends FAILED_FINISH; the flag array is indexed by PreInitAction ordinals and
 * guarded by this object's lock in the later steps.
 */
package com.bytedance.lynx.webview.extension;

import com.bytedance.lynx.webview.glue.ISdkToGlue;
import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;
import com.bytedance.lynx.webview.glue.sdk113.ISdkToGlueSdk113;
import com.bytedance.lynx.webview.internal.LogManager;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.ProcessUtils;

public class BrowserPreInitializer {
    public static BrowserPreInitializer getInstance() {
        if (sInstance == null) {
            synchronized (BrowserPreInitializer.class) {
                if (sInstance == null) {
                    sInstance = new BrowserPreInitializer();
                }
            }
        }
        return sInstance;
    }

    // 预初始化入口，内部判断是否需要进行预初始化
    public void start() {
        // With the "sdk_start_web_engine_async" setting off, the chain ends at once with a failure
        // finish.
        boolean preInit = Setting.getInstance().getBooleanByKey("sdk_start_web_engine_async");
        if (!preInit) {
            LogManager.i("[PreInit] PreInit Switch Off!");
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.FAILED_FINISH);
            return;
        }
        // Renderer processes never pre-initialize.
        if (ProcessUtils.isRendererProcess(TTWebContext.getInstance().getContext())) {
            LogManager.i("[PreInit] Current Process is RendererProcess!");
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.FAILED_FINISH);
            return;
        }
        BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.ENSURE_FACTORY_PROVIDER_CREATE);
    }

    public void ensureFactoryProviderCreateAnyThread() {
        LogManager.i("[interface] call ensureFactoryProviderCreateAnyThread ");
        TTWebProviderWrapper wrapper = TTWebContext.getInstance().getLibraryLoader().getProviderWrapper();
        if (wrapper != null) {
            // A missing provider wrapper is only logged; the step goes on to the glue bridge.
            wrapper.ensureFactoryProviderCreated();
        } else {
            LogManager.e("[BrowserPreInit] TTWebProviderWrapper is null. Maybe we should call initTTWebView firstly.");
        }
        // Later steps read this field, and they are posted only after this assignment.
        mSdkToGlue = TTWebContext.getInstance().getLibraryLoader().getGlueBridge();
        if (mSdkToGlue != null) {
            mSdkToGlue.ensureFactoryProviderCreated();
        } else {
            LogManager.e("[BrowserPreInit] sdkToGlue is null. Maybe TTWebView init failed.");
        }
        mInitFlag[BrowserPreInitExecutor.PreInitAction.ENSURE_FACTORY_PROVIDER_CREATE.ordinal()] = true;
        // 触发执行下一步操作
        BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.INIT_BROWSER_DEPENDENCIES);
        BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.CREATE_BROWSER_UI_EXECUTOR);
    }

    public void CreateBrowserUITaskExecutor() {
        LogManager.i("[interface] call CreateBrowserUITaskExecutor ");
        // The glue bridge must implement the sdk113 interface, or the cast throws.
        ISdkToGlueSdk113 sdkToGlue = (ISdkToGlueSdk113) mSdkToGlue;
        if (sdkToGlue != null) {
            sdkToGlue.CreateBrowserUITaskExecutor();
            synchronized (this) {
                mInitFlag[BrowserPreInitExecutor.PreInitAction.CREATE_BROWSER_UI_EXECUTOR.ordinal()] = true;
            }
            // The first of the two steps to get here finds the other flag unset, so its pre-init
            // request does nothing.
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.PRE_INIT_BROWSER_PROCESS);
        } else {
            LogManager.i("[PreInit] Failed! sdkToGlue is null");
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.FAILED_FINISH);
        }
    }

    public void initAwBrowserDependencies() {
        LogManager.i("[interface] call initAwBrowserDependencies ");
        ISdkToGlueSdk113 sdkToGlue = (ISdkToGlueSdk113) mSdkToGlue;
        if (sdkToGlue != null) {
            sdkToGlue.initAwBrowserDependencies();
            synchronized (this) {
                mInitFlag[BrowserPreInitExecutor.PreInitAction.INIT_BROWSER_DEPENDENCIES.ordinal()] = true;
            }
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.PRE_INIT_BROWSER_PROCESS);
        } else {
            // Both steps test the same mSdkToGlue, so a null value sends FAILED_FINISH from each
            // of them.
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.FAILED_FINISH);
        }
    }

    public void preInitAwBrowserAsync() {
        LogManager.i("[interface] call preInitAwBrowserAsync ");
        if (mSdkToGlue != null) {
            boolean ready;
            // Example: dependencies finish first, with UI executor false, dependencies true and
            // pre-init false, so ready is false; then the UI executor finishes, all three
            // conditions hold, ready is true and the pre-init flag is set, so any later call sees
            // it set and stays not ready.
            synchronized (this) {
                ready = mInitFlag[BrowserPreInitExecutor.PreInitAction.CREATE_BROWSER_UI_EXECUTOR.ordinal()]
                        && mInitFlag[BrowserPreInitExecutor.PreInitAction.INIT_BROWSER_DEPENDENCIES.ordinal()]
                        && !mInitFlag[BrowserPreInitExecutor.PreInitAction.PRE_INIT_BROWSER_PROCESS.ordinal()];
                if (ready) {
                    mInitFlag[BrowserPreInitExecutor.PreInitAction.PRE_INIT_BROWSER_PROCESS.ordinal()] = true;
                }
            }
            // When not ready nothing is posted; the chain waits for the other step's request.
            if (ready) {
                long startTime = System.currentTimeMillis();
                mSdkToGlue.preInitAwBrowserAsync();
                LogManager.i("[PreInit] PreInit Success. Duration:" + (System.currentTimeMillis() - startTime));
                BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.SUCCESS_FINISH);
            }
        } else {
            BrowserPreInitExecutor.getInstance().handleMessage(BrowserPreInitExecutor.PreInitAction.FAILED_FINISH);
        }
    }

    private BrowserPreInitializer() {
        // One flag per action, all false at first.
        mInitFlag = new boolean[BrowserPreInitExecutor.PreInitAction.values().length];
    }

    private ISdkToGlue mSdkToGlue;
    private static volatile BrowserPreInitializer sInstance = null;

    private boolean[] mInitFlag;
}
