// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayBasicUtils: display and system bar sizes, toasts, view and JSON
// helpers, the encryption key and the basic risk info (none). The SDK's built-in key cannot be had: the key here is made at random once per
// process, so what is encrypted with it can only be decrypted in the same process.
package com.android.ttcjpaysdk.base.utils

import android.content.Context
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import org.json.JSONObject
import java.security.SecureRandom

class CJPayBasicUtils {
    companion object {
        private val processKey: ByteArray by lazy {
            val raw = ByteArray(32).also { SecureRandom().nextBytes(it) }
            Base64.encode(raw, Base64.NO_WRAP)
        }

        /** Whole pixels, rounded (the form the views use for layout sizes). */
        @JvmStatic
        fun dipToPX(context: Context, dip: Float): Int =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.resources.displayMetrics) + 0.5f).toInt()

        /** An amount as text; given as it is. */
        @JvmStatic
        fun getValueStr(value: Long): String = value.toString()

        /** A toast of the given text; its duration is the short one. */
        @JvmStatic
        fun displayToastInternal(context: Context?, text: String?, duration: Int) = displayToast(context, text)

        @JvmStatic
        fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

        @JvmStatic
        fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0

        /** The system bar heights the platform declares (0 without a context or where it declares none). */
        @JvmStatic
        fun getStatusBarHeight(context: Context?): Int = systemDimen(context, "status_bar_height")

        @JvmStatic
        fun getNavigationBarHeight(context: Context?): Int = systemDimen(context, "navigation_bar_height")

        private fun systemDimen(context: Context?, name: String): Int {
            val resources = context?.resources ?: return 0
            val id = resources.getIdentifier(name, "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        @JvmStatic
        fun detachFromParent(view: View?) {
            (view?.parent as? ViewGroup)?.removeView(view)
        }

        /** A short toast; nothing without a context. */
        @JvmStatic
        fun displayToast(context: Context?, text: String?) {
            context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
        }

        @JvmStatic
        fun displayToast(context: Context?, textId: Int) {
            context?.let { displayToast(it, it.getString(textId)) }
        }

        /** The host app's version name as the SDK reads it; its rule is in no file: none (empty). */
        @JvmStatic
        fun getAppVersionName(context: Context?): String = ""

        @JvmStatic
        fun getTfccKey(): ByteArray = processKey

        /** The payment SDK's version: no SDK build is here, so none (empty). */
        @JvmStatic
        fun getRealVersion(): String = ""

        /** The device's biometric state for a user: the SDK's biometrics are not here, so there is none (empty). */
        @JvmStatic
        fun getBiometricsInfo(uid: String?): String = ""

        /** The device's basic risk info: the SDK's risk readings are not here, so there is none (empty). */
        @JvmStatic
        fun getBasicRiskInfo(value: String?): String = ""

        /** The object's entries, values as they are; JSON nulls are left out. */
        @JvmStatic
        fun json2MapObject(json: JSONObject?): Map<String, Any> {
            val map = HashMap<String, Any>()
            json?.keys()?.forEach { key ->
                json.opt(key)?.takeIf { it != JSONObject.NULL }?.let { map[key] = it }
            }
            return map
        }

        /** The object's entries with their values as text. */
        @JvmStatic
        fun Json2Map(json: JSONObject?): Map<String, Any> {
            val map = HashMap<String, Any>()
            json?.keys()?.forEach { key -> map[key] = json.optString(key) }
            return map
        }
    }
}
