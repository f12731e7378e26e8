/*
 * Converts a publish record between its typed Kotlin form and a BamValue object keyed by
 * snake_case names. toJson writes one key per property. The companion fromJson reads the same keys
 * back and passes nested values on: the status to the status enum, the connector results to their
 * own type and the status detail to its type, so each type parses its own part.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublishPublishRecordDetail(
    val publishRecordId: String? = null,
    val versionNumber: String? = null,
    val publishStatus: PublishPublishRecordStatus? = null,
    val publishStatusMsg: String? = null,
    val connectorPublishResult: List<PublishConnectorPublishResult>? = null,
    val publishStatusDetail: PublishPublishRecordStatusDetail? = null,
) : BamJsonSerializable {
    /**
     * These keys must match those read in fromJson exactly, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_record_id" to bamValueOrNull(publishRecordId),
        "version_number" to bamValueOrNull(versionNumber),
        "publish_status" to bamValueOrNull(publishStatus),
        "publish_status_msg" to bamValueOrNull(publishStatusMsg),
        "connector_publish_result" to bamValueOrNull(connectorPublishResult),
        "publish_status_detail" to bamValueOrNull(publishStatusDetail),
    )

    companion object {
        // A null object yields null rather than a record whose every property is null.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishRecordDetail? {
            if (json == null) {
                return null
            }
            // Each element of connector_publish_result is parsed as an object by
            // PublishConnectorPublishResult.fromJson, and publish_status_detail is parsed by
            // PublishPublishRecordStatusDetail.fromJson.
            return PublishPublishRecordDetail(
                publishRecordId = json.fields["publish_record_id"].readString(),
                versionNumber = json.fields["version_number"].readString(),
                publishStatus = PublishPublishRecordStatus.fromJson(json.fields["publish_status"]),
                publishStatusMsg = json.fields["publish_status_msg"].readString(),
                connectorPublishResult = json.fields["connector_publish_result"].readList { it.readObject(PublishConnectorPublishResult::fromJson) },
                publishStatusDetail = json.fields["publish_status_detail"].readObject(PublishPublishRecordStatusDetail::fromJson),
            )
        }
    }
}
