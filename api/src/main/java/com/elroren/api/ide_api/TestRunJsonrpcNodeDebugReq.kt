/*
 * Models a JSON-RPC node debug request as a BamValue object: toJson emits the four fields and
 * fromJson rebuilds them, handing the method and params fields to their own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcNodeDebugReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: TestRunJsonrpcNodeDebugParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcNodeDebugReq? {
            // A null object yields a null request, not a request whose fields are all unset.
            if (json == null) {
                return null
            }
            // Unlike params, which goes through readObject before
            // TestRunJsonrpcNodeDebugParam.fromJson, method hands the raw field value straight to
            // JsonrpcJsonrpcMethod.fromJson.
            return TestRunJsonrpcNodeDebugReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { TestRunJsonrpcNodeDebugParam.fromJson(it) },
            )
        }
    }
}
