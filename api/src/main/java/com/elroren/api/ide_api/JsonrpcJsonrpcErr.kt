/*
 * Carries a JSON-RPC error as code, message and data, and maps it to and from a BamValue object
 * that uses the same key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class JsonrpcJsonrpcErr(
    val code: Double? = null,
    val message: String? = null,
    val `data`: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        // A null object gives null. code is typed Double, so an integer code sent on the wire
        // comes back as a Double, and the positional arguments follow the order code, message,
        // data.
        fun fromJson(json: BamValue.ObjectValue?): JsonrpcJsonrpcErr? {
            if (json == null) return null
            return JsonrpcJsonrpcErr(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readJsonObject(json.fields["data"]),
            )
        }
    }
}
