/*
 * Forwards a host-side action, stopping the host's APM startup monitor, to a CJHostService looked
 * up once on first use, so that service must be registered before the first call.
 */
package com.bytedance.caijing.sdk.infra.base.env

import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager

public object CJHostAction {

    private val hostService: CJHostService by lazy {
        CJServiceManager.getService(CJHostService::class.java)
    }

    public fun stopApmStartUpMonitor() {
        hostService.stopApmStartUpMonitor()
    }
}
