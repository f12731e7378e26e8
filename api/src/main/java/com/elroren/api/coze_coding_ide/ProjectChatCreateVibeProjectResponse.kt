/*
 * Carries the reply to creating a vibe project as a data object that converts to and from a
 * BamValue object tree. toJson writes the three properties under the keys data, code and msg, and
 * fromJson reads the same keys back, handing the nested data object to
 * ProjectChatCreateVibeProjectData.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectChatCreateVibeProjectResponse(
    public val data: ProjectChatCreateVibeProjectData? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )

    public companion object {
        // Returns null only for a null input; otherwise each property is taken from its own key by
        // readObject, readDouble or readString.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectResponse? {
            if (json == null) return null
            return ProjectChatCreateVibeProjectResponse(
                data = readObject(json.fields["data"]) { ProjectChatCreateVibeProjectData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
