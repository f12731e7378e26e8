/*
 * Looks up a service by its interface type through ServiceManager, using a reified type for
 * getService<X>() calls.
 */
package com.bytedance.android.sdk.bdticketguard.utils

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

internal object TGServiceUtils {
    inline fun <reified T : IService> getService(): T? {
        return ServiceManager.getService(T::class.java)
    }
}
