/*
 * Models the request for validating a test run, with every field optional and defaulting to null.
 * toJson writes each property under its own key through bamValueOrNull, and the companion fromJson
 * rebuilds the request from those same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcTestValidateReq(
    val jsonrpc : String? = null,
    val id : String? = null,
    val method : JsonrpcJsonrpcMethod? = null,
    val params : TestRunJsonrpcTestValidateParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        // A null object gives null. Otherwise a request is always built, and each missing key
        // reaches its reader as null. method gets the raw field straight away, while params passes
        // through readObject first.
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestValidateReq? {
            if (json == null) return null
            return TestRunJsonrpcTestValidateReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { TestRunJsonrpcTestValidateParam.fromJson(it) },
            )
        }
    }
}
