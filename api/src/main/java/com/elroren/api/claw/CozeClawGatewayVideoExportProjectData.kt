/*
 * Holds the result of a project export: the FCPXML content as one string, plus the project name.
 * Both are plain strings, read by readString and written by bamValueOrNull under "fcpxml_content"
 * and "project_name".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoExportProjectData(
    val fcpxmlContent: String? = null,
    val projectName: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExportProjectData? {
            // Returns null for a null object instead of a payload with empty fields.
            val fields = (json ?: return null).fields
            return CozeClawGatewayVideoExportProjectData(
                fcpxmlContent = readString(fields["fcpxml_content"]),
                projectName = readString(fields["project_name"])
            )
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fcpxml_content" to bamValueOrNull(fcpxmlContent),
        "project_name" to bamValueOrNull(projectName)
    )
}
