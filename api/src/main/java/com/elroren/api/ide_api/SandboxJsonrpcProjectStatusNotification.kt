/*
 * Wraps the project statistics in a JSON-RPC notification envelope with the keys jsonrpc, method
 * and params. fromJson reads the version as a plain string and hands the raw method value to
 * JsonrpcJsonrpcMethod.fromJson. It builds params through SandboxJsonrpcProjectStatus.fromJson, so
 * parsing one notification descends through the status, file usage and resource usage parsers in
 * turn.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * JSON-RPC Notification
 * 
 * @property jsonrpc JSON-RPC version
 * @property method Notification method
 * @property params 项目统计信息
 */
data class SandboxJsonrpcProjectStatusNotification(
    val jsonrpc: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: SandboxJsonrpcProjectStatus? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcProjectStatusNotification? {
            // Without an object there is no envelope, so null is returned before any field is
            // read.
            if (json == null) return null
            return SandboxJsonrpcProjectStatusNotification(
                jsonrpc = readString(json.fields["jsonrpc"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { v -> SandboxJsonrpcProjectStatus.fromJson(v) }
            )
        }
    }
}
