/*
 * Wraps one optional user id string and converts it to and from a BamValue object, using the
 * user_id key in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingGetOpenClawTypeRequest(
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamValueOrNull(userId),
    )

    companion object {
        // Returns null only when json is null; an object without a user_id field still yields an
        // instance.
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingGetOpenClawTypeRequest? =
            json?.let {
                CozeCodingCozeCodingGetOpenClawTypeRequest(
                    userId = (it.fields["user_id"]).readString(),
                )
            }
    }
}
