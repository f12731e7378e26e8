/*
 * Converts a test-cancel response envelope to and from a BamValue object tree. Each field is
 * written and read under its own key, and the result and error payloads are delegated to their own
 * fromJson methods through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcTestCancelResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: TestRunJsonrpcTestCancelResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestCancelResp? {
            // A null object yields a null response. result and error are read independently, so
            // nothing here stops a response from carrying both or neither.
            if (json == null) return null
            return TestRunJsonrpcTestCancelResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { TestRunJsonrpcTestCancelResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
