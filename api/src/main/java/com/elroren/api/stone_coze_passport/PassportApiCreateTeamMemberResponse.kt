/*
 * Maps a create-team-member reply to and from a BamValue object. toJson writes code, msg and data
 * under keys of those names. fromJson reads them back and hands the nested data object to
 * PassportApiCreateTeamMemberData.fromJson.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiCreateTeamMemberResponse(
    val code: kotlin.Double? = null,
    val msg: String? = null,
    val data: PassportApiCreateTeamMemberData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCreateTeamMemberResponse? {
            // A null input gives null rather than a response whose fields are all null, so callers
            // can tell an absent object apart from an empty one.
            if (json == null) {
                return null
            }

            return PassportApiCreateTeamMemberResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PassportApiCreateTeamMemberData.fromJson(it) },
            )
        }
    }
}
