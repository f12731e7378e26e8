// Stand-in for the AppLog SDK's engine (com.bytedance.applog.engine.Engine): only its settings fetch, which runs the
// fetch the host gave it.
package com.bytedance.applog.engine;

public class Engine {
    private final Runnable settingsFetch;

    public Engine(Runnable settingsFetch) {
        this.settingsFetch = settingsFetch;
    }

    public void triggerLogSettingsDirectly(int reason) {
        settingsFetch.run();
    }
}
