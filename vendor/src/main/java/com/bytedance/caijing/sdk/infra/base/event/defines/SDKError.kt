/*
 * Holds one shared CJError for a failed outer trade creation, built on first access.
 */
package com.bytedance.caijing.sdk.infra.base.event.defines

import com.android.ttcjpaysdk.base.service.bean.CJError

object SDKError {
     val outerTradeCreateError: CJError by lazy {
        CJError(-20910, "", "trade create fail")
    }
}
