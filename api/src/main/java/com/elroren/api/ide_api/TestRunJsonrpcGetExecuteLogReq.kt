/*
 * Models a JSON-RPC style request for an execution log, made of a version, an id, a method and a
 * nested TestRunJsonrpcGetExecuteLogParam. toJson hands every field, the nested parameter object
 * included, to bamValueOrNull. fromJson rebuilds the tree by passing each nested value to that
 * type's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcGetExecuteLogReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: TestRunJsonrpcGetExecuteLogParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcGetExecuteLogReq? = json?.let {
            TestRunJsonrpcGetExecuteLogReq(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                params = readObject(it.fields["params"]) { value -> TestRunJsonrpcGetExecuteLogParam.fromJson(value) },
            )
        }
    }
}
