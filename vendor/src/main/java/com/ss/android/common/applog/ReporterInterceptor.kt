/*
 * Contract for pluggable report blockers that ReporterIntercept checks.
 */
package com.ss.android.common.applog

interface ReporterInterceptor {

    companion object {
        const val TYPE_BATCH_LOG = 1
        const val TYPE_HISTORY_ERROR_LOG = 2
        /**
         * FrequencyLimit never throttles this type, so only interceptors can block it.
         */
        const val TYPE_COLD_START_CLEAN_SESSION = 3
    }

    /**
     *
     * 拦截上报。
     *
     * @param type 上报类型
     */
    fun intercept(type: Int): Boolean
    /**
     * 描述此拦截器
     */
    fun description(): String
}
