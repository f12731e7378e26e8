/*
 * Wraps a single bad_reason string as a BamValue object; fromJson returns null for a null input
 * and otherwise builds the instance from that one key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserFeelContent(
    val badReason: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bad_reason" to bamValueOrNull(badReason)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserFeelContent? {
            if (json == null) return null
            return UserFeelContent(
                readString(json.fields["bad_reason"])
            )
        }
    }
}
