/*
 * Decides whether batch or history-error reports are throttled, using the AppLog recovery switch
 * and DisasterRecovery.queryCanSend().
 */
package com.ss.android.common.applog

object FrequencyLimit {

    private val supportType = mutableSetOf(
        ReporterInterceptor.TYPE_BATCH_LOG,
        ReporterInterceptor.TYPE_HISTORY_ERROR_LOG
    )

    /**
     * 处理逻辑
     * * 如果支持频控，并且，开启频控，达到频控下限，就进行频控.
     */
    fun intercept(mDisasterRecovery:DisasterRecovery?, type: Int): Boolean {
        if (type !in supportType) {
            return false
        }
        // A null mDisasterRecovery never throttles, because null is not equal to false.
        return AppLog.getLogRecoverySwitch()
            && mDisasterRecovery?.queryCanSend() == false
    }

    fun removeType(type: Int) {
        supportType.remove(type)
    }
}
