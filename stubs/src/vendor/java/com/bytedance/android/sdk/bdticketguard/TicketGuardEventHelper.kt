// Stand-in for the ticket-guard SDK's event helper (TicketGuardEventHelper): each monitor call builds its event and
// onEvent writes it to the SDK's log (no event upload); counts of requests made before the feed is ready are kept.
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignResult
import com.bytedance.android.sdk.bdticketguard.init.InitTask
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object TicketGuardEventHelper {
    val requestBeforeFeedReadyEventCache: MutableMap<String, Int> = ConcurrentHashMap()

    fun onEvent(eventName: String, params: JSONObject) {
        TGLog.i("TicketGuardEventHelper", "$eventName $params")
    }

    fun monitorSdkLaunch(initTasks: Set<InitTask>) {
        onEvent("bdtg_sdk_launch", jsonObjectOf("init_tasks" to initTasks.joinToString(",") { it.type }))
    }

    fun monitorInitFinish(taskStates: Map<InitTask, InitTaskState>) {
        val params = JSONObject()
        taskStates.forEach { (task, state) -> params.put(task.type, state.toInt()) }
        onEvent("bdtg_init_finish", params)
    }

    fun monitorRequestCert(
        isSuccess: Boolean, errMsg: String?, cost: Long, scene: String?, logid: String?, csrIsEmpty: Boolean,
        serverCertIsEmpty: Boolean, isClientCertEmpty: Boolean, isServerCertEmpty: Boolean, isServerSnEmpty: Boolean
    ) {
        onEvent(
            "bdtg_request_cert",
            JSONObject().put("status", if (isSuccess) 0 else 1).putOpt("error", errMsg).put("cost", cost)
                .putOpt("scene", scene).putOpt("logid", logid).put("csr_is_empty", csrIsEmpty)
                .put("server_cert_is_empty", serverCertIsEmpty).put("client_cert_is_empty", isClientCertEmpty)
                .put("server_cert_result_is_empty", isServerCertEmpty).put("server_sn_is_empty", isServerSnEmpty)
        )
    }

    fun monitorCreateAttestSignSuccess(scene: String, result: AttestSignResult.Success) {
        onEvent(
            "bdtg_create_attest_sign",
            jsonObjectOf("scene" to scene, "status" to 0, "adapter" to result.adapterName,
                "is_cached" to result.isCached, "duration_ns" to result.durationNs)
        )
    }

    fun monitorCreateAttestSignFailed(scene: String, result: AttestSignResult.Failed) {
        onEvent(
            "bdtg_create_attest_sign",
            jsonObjectOf("scene" to scene, "status" to result.errorCode, "adapter" to result.adapterName,
                "error" to result.error.summarize())
        )
    }

    fun monitorKeyPairVerifyResult(pubKey: String, isValid: Boolean?, methodName: String, methodIndex: Int, e: Throwable?) {
        onEvent(
            "bdtg_key_pair_verify",
            jsonObjectOf("pub_key" to pubKey.mask(), "result" to (isValid?.toString() ?: "unknown"),
                "method" to methodName, "method_index" to methodIndex, "error" to e.summarize())
        )
    }
}
