/*
 * Carries a start-server reply in JSON-RPC form, with result and error as nested objects. toJson
 * and fromJson share the same four keys, so renaming a key in only one method would drop that
 * field on a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class WebJsonrpcStartServerResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: WebJsonrpcStartServerResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to jsonrpc.bamValueOrNull(),
            "id" to id.bamValueOrNull(),
            "result" to result.bamValueOrNull(),
            "error" to error.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null input yields null. result and error are each parsed through readObject with their
         * own type's fromJson. Nothing here requires exactly one of them to be present, so callers
         * must check both.
         */
        fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcStartServerResp? {
            if (json == null) return null
            return WebJsonrpcStartServerResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { WebJsonrpcStartServerResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
