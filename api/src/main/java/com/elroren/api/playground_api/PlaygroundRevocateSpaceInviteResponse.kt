/*
 * Result of revoking a space invite, carrying a numeric code and a message text under the JSON
 * keys "code" and "msg".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * The code is held as a Double, so a whole-number code keeps floating form: a code of 0 that is
 * read in prints as 0.0.
 */
data class PlaygroundRevocateSpaceInviteResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRevocateSpaceInviteResponse? = if (json == null) null else PlaygroundRevocateSpaceInviteResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
