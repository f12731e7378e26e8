/*
 * Request for the detail of one publish record, named by a project id and a publish record id. It
 * converts to and from a BamValue object under the keys project_id and publish_record_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishGetPublishRecordDetailRequest(
    val projectId: String? = null,
    val publishRecordId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "publish_record_id" to bamValueOrNull(publishRecordId),
    )

    companion object {
        // Returns null only when json is null. Each field is read from its own key, using the same
        // names toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublishGetPublishRecordDetailRequest? = json?.let {
            PublishGetPublishRecordDetailRequest(
                projectId = readString(it.fields["project_id"]),
                publishRecordId = readString(it.fields["publish_record_id"]),
            )
        }
    }
}
