/*
 * Puts the WebView CookieManager's getCookie and setCookie calls behind a device-info certificate
 * check. Each Unsafe extension builds a CertContext through DeviceInfoEntry.buildDeviceInfoContext
 * from a PREFIX-based token and an API id. It then passes that context, with a lambda holding the
 * platform call, to BaseAuthEntry.checkAndCall, and BPEAException propagates. The plain-named
 * extensions delegate to the matching Unsafe one and turn a BPEAException into a printed stack
 * trace, with an empty string for reads and nothing for writes.
 */
package com.bytedance.bpea.entry.api.device.info

import android.os.Build
import android.webkit.CookieManager
import android.webkit.ValueCallback

import androidx.annotation.RequiresApi

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

class CookiesManagerEntry {

    companion object {
        const val PREFIX = "deviceInfo_cookiesManager_"
        /**
         * CookieManager#getCookie
         */
        const val GET_COOKIE = PREFIX + "getCookie"

        /**
         * CookieManager#setCookie
         */
        const val SET_COOKIE = PREFIX + "setCookie"

        @JvmStatic
        fun CookieManager.getCookie(url: String?, cert: Cert?): String? {
            // Only BPEAException is caught, and a refused read returns "" rather than null; any
            // other exception passes through.
            return try {
                getCookieUnsafe(url, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun CookieManager.setCookie(url: String?, value: String?, cert: Cert?) {
            return try {
                setCookieUnsafe(url, value, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun CookieManager.setCookie(url: String?, value: String?, callback: ValueCallback<Boolean>?, cert: Cert?) {
            return try {
                setCookieUnsafe(url, value, callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CookieManager.getCookieUnsafe(url: String?, cert: Cert?): String? {
            return BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, GET_COOKIE, 102801)) {
                // The one-argument call resolves to CookieManager's own member method, not this
                // extension, because a member with a matching signature wins over extensions.
                getCookie(url)
            }
        }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CookieManager.setCookieUnsafe(url: String?, value: String?, cert: Cert?) {
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, SET_COOKIE, 102802)) {
                setCookie(url, value)
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Throws(BPEAException::class)
        fun CookieManager.setCookieUnsafe(url: String?, value: String?, callback: ValueCallback<Boolean>?, cert: Cert?) {
            // Both setCookieUnsafe overloads report the same SET_COOKIE token and id 102802, so
            // the context does not tell the callback variant apart.
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, SET_COOKIE, 102802)) {
                setCookie(url, value, callback)
            }
        }
    }

}
