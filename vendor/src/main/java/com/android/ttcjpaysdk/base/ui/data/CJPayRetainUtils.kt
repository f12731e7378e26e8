/*
 * Maps retain type indexes to names and keeps retain-dialog state in shared preferences. It stores
 * one JSON record of the latest retain info, plus the trade number for which the dialog was last
 * shown. The two trade-number methods work as a pair: read with isDiffTradeNo, then record with
 * updateTradeNoInSp.
 */
package com.android.ttcjpaysdk.base.ui.data

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils

object CJPayRetainUtils {

    val retainTypeList = listOf(
        "retain_type_default",
        "retain_type_text",
        "retain_type_bonus"
    )

    var retainFromList = listOf(
        "home_page",
        "verify_page"
    )

    /**
     * Bounds-checked lookup: 0 gives "retain_type_default", 2 gives "retain_type_bonus", and -1 or
     * 3 gives "" instead of throwing.
     */
    fun getRetainType(retainType: Int): String {
        return if (retainType < 0 || retainType >= retainTypeList.size) {
            ""
        } else {
            retainTypeList[retainType]
        }
    }

    fun saveRetainInfoToSp(
        hashedTradeNo: String?,
        retainFrom: String,
        retainTypeStr: String,
        teaParams: String = ""
    ) {
        // A null or empty trade number writes nothing, which also makes the !! below unable to
        // fail.
        if (TextUtils.isEmpty(hashedTradeNo)) return
        // RetainInfoSp takes its arguments by position, with the type string before retainFrom,
        // the reverse of this method's parameter order.
        val jsonObject = CJPayJsonParser.toJsonObject(
            RetainInfoSp(
                hashedTradeNo!!,
                retainTypeStr,
                retainFrom,
                teaParams
            )
        )
        // Each call overwrites the single stored record, and an empty string is stored if the
        // conversion gives null.
        CJPaySharedPrefUtils.singlePutStr(
            "cj_pay_sp_key_keep_dialog_retain_info_sp",
            jsonObject?.toString() ?: ""
        )
    }

    /**
     * True only for a non-empty number that differs from the stored one; before any store the
     * default is "", so any non-empty number counts as different.
     */
    fun isDiffTradeNo(hashedTradeNo: String): Boolean {
        return !TextUtils.isEmpty(hashedTradeNo) && !TextUtils.equals(
            hashedTradeNo,
            CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", "")
        )
    }

    /**
     * After this, isDiffTradeNo returns false for the same number; empty numbers are ignored so
     * the stored value is kept.
     */
    fun updateTradeNoInSp(hashedTradeNo: String) {
        if (!TextUtils.isEmpty(hashedTradeNo)) {
            CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_showed_with_trade_no", hashedTradeNo)
        }
    }
}
