/*
 * Holds a JSON-RPC test-run response, with result and error as nested objects. It maps to and from
 * a BamValue object using the same key names in toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TestRunJsonrpcTestRunResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: TestRunJsonrpcTestRunResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull()
    )

    public companion object {
        // A null input yields null rather than an empty response. Result and error are each
        // decoded through readObject with their own type's fromJson, and nothing here forces just
        // one of them to be set, so both or neither may be present.
        public fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestRunResp? {
            if (json == null) return null
            return TestRunJsonrpcTestRunResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { TestRunJsonrpcTestRunResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
