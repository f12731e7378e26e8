// Stand-in for the web bridge shell's base Application (base.BaseApplication), not in the tree and not served by any
// registry: a plain Application that keeps itself for getInstance().
package base;

import android.app.Application;

public class BaseApplication extends Application {
    private static volatile BaseApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
