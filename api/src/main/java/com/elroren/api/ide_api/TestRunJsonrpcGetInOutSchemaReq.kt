/*
 * Models a JSON-RPC request for the input and output schemas at a relative path, and converts it
 * to and from BamValue objects. fromJson reads the four envelope keys and passes method and params
 * to their own fromJson converters. toJson writes the same four keys, so a round trip keeps the
 * key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcGetInOutSchemaReq (
    val jsonrpc:String? = null,
    val id:String? = null,
    val method:JsonrpcJsonrpcMethod? = null,
    val params:TestRunJsonrpcGetInOutSchemaReqParam? = null,
): BamJsonSerializable {
    companion object {
        fun fromJson (json: ObjectValue?): TestRunJsonrpcGetInOutSchemaReq? {
            if (json == null) {
                return null
            }
            // Unlike params, method goes straight to JsonrpcJsonrpcMethod.fromJson without
            // readObject, so that converter receives the raw field value.
            return TestRunJsonrpcGetInOutSchemaReq (
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { it -> TestRunJsonrpcGetInOutSchemaReqParam.fromJson(it) },
            )
        }
    }

    override fun toJson(): ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(this.jsonrpc),
            "id" to bamValueOrNull(this.id),
            "method" to bamValueOrNull(this.method),
            "params" to bamValueOrNull(this.params),
        )
    }
}
