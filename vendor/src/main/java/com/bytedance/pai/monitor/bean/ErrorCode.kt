/*
 * Numeric result codes for load reporting, where zero means success and failures are grouped by
 * thousands.
 */
package com.bytedance.pai.monitor.bean

class ErrorCode {
    companion object {
        const val SUCCESS: Long = 0     // 成功
        const val APPLET_DOWNLOAD_FAILED: Long = 1000

        const val EXPO_LOAD_FAILED: Long = 2000
    }
}
