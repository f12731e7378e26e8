/*
 * Carries the code and message of a team-info update reply and converts them to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeprecatedUpdateTeamInfoResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * As in the task-plan reply, the String code goes out through bamInt64NumberOrNull and comes
     * back through readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedUpdateTeamInfoResponse? = if (json == null) null else DeprecatedUpdateTeamInfoResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
