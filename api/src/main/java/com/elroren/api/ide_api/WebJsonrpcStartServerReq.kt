/*
 * Converts a start-server request between a Kotlin value and a BamValue object. toJson writes each
 * of the four properties under its own key, and fromJson reads the same keys back. The key strings
 * in the two methods must stay identical for a round trip to keep every field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class WebJsonrpcStartServerReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: WebJsonrpcStartServerParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to jsonrpc.bamValueOrNull(),
            "id" to id.bamValueOrNull(),
            "method" to method.bamValueOrNull(),
            "params" to params.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null input yields null. Otherwise each property is read from its key. method is handed
         * its raw field value, while params goes through readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcStartServerReq? {
            if (json == null) return null
            return WebJsonrpcStartServerReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { WebJsonrpcStartServerParam.fromJson(it) },
            )
        }
    }
}
