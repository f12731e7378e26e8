/*
 * Holds the reply that lists join applications: an optional list of apply records plus a numeric
 * code and a message. toJson writes these under the keys "applies", "code" and "msg". fromJson
 * reads the same keys back and decodes each list item as an object through
 * ProjectCollaboratorApplicationJoinApplyInfo.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCollaboratorApplicationListJoinAppliesResponse(
    public val applies: List<ProjectCollaboratorApplicationJoinApplyInfo>? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "applies" to bamValueOrNull(applies), "code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationListJoinAppliesResponse? {
            // A null object returns null rather than a response with every field null.
            if (json == null) {
                return null
            }
            // The arguments are positional, so they must stay in constructor order: applies, code,
            // msg.
            return ProjectCollaboratorApplicationListJoinAppliesResponse(
                readList(json.fields["applies"]) { value ->
                    readObject(value) { nestedObject ->
                        ProjectCollaboratorApplicationJoinApplyInfo.fromJson(nestedObject)
                    }
                },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
