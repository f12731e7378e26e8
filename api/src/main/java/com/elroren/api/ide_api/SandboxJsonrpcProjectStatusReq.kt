/*
 * Models a project-status request with the four JSON-RPC envelope fields and converts it to and
 * from a BamValue object. It writes and reads each field under the same key, so a toJson result
 * can be passed back to fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

// 项目状态查询请求
data class SandboxJsonrpcProjectStatusReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: SandboxJsonrpcProjectStatusParam? = null
) : BamJsonSerializable {
    /**
     * Each key matches its property name. The nested method and params are handed to
     * bamValueOrNull whole.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        // Returns null only for a null input. Method parsing goes through its own fromJson, while
        // params must first pass readObject before the nested parser runs.
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcProjectStatusReq? {
            if (json == null) return null
            return SandboxJsonrpcProjectStatusReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { SandboxJsonrpcProjectStatusParam.fromJson(it) }
            )
        }
    }
}
