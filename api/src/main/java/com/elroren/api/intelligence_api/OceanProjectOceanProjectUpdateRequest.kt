/*
 * Holds the fields sent to update an Ocean project and converts them to and from a BamValue
 * object. Its camelCase properties map to snake_case keys such as project_id and icon_uri, and
 * toJson and fromJson use the same four keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OceanProjectOceanProjectUpdateRequest(
    /**
     * 待更新的 Ocean 项目的唯一标识。
     */
    val projectId: String? = null,
    /**
     * 待更新的 Ocean 项目名称。
     */
    val name: String? = null,
    /**
     * 待更新的 Ocean 项目的描述信息。
     */
    val description: String? = null,
    /**
     * 待更新的 Ocean 项目的图标。
     */
    val iconUri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every property goes through bamValueOrNull, whether it is null or not. Keep these key
        // names in step with the ones fromJson reads.
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_uri" to bamValueOrNull(iconUri)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OceanProjectOceanProjectUpdateRequest? {
            // Null input gives back null rather than an empty request.
            json ?: return null
            return OceanProjectOceanProjectUpdateRequest(
                projectId = readString(json.fields["project_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"])
            )
        }
    }
}
