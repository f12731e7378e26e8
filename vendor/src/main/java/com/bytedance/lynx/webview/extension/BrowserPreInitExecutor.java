/*
 * Singleton that turns each PreInitAction into a task posted through an injected InitTaskHandler,
 * tagged with the thread type the step needs. Each task calls a BrowserPreInitializer step, and
 * those steps call handleMessage with the next action, so the chain runs from START to a finish
 * action. init must be called before start or handleMessage, because the handler is used without a
 * null test.
 */
package com.bytedance.lynx.webview.extension;

public class BrowserPreInitExecutor {
    /**
     * Ordinals of these values also index BrowserPreInitializer's flag array; UN_PRE_INIT and
     * nothing else falls to the default branch here.
     */
    public enum PreInitAction {
        UN_PRE_INIT,
        START,
        ENSURE_FACTORY_PROVIDER_CREATE,
        CREATE_BROWSER_UI_EXECUTOR,
        INIT_BROWSER_DEPENDENCIES,
        PRE_INIT_BROWSER_PROCESS,
        FAILED_FINISH,
        SUCCESS_FINISH
    }

    /**
     * PreInitFinish is not a thread but the tag for the finish signal, which is posted with a null
     * task.
     */
    public enum TaskThreadType {
        UIThread,
        AnyThread,
        PreInitFinish
    }

    public interface InitTaskHandler {
        void postTask(Runnable task, TaskThreadType threadType);
    }

    /**
     * Null until init runs; handleMessage then throws a NullPointerException.
     */
    private InitTaskHandler mInitTaskHandler;

    public static BrowserPreInitExecutor getInstance() {
        if (sInstance == null) {
            synchronized (BrowserPreInitExecutor.class) {
                if (sInstance == null) {
                    sInstance = new BrowserPreInitExecutor();
                }
            }
        }
        return sInstance;
    }

    public void init(InitTaskHandler handler) {
        mInitTaskHandler = handler;
    }

    public void start() {
        handleMessage(PreInitAction.START);
    }

    public void handleMessage(PreInitAction action) {
        switch (action) {
            case START:
                mInitTaskHandler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        BrowserPreInitializer.getInstance().start();
                    }
                }, TaskThreadType.AnyThread);
                break;
            case ENSURE_FACTORY_PROVIDER_CREATE:
                mInitTaskHandler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        BrowserPreInitializer.getInstance().ensureFactoryProviderCreateAnyThread();
                    }
                }, TaskThreadType.AnyThread);
                break;
            case CREATE_BROWSER_UI_EXECUTOR:
                // Creating the browser UI task executor is the only step posted to the UI thread.
                mInitTaskHandler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        BrowserPreInitializer.getInstance().CreateBrowserUITaskExecutor();
                    }
                }, TaskThreadType.UIThread);
                break;
            case PRE_INIT_BROWSER_PROCESS:
                mInitTaskHandler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        BrowserPreInitializer.getInstance().preInitAwBrowserAsync();
                    }
                }, TaskThreadType.AnyThread);
                break;
            case INIT_BROWSER_DEPENDENCIES:
                mInitTaskHandler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        BrowserPreInitializer.getInstance().initAwBrowserDependencies();
                    }
                }, TaskThreadType.AnyThread);
                break;
            // Success and failure both post the same null task with PreInitFinish, so this call
            // alone does not tell the handler which one happened.
            case FAILED_FINISH:
            case SUCCESS_FINISH:
                mInitTaskHandler.postTask(null, TaskThreadType.PreInitFinish);
                break;
            default:
                break;
        }
    }

    private BrowserPreInitExecutor() {}

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile BrowserPreInitExecutor sInstance = null;
}
