/*
 * Wraps the batch skill sync status reply as a code, a message and a nested data object, and
 * converts it to and from the BamValue JSON model. fromJson reads the top-level fields directly
 * and hands the "data" object to PublicApiBatchGetDesktopSkillSyncStatusData.fromJson. That class
 * in turn parses each status, so parsing runs from the response, through the data class, down to
 * each status element.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response for PublicApiBatchGetDesktopSkillSyncStatus.
 */
data class PublicApiBatchGetDesktopSkillSyncStatusResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiBatchGetDesktopSkillSyncStatusData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(
                code
            ),
            "message" to bamValueOrNull(
                message
            ),
            "data" to bamValueOrNull(
                data
            )
        )
    }

    companion object {
        /**
         * Deserializes a PublicApiBatchGetDesktopSkillSyncStatusResponse from JSON value.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBatchGetDesktopSkillSyncStatusResponse? {
            if (json == null) return null
            return PublicApiBatchGetDesktopSkillSyncStatusResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], {
                    // Nested parsing is delegated here so that the layout of the data object is
                    // defined in one class only.
                    PublicApiBatchGetDesktopSkillSyncStatusData.fromJson(it)
                })
            )
        }
    }
}
