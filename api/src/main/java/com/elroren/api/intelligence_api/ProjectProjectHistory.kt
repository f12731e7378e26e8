/*
 * One project history entry: project id, version, history type, description, operator user,
 * operate time and publish record detail. Scalars go through the string and int64 helpers. The
 * enum and nested objects hand off to their own types' fromJson, so decoding composes recursively
 * and reads back the keys toJson writes.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectProjectHistory(
    val projectId: String? = null,
    val version: String? = null,
    val historyType: ProjectHistoryType? = null,
    val description: String? = null,
    val operator: CommonStructUser? = null,
    val operateTime: String? = null,
    val publishDetail: PublishPublishRecordDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "version" to bamValueOrNull(version),
        "history_type" to bamValueOrNull(historyType),
        "description" to bamValueOrNull(description),
        "operator" to bamValueOrNull(operator),
        "operate_time" to bamInt64NumberOrNull(operateTime),
        "publish_detail" to bamValueOrNull(publishDetail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectHistory? {
            if (json == null) return null
            return ProjectProjectHistory(
                projectId = json.fields["project_id"].readString(),
                version = json.fields["version"].readString(),
                historyType = ProjectHistoryType.fromJson(json.fields["history_type"]),
                description = json.fields["description"].readString(),
                operator = json.fields["operator"].readObject { CommonStructUser.fromJson(it) },
                operateTime = json.fields["operate_time"].readInt64(),
                publishDetail = json.fields["publish_detail"].readObject { PublishPublishRecordDetail.fromJson(it) },
            )
        }
    }
}
