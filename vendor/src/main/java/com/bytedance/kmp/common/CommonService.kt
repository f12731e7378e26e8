/*
 * Gathers the host-provided context services behind one object. Each property except platform asks
 * KmpServiceManager for its interface again on every read and casts the result, so a service must
 * be registered before its property is first read.
 */
package com.bytedance.kmp.common

import com.bytedance.kmp.common.context.DevicePlatform
import com.bytedance.kmp.common.context.IAppContext
import com.bytedance.kmp.common.context.IDeviceContext
import com.bytedance.kmp.common.context.IUIContext
import com.bytedance.kmp.common.context.getPlatform
import com.bytedance.kmp.common.url.IUrlParser
import com.bytedance.kmp.spi.KmpServiceManager

object CommonService {

    val appContext: IAppContext
        get() {
            // The !! throws NullPointerException when no implementation is registered, and the
            // cast throws ClassCastException on a mismatched one.
            return KmpServiceManager.get(IAppContext::class)!! as IAppContext
        }

    val deviceContext: IDeviceContext
        get() {
            return KmpServiceManager.get(IDeviceContext::class)!! as IDeviceContext
        }

    val uIContext: IUIContext
        get() {
            return KmpServiceManager.get(IUIContext::class)!! as IUIContext
        }

    val platform: DevicePlatform
        get() {
            return getPlatform()
        }

    val urlParser: IUrlParser
        get() {
            return KmpServiceManager.get(IUrlParser::class)!! as IUrlParser
        }
}
