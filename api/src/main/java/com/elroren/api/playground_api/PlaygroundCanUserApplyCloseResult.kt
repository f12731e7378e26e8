/*
 * Holds an optional Success flag, Reason text and RedirectURL, and maps them to and from a Bam
 * object under the same capitalized keys in both directions. It serves as the Result part of
 * PlaygroundCanUserApplyCloseResponse.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundCanUserApplyCloseResult(
    val success: Boolean? = null,
    val reason: String? = null,
    val redirectURL: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Success" to bamValueOrNull(success),
            "Reason" to bamValueOrNull(reason),
            "RedirectURL" to bamValueOrNull(redirectURL),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCanUserApplyCloseResult? {
            if (json == null) {
                return null
            }

            // success is read with readBoolean, while reason and redirectURL use readString,
            // matching the value types that toJson writes.
            return PlaygroundCanUserApplyCloseResult(
                success = readBoolean(json.fields["Success"]),
                reason = readString(json.fields["Reason"]),
                redirectURL = readString(json.fields["RedirectURL"]),
            )
        }
    }
}
