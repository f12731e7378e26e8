/*
 * Ensures REE encryption is available. If it already is, this returns SUCCESS at once; otherwise
 * it runs the InitEncryption task through TicketInitTaskManager and returns that task's result.
 * The task rechecks availability and starts from the state initialize hands it. It calls
 * tryInitEncryption when that state is NOT_STARTED, and on FAILED it may request a certificate,
 * then decides by isEncryptionAvailable.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.init.TicketInitTaskManager

private suspend fun MainTicketGuardManager.loadEncryptionInner(
    scene: String,
    reeResult: InitTaskState
): InitTaskState {
    var result: InitTaskState? = null

    TGLog.i("MainTicketGuardManager", "loadEncryption scene: $scene")
    // 秘钥已初始化完成
    if (reeKeyHelper.isEncryptionAvailable()) {
        return InitTaskState.SUCCESS
    } else {
        return TicketInitTaskManager.initialize(InitTask.InitEncryption) {
            if (reeKeyHelper.isEncryptionAvailable()) {
                InitTaskState.SUCCESS
            } else {
                result = it
                // A reeResult other than SUCCESS ends the task as FAILED before any init or
                // certificate attempt.
                if (reeResult != InitTaskState.SUCCESS) {
                    result = InitTaskState.FAILED
                    return@initialize result as InitTaskState.ResultTaskState
                }
                if (result is InitTaskState.NOT_STARTED) {
                    result = InitTaskState.of(reeKeyHelper.tryInitEncryption())
                }
                if (result is InitTaskState.FAILED) {
                    // The ticket_network scene skips the certificate request and stays FAILED.
                    if (scene == "ticket_network") {
                        result = InitTaskState.FAILED
                    } else {
                        // 请求证书
                        requestCertSuspend(scene)
                        // 结果以 isEncryptionAvailable 为准
                        result = if (reeKeyHelper.isEncryptionAvailable()) {
                            InitTaskState.SUCCESS
                        } else {
                            InitTaskState.FAILED
                        }
                    }
                }
                // Any state that is not a ResultTaskState falls back to FAILED.
                return@initialize result as? InitTaskState.ResultTaskState ?: InitTaskState.FAILED
            }
        }
    }
}
