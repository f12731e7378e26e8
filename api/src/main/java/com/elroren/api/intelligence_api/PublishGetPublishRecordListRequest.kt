/*
 * Carries the project_id parameter of a publish record list request and converts it to and from
 * BamValue JSON objects.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishGetPublishRecordListRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishGetPublishRecordListRequest? {
            if (json == null) return null
            return PublishGetPublishRecordListRequest(
                projectId = readString(json.fields["project_id"])
            )
        }
    }
}
