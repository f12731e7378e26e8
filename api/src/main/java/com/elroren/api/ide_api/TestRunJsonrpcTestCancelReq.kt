/*
 * Converts a test-cancel request envelope to and from a BamValue object tree. toJson writes the
 * four fields under their own names, and fromJson reads the same keys back, so a key must be
 * renamed in both places to keep the round trip working.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcTestCancelReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: TestRunJsonrpcTestCancelParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestCancelReq? {
            // A null object gives a null request, not an empty one. Each absent or unreadable key
            // is left to whatever readString, readObject or the nested fromJson returns for it.
            if (json == null) return null
            return TestRunJsonrpcTestCancelReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { TestRunJsonrpcTestCancelParam.fromJson(it) },
            )
        }
    }
}
