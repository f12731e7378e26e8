/*
 * Models a JSON-RPC test-run request as a data class and converts it to and from a BamValue
 * object. toJson writes the four fields under fixed keys, and the companion fromJson reads the
 * same keys back. The two key lists must stay identical, or values written by one side will not be
 * found by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TestRunJsonrpcTestRunReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: TestRunJsonrpcTestRunParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull()
    )

    public companion object {
        // A null object gives null. The method field is passed to its type's fromJson as a raw
        // field value, while params is decoded only through readObject.
        public fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestRunReq? {
            if (json == null) return null
            return TestRunJsonrpcTestRunReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { TestRunJsonrpcTestRunParam.fromJson(it) }
            )
        }
    }
}
