/*
 * Models one history record and maps it to and from a BamValue object. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back, handing nested values to the
 * parsers of the history type, connector info and creator types. The keys in both methods must
 * stay in step, or a field drops out of a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiHistoryInfo(
    val version: String? = null,
    val historyType: DeveloperApiHistoryType? = null,
    val info: String? = null,
    val createTime: String? = null,
    val connectorInfos: List<DeveloperApiConnectorInfo>? = null,
    val creator: DeveloperApiCreator? = null,
    val publishId: String? = null,
    val commitRemark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
        "history_type" to bamValueOrNull(historyType),
        "info" to bamValueOrNull(info),
        "create_time" to bamValueOrNull(createTime),
        "connector_infos" to bamValueOrNull(connectorInfos),
        "creator" to bamValueOrNull(creator),
        "publish_id" to bamValueOrNull(publishId),
        "commit_remark" to bamValueOrNull(commitRemark),
    )

    companion object {
        // Null input gives null; otherwise each field is looked up by its own key and passed to
        // its own reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiHistoryInfo? {
            if (json == null) return null
            return DeveloperApiHistoryInfo(
                version = readString(json.fields["version"]),
                historyType = DeveloperApiHistoryType.fromJson(json.fields["history_type"]),
                info = readString(json.fields["info"]),
                createTime = readString(json.fields["create_time"]),
                connectorInfos = readList(json.fields["connector_infos"]) { value -> readObject(value, DeveloperApiConnectorInfo.Companion::fromJson) },
                creator = readObject(json.fields["creator"], DeveloperApiCreator.Companion::fromJson),
                publishId = readString(json.fields["publish_id"]),
                commitRemark = readString(json.fields["commit_remark"]),
            )
        }
    }
}
