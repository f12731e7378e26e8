/*
 * Holds the optional first-invited flag from an invite-code check and maps it to and from a
 * BamValue object under the key is_first_invited.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeprecatedCheckInviteCodeData(
    val isFirstInvited: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_first_invited" to bamValueOrNull(isFirstInvited)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInviteCodeData? {
            // A null object gives a null result, not an instance whose fields are all unset.
            if (json == null) return null
            return DeprecatedCheckInviteCodeData(
                isFirstInvited = readBoolean(json.fields["is_first_invited"])
            )
        }
    }
}
