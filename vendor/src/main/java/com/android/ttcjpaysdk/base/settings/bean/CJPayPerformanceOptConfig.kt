/*
 * Holds the performance switches and resolves one shared instance, preferring a JSON string saved
 * in the host repository and otherwise using the settings manager's copy; only optV1 defaults to
 * true.
 */
package com.android.ttcjpaysdk.base.settings.bean

import android.text.TextUtils
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService
import com.bytedance.caijing.sdk.infra.base.core.di.CJServiceManager
import java.io.Serializable

class CJPayPerformanceOptConfig(
    @JvmField
    var optV1: Boolean = true,
    @JvmField
    var mergeActivity: Boolean = false,
    @JvmField
    var outerPayTradeInfoPreload: Boolean = false,
    @JvmField
    var outerWarm: Boolean = false,
    @JvmField
    var preRequestSync: Boolean = false,
    @JvmField
    var retryRequest: Boolean = false,
    @JvmField
    var hideLoading: Boolean = false,
) : CJPayObject, Serializable {

    companion object {
        /**
         * Lazy, so the source is read once, on the first get(); later changes to the stored string
         * or to settings are not seen in this process.
         */
        private val performanceOptConfig by lazy { getOptConfig() }

        const val TAG = "===CJOptConfig==="

        /**
         * Also lazy, so the host service is looked up only when getOptConfig first runs.
         */
        private val hostService by lazy { CJServiceManager.getService(CJHostService::class.java) }

        const val CJPAY_AB_OUTER_PERFORM_CONFIG = "cjpay_ab_outer_perform_config"
        fun get(): CJPayPerformanceOptConfig {
            return performanceOptConfig
        }

        /**
         * An empty stored string, or one the parser turns into null, falls through to the settings
         * manager.
         */
        private fun getOptConfig(): CJPayPerformanceOptConfig {
            //获取本地保存的
            val localConfig = hostService.getStringFromHostRepo(CJPAY_AB_OUTER_PERFORM_CONFIG, "")
            CJLogger.d(TAG, "from keva, config is " + localConfig)
            if (!TextUtils.isEmpty(localConfig)) {
                CJPayJsonParser.fromJson(localConfig.safeCreate(), CJPayPerformanceOptConfig::class.java)?.let {
                    return it
                }
            }

            //获取配置默认的
            CJLogger.d(TAG, "get config from settings")
            return CJPaySettingsManager.getInstance().cjPayPerformanceOptConfig
        }

        /**
         * Built from the same cached instance on each read; with all defaults it starts
         * "v1true_OuterTradeInfoPreloadfalse".
         */
        val optOptions: String
            get() {
                val opt = get()
                return "v1${opt.optV1}_OuterTradeInfoPreload${opt.outerPayTradeInfoPreload}_OuterPreloadOnActivity${opt.outerPayTradeInfoPreload}_outerWarm${opt.outerWarm}_preRequestSync${opt.preRequestSync}_mergeActivity${opt.mergeActivity}_retryRequest${opt.retryRequest}_hideLoading${opt.hideLoading}"
            }

    }

}
