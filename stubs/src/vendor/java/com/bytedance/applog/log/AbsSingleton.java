// Stand-in for the AppLog SDK's lazy singleton (com.bytedance.applog.log.AbsSingleton): create runs once, on the
// first get.
package com.bytedance.applog.log;

public abstract class AbsSingleton<T> {
    private volatile T instance;

    public abstract T create(Object... params);

    public T get(Object... params) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(params);
                }
            }
        }
        return instance;
    }
}
