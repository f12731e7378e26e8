/*
 * Wraps a code and message reply, mapping both properties to same-named keys of a BamValue object
 * in either direction.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UgRerunGenerateUgContentResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UgRerunGenerateUgContentResponse? {
            if (json == null) return null
            // A null json returns null above. Otherwise each key is read independently, so a
            // missing key leaves only that property null.
            return UgRerunGenerateUgContentResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
