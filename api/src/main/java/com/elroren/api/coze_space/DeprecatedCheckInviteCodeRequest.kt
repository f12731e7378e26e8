/*
 * Carries the invite code to be checked and maps it to and from a BamValue object under the key
 * code.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeprecatedCheckInviteCodeRequest(
    val code: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInviteCodeRequest? {
            // A missing object gives back null rather than an empty request, so callers must
            // handle a null result.
            if (json == null) return null
            return DeprecatedCheckInviteCodeRequest(
                code = readString(json.fields["code"])
            )
        }
    }
}
