/*
 * Maps a record of a user ID, a success flag, seven count values and an error message to and from
 * a BamValue object. toJson writes ten PascalCase keys and fromJson reads the same ten, so
 * renaming a key means editing both methods.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * userID and the seven counts are Strings in Kotlin. toJson passes them to bamInt64NumberOrNull
 * and fromJson reads them with readInt64, so they are handled as 64-bit numbers in the JSON object
 * rather than as text.
 */
data class ProductSyncUserAccountSkillResult(
    val userID: String? = null,
    val success: Boolean? = null,
    val expectedCount: String? = null,
    val actualCount: String? = null,
    val missingCount: String? = null,
    val extraCount: String? = null,
    val fieldDiffCount: String? = null,
    val missingAgentMappingCount: String? = null,
    val missingAccountCount: String? = null,
    val errorMsg: String? = null
) : BamJsonSerializable {
    /**
     * Null fields are passed to the OrNull helpers and are not filtered out here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "UserID" to bamInt64NumberOrNull(userID),
        "Success" to bamValueOrNull(success),
        "ExpectedCount" to bamInt64NumberOrNull(expectedCount),
        "ActualCount" to bamInt64NumberOrNull(actualCount),
        "MissingCount" to bamInt64NumberOrNull(missingCount),
        "ExtraCount" to bamInt64NumberOrNull(extraCount),
        "FieldDiffCount" to bamInt64NumberOrNull(fieldDiffCount),
        "MissingAgentMappingCount" to bamInt64NumberOrNull(missingAgentMappingCount),
        "MissingAccountCount" to bamInt64NumberOrNull(missingAccountCount),
        "ErrorMsg" to bamValueOrNull(errorMsg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSyncUserAccountSkillResult? {
            // A null object gives a null result. Any other object always yields an instance, with
            // each property read from its own key on its own.
            if (json == null) return null
            return ProductSyncUserAccountSkillResult(
                userID = readInt64(json.fields["UserID"]),
                success = readBoolean(json.fields["Success"]),
                expectedCount = readInt64(json.fields["ExpectedCount"]),
                actualCount = readInt64(json.fields["ActualCount"]),
                missingCount = readInt64(json.fields["MissingCount"]),
                extraCount = readInt64(json.fields["ExtraCount"]),
                fieldDiffCount = readInt64(json.fields["FieldDiffCount"]),
                missingAgentMappingCount = readInt64(json.fields["MissingAgentMappingCount"]),
                missingAccountCount = readInt64(json.fields["MissingAccountCount"]),
                errorMsg = readString(json.fields["ErrorMsg"])
            )
        }
    }
}
