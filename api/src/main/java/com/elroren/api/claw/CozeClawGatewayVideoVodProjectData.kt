/*
 * Converts a VOD project record (project id, group id and uri strings) to and from a BamValue
 * object with snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoVodProjectData(
    val projectId: String? = null,
    val groupId: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "group_id" to bamValueOrNull(groupId),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // A null input gives null; otherwise each field is read from its key with readString.
        // toJson writes the same keys, so both lists must change together.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVodProjectData? =
            json?.let { o ->
                CozeClawGatewayVideoVodProjectData(
                    projectId = readString(o.fields["project_id"]),
                    groupId = readString(o.fields["group_id"]),
                    uri = readString(o.fields["uri"]),
                )
            }
    }
}
