/*
 * Models the reply to a test validation request, with result and error both optional. toJson and
 * the companion fromJson map the same four keys in both directions, so a reply written by toJson
 * can be read back by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcTestValidateResp(
    val jsonrpc : String? = null,
    val id : String? = null,
    val result : TestRunJsonrpcTestValidateResult? = null,
    val error : JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        // Returns null only for a null object. Both result and error are read through readObject,
        // so a reply that carries both keys keeps both.
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestValidateResp? {
            if (json == null) return null
            return TestRunJsonrpcTestValidateResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { TestRunJsonrpcTestValidateResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
