/*
 * Maps a caller's pay info map into internal parameters and opens the entrance activity.
 * Constructing an instance stores the result callback in DyPayCallbackCenter and replaces any
 * earlier one. internalPay resets the event list, installs a new global DyPayContext, passes on
 * the biz params and sets the pay type. Only then does it launch the activity, with the parameters
 * serialized as a JSON string.
 */
package com.ss.android.dypay.core

import android.app.Activity
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.api.IDyPayResultCallback
import com.ss.android.dypay.utils.DyPayContext
import com.ss.android.dypay.utils.DyPayEventUtil
import com.ss.android.dypay.utils.safeInstance
import java.net.URLEncoder

/**
 * 第三方转内部入参映射、启动入口页
 */
class DyPayInternal(
    private val activity: Activity?,
    private val payInfo: Map<String, String>?,
    callback: IDyPayResultCallback?,
    private val isShowLoading: Boolean,
    private val isOuterBDPay: Boolean = false
) {
    init {
        DyPayCallbackCenter.setIDyPayResult(callback)
    }

    /**
     * 启动内部支付
     */
    fun internalPay() {
        DyPayEventUtil.initEventList()
        // Overwrites the shared DyPayContext.instances, so each call starts a new session id and
        // baseline time.
        DyPayContext.instances = createDyPayContext()
        DyPayEventUtil.setBizParams(payInfo)
        setPayType()
        DyPayEntranceActivity.startEntranceActivity(
            activity,
            getCommonParams().safeInstance().toString(),
            isShowLoading = isShowLoading
        )
    }

    private fun createDyPayContext(): DyPayContext {
        var cjAppId = ""
        var merchantId = ""
        val eventParams = mutableMapOf<String, Any>()
        // With a null payInfo, both ids stay empty and eventParams is an empty map, not null.
        payInfo?.let {
            merchantId = it["partnerid"] ?: ""
            cjAppId = it["appid"] ?: ""
            eventParams["outer_pkg_name"] = getPkgName()
            eventParams["outer_app_name"] = getAppName()
            eventParams["prepay_id"] = it["prepayid"] ?: ""
            eventParams["outer_sdk_version"] = "0.0.2-alpha.38"
        }
        return DyPayContext.create("outer_pay", cjAppId, merchantId, eventParams)
    }

    private fun getCommonParams(): Map<String, String> {
        if (payInfo == null) return mapOf()
        val params = payInfo.toMutableMap()
        // Only for outer BD pay: partnerid is copied into mchid, and the whole pay info, with sign
        // URL-encoded, is embedded as a JSON string token.
        if (isOuterBDPay) {
            try {
                params["mchid"] = params["partnerid"] ?: ""
                params["token"] = getToken()
                params["pay_source"] = "outer_bdpay"
                params["dypay_version"] = "5"
            } catch (e: Exception) {
            }
        }
        // These keys are written after the payInfo copy, so they override any payInfo entries with
        // the same names.
        params["pkgName"] = getPkgName()
        params["appName"] = getAppName()
        params["appId"] = DyPayCallbackCenter.appId ?: ""
        return params
    }

    private fun getToken(): String {
        if (payInfo == null) return ""
        val params = payInfo.toMutableMap()
        // Only the sign value is URL-encoded before the map becomes JSON.
        params["sign"] = URLEncoder.encode(params["sign"], "UTF-8")
        return params.safeInstance().toString()
    }

    private fun getPkgName(): String {
        return activity?.packageName ?: ""
    }

    /**
     * Falls back to an empty string when there is no activity, no package manager, or the lookup
     * throws.
     */
    private fun getAppName(): String {
        return try {
            val packageManager = activity?.packageManager
            packageManager?.let {
                it.getApplicationLabel(it.getApplicationInfo(getPkgName(), 0x00000080))
                    .toString()
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun setPayType() {
        DyPayEntranceActivity.payType = payInfo?.get("pay_source") ?: ""
    }
}
