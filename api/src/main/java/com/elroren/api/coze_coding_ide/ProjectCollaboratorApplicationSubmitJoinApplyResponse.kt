/*
 * Holds the reply to a join submission: an optional numeric code and an optional message, written
 * and read under "code" and "msg". It has the same shape as the review reply but is a separate
 * type.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationSubmitJoinApplyResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationSubmitJoinApplyResponse? {
            // Null input gives a null response instead of an empty one.
            if (json == null) {
                return null
            }
            // The arguments are positional and must match the constructor order: code, then msg.
            return ProjectCollaboratorApplicationSubmitJoinApplyResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
