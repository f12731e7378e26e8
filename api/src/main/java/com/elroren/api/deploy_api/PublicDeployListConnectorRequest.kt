/*
 * Describes a connector listing request, made of a project id and a list of project publish
 * statuses, and converts it to and from a BamValue object. Both directions use the keys project_id
 * and project_publish_status.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class PublicDeployListConnectorRequest(
    val projectId: String? = null,
    val projectPublishStatus: List<CommonDeployProjectPublishStatus>? = null
) : BamJsonSerializable {

    /**
     * projectId is held as a String but written through bamInt64NumberOrNull, and fromJson reads
     * it back with readInt64. Change both directions together.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Only projectId goes through the int64 number helper. The status list goes through the
        // generic bamValueOrNull like the other files' fields.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_publish_status" to bamValueOrNull(projectPublishStatus)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployListConnectorRequest? {
            if (json == null) {
                return null
            }
            // Status items are passed straight to CommonDeployProjectPublishStatus.fromJson
            // without readObject. Object lists in the other files are wrapped that way, so the
            // enum-like status decoder gets each element's raw value.
            return PublicDeployListConnectorRequest(
                projectId = readInt64(json.fields["project_id"]),
                projectPublishStatus = readList(json.fields["project_publish_status"]) { item -> CommonDeployProjectPublishStatus.fromJson(item) }
            )
        }
    }
}
