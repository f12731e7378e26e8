/*
 * Describes a report submission: two enum-typed fields for the report type and the target type,
 * plus strings for the description, target id, session id and scene. All of them are converted to
 * and from a BAM object with snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeUserCozeReportRequest(
    val reportType: CozeUserCozeReportType? = null,
    val reportDesc: String? = null,
    val reportTargetType: CozeUserCozeReportTargetType? = null,
    val targetId: String? = null,
    val sessionId: String? = null,
    val scene: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * The two enum fields get the raw field value through their own types' fromJson instead of
         * readString or readObject. A null input object gives a null request.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeReportRequest? = if (json == null) null else CozeUserCozeReportRequest(
            CozeUserCozeReportType.fromJson(json.fields["report_type"]),
            readString(json.fields["report_desc"]),
            CozeUserCozeReportTargetType.fromJson(json.fields["report_target_type"]),
            readString(json.fields["target_id"]),
            readString(json.fields["session_id"]),
            readString(json.fields["scene"])
        )
    }

    /**
     * Keys and their order mirror fromJson. The enum values go to bamValueOrNull as they are, with
     * no per-field helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "report_type" to bamValueOrNull(reportType),
        "report_desc" to bamValueOrNull(reportDesc),
        "report_target_type" to bamValueOrNull(reportTargetType),
        "target_id" to bamValueOrNull(targetId),
        "session_id" to bamValueOrNull(sessionId),
        "scene" to bamValueOrNull(scene)
    )
}
