// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils: text values kept in the
// host app's shared preferences (file "cj_pay_sp"); with no host context nothing is kept.
package com.android.ttcjpaysdk.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.android.ttcjpaysdk.base.CJPayHostInfo

object CJPaySharedPrefUtils {
    private fun prefs(): SharedPreferences? =
        CJPayHostInfo.applicationContext?.getSharedPreferences("cj_pay_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun singlePutStr(key: String, value: String?) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getStr(key: String, defaultValue: String): String =
        prefs()?.getString(key, defaultValue) ?: defaultValue
}
