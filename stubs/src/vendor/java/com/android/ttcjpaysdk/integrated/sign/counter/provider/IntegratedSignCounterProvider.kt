// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.provider.IntegratedSignCounterProvider:
// holds the host info the sign counter was opened with; null until a host opens it.
package com.android.ttcjpaysdk.integrated.sign.counter.provider

import com.android.ttcjpaysdk.base.CJPayHostInfo

class IntegratedSignCounterProvider {
    companion object {
        @JvmField
        var hostInfo: CJPayHostInfo? = null
    }
}
