/*
 * Holds only a numeric code and a message. toJson maps them to the keys code and msg, and fromJson
 * reads them back from the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationIgnoreJoinAppliesResponse(
    val code: Double? = null, val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(("code" to bamValueOrNull(code)),
        ("msg" to bamValueOrNull(msg)))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectCollaboratorApplicationIgnoreJoinAppliesResponse? {
            // A null object gives null, not a response whose code and msg are both null.
            if (json == null) return null
            return ProjectCollaboratorApplicationIgnoreJoinAppliesResponse(
                        code = readDouble(json.fields["code"]),
                        msg = readString(json.fields["msg"])
                    )
        }
    }
}
