/*
 * Reports whether a hook replaced the interceptor list: resultWithoutChange carries no list with
 * isChanged false, while resultWithNewList stores a copy of the given list, which
 * getNewInterceptors exposes only as a read-only view.
 */
package com.bytedance.retrofit2.intercept;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomInterceptorHookResult {
    private boolean isChanged;
    private List<Interceptor> newInterceptors;

    public boolean isChanged() {
        return isChanged;
    }

    public List<Interceptor> getNewInterceptors() {
        if (newInterceptors != null) {
            return Collections.unmodifiableList(newInterceptors);
        }
        return null;
    }

    private CustomInterceptorHookResult(boolean isChanged, List<Interceptor> newInterceptors) {
        this.isChanged = isChanged;
        this.newInterceptors = newInterceptors != null ? new ArrayList<>(newInterceptors) : null;
    }

    public static CustomInterceptorHookResult resultWithoutChange() {
        return new CustomInterceptorHookResult(false, null);
    }

    public static CustomInterceptorHookResult resultWithNewList(List<Interceptor> newInterceptors) {
        // A null or empty list is logged as an error and turned into an unchanged result, so
        // isChanged true always comes with at least one interceptor.
        if (newInterceptors != null && !newInterceptors.isEmpty()) {
            return new CustomInterceptorHookResult(true, newInterceptors);
        } else {
            Log.e("SsHttpCall", "newInterceptors should not be null or empty, use pure request if needed");
            return resultWithoutChange();
        }
    }
}
