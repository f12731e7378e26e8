/*
 * Holds process-wide SaaS-mode state in object fields shared by all callers. saveSaasEnv must run
 * first: it records the scene and flags, and it ties their reset to a FragmentActivity's
 * destruction. The other methods read that state to rewrite gateway URLs, build authorization
 * headers, tag route schemas and check request header marks, so until saveSaasEnv runs they see
 * SaaS as off with an empty scene.
 */
package com.android.ttcjpaysdk.base.saas

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayToutiaoHostService

object CJPaySaasUtils {
    /**
     * Each SaaS path is the same as its counterpart below with "-saas" added; getSaasUrl swaps one
     * for the other.
     */
    private const val BYTEPAY_GATEWAY_SAAS_PATH = "gateway-bytepay-saas"
    private const val CASHIER_GATEWAY_SAAS_PATH = "gateway-cashier2-saas"
    private const val CASHIER_U_GATEWAY_SAAS_PATH = "gateway-u-saas"

    private const val CASHIER_GATEWAY_PATH = "gateway-cashier2"
    private const val CASHIER_U_GATEWAY_PATH = "gateway-u"
    private const val BYTEPAY_GATEWAYPATH = "gateway-bytepay"

    private var saasEnv = false
    private var isAddSchemaSaasMarkGlobal = false
    /**
     * The page-end listener does not reset this, so the last scene stays in place and is still
     * used by getSaasHeaders and checkSaasSchema afterwards.
     */
    private var saasScene = ""

    //区分request是否是走的Saas通道
    const val CAIJING_SAAS_REQUEST_HEADER_MARK = "saas"
    const val CAIJING_SAAS_JSB_REQUEST_HEADER_MARK = "jsb_saas"
    const val CAIJING_NO_SAAS_REQUEST_HEADER_MARK = "not_saas"

    /**
     * 记录是否是Saas环境 只有FragmentActivity会被记为Saas环境, 页面销毁时重置
     */
    fun saveSaasEnv(activity: Context, scene: String, addSchemaSaasMarkGlobal: Boolean) {
        // Any other Context turns both flags off but leaves saasScene unchanged.
        if (activity is FragmentActivity) {
            saasEnv = true
            isAddSchemaSaasMarkGlobal = addSchemaSaasMarkGlobal
            saasScene = scene

            // SaasLifeCycle registers itself with the activity's lifecycle in its init block, so
            // no reference needs to be kept here.
            SaasLifeCycle(activity, object : SaasLifeCycle.SaasLifeCycleListener {
                override fun saasPageEnd() {
                    saasEnv = false
                    isAddSchemaSaasMarkGlobal = false

                    CJLogger.i("Saas", "saasPageEnd")
                }
            })
        } else {
            saasEnv = false
            isAddSchemaSaasMarkGlobal = false
        }

        CJLogger.i("Saas", "saveSaasEnv saasEnv is: $saasEnv, isAddSchemaSaasMarkGlobal is $isAddSchemaSaasMarkGlobal")
    }

    /**
     * 检查当前页面是否是Saas页面
     */
    fun checkIsCaijingSaasEnv():Boolean {
        return saasEnv
    }

    /**
     * Plain substring replacement, for example ".../gateway-cashier2/trade" becomes
     * ".../gateway-cashier2-saas/trade". Apply it only once, because an already converted URL
     * still contains the original path and gains a second suffix.
     */
    fun getSaasUrl(originUrl: String): String {
        return originUrl
                .replace(CASHIER_GATEWAY_PATH, CASHIER_GATEWAY_SAAS_PATH)
                .replace(BYTEPAY_GATEWAYPATH, BYTEPAY_GATEWAY_SAAS_PATH)
                .replace(CASHIER_U_GATEWAY_PATH, CASHIER_U_GATEWAY_SAAS_PATH)
    }

    /**
     * Returns an empty map when the host service is unavailable. Otherwise the token is sent as a
     * Bearer value, even if it is empty.
     */
    fun getSaasHeaders(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            val toutiaoService = CJPayServiceManager.getInstance().getIServiceV2(ICJPayToutiaoHostService::class.java) as? ICJPayToutiaoHostService
            if (toutiaoService != null) {
                put("Authorization", "Bearer ${toutiaoService.getSaasAccessToken()}")
                put("saasscene", saasScene)
            }
        }

    }

    fun getSaasScene(): String {
        return saasScene
    }

    /**
     * Returns an empty string when the host service is not registered.
     */
    fun getSaasAccessToken(): String {
        val toutiaoService = CJPayServiceManager.getInstance().getIServiceV2(ICJPayToutiaoHostService::class.java) as? ICJPayToutiaoHostService
        if (toutiaoService != null) {
            return toutiaoService.getSaasAccessToken()
        }

        return ""
    }

    /**
     * An exact, case-sensitive match: "not_saas" and "jsb_saas" both return false here.
     */
    fun isSaasRequest(headerValue: String): Boolean {
        return CAIJING_SAAS_REQUEST_HEADER_MARK == headerValue
    }

    fun isSaasJsbRequest(headerValue: String): Boolean {
        return CAIJING_SAAS_JSB_REQUEST_HEADER_MARK == headerValue
    }

    /**
     * 是否需要给路由打上isCaijingSaas参数
     */
    fun isNeedSchemaAddSaasMarkGlobal(): Boolean {
        // Both flags are cleared together on page end or for a non-FragmentActivity, so this is
        // false once the SaaS page is gone.
        return saasEnv && isAddSchemaSaasMarkGlobal
    }

    /**
     * 为Schema加上isCaijingSaas标记位和saas_scene, 已有标记位时原样返回
     */
    fun checkSaasSchema(originSchema: String): String {
        // If parsing throws, the schema is returned unchanged.
        var ret = originSchema
        try {
            val uri = Uri.parse(originSchema)
            val paramKeys = uri.queryParameterNames
            if (!paramKeys.contains("is_caijing_saas")) {
                val builder = uri.buildUpon()
                builder.appendQueryParameter("is_caijing_saas", "1")
                builder.appendQueryParameter("saas_scene", getSaasScene())
                ret = builder.build().toString()
            }
        } catch (e: Exception) {}

        return ret
    }
}
