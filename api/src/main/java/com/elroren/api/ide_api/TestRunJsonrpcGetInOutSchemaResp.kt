/*
 * Models the JSON-RPC reply to the schema request and converts it to and from BamValue objects.
 * fromJson reads jsonrpc and id as strings and passes the result and error objects through
 * readObject to their own fromJson converters. toJson writes all four keys back, each through
 * bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcGetInOutSchemaResp (
    val jsonrpc:String? = null,
    val id:String? = null,
    val result:TestRunJsonrpcGetInOutSchemaResult? = null,
    val error:JsonrpcJsonrpcErr? = null,
): BamJsonSerializable {
    companion object {
        fun fromJson (json: ObjectValue?): TestRunJsonrpcGetInOutSchemaResp? {
            if (json == null) {
                return null
            }
            // Result and error are read independently of each other, so a parsed reply may carry
            // either one, both or neither.
            return TestRunJsonrpcGetInOutSchemaResp (
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { it -> TestRunJsonrpcGetInOutSchemaResult.fromJson(it) },
                error = readObject(json.fields["error"]) { it -> JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }

    override fun toJson(): ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(this.jsonrpc),
            "id" to bamValueOrNull(this.id),
            "result" to bamValueOrNull(this.result),
            "error" to bamValueOrNull(this.error),
        )
    }
}
