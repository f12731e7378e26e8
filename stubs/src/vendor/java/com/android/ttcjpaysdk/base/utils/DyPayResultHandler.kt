// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.DyPayResultHandler: the handler behind the pay
// app's result callback, meant to hand its answers on to the web page's callback. Neither how it turns them into
// that callback's calls nor the callback's members are in any file, so it takes the callback without keeping it and
// hands on nothing.
package com.android.ttcjpaysdk.base.utils

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class DyPayResultHandler(callback: IH5PayCallback?) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? = null
}
