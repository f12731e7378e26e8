/*
 * Wraps a response made of a numeric code, a message and a nested data object, and converts it to
 * and from a BamValue object. The nested data is written through bamValueOrNull and parsed by
 * handing the raw field to readObject with PublicApiGetProductLikeData.fromJson. Both classes' key
 * sets must therefore stay in step for a round trip to work.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The code is held as a Double, so comparisons against it should use Double literals such as 0.0.
 */
data class PublicApiGetProductLikeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetProductLikeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // A null object yields null. Otherwise each field is read on its own by key, so a missing
        // key affects only that field.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductLikeResponse? {
            if (json == null) {
                return null
            }
            return PublicApiGetProductLikeResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { value -> PublicApiGetProductLikeData.fromJson(value) }
            )
        }
    }
}
