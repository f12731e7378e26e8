/*
 * Models a JSON-RPC node debug response as a BamValue object, with toJson and fromJson using the
 * same four keys; the nested result and error objects are delegated to
 * TestRunJsonrpcNodeDebugResult and JsonrpcJsonrpcErr.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcNodeDebugResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: TestRunJsonrpcNodeDebugResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcNodeDebugResp? {
            if (json == null) {
                return null
            }
            // result and error are read independently of each other, so an object holding both
            // keys or neither still builds a response.
            return TestRunJsonrpcNodeDebugResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { TestRunJsonrpcNodeDebugResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
