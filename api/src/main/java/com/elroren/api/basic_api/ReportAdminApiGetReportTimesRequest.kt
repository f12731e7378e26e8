/*
 * Holds the report-times request, an optional list of object ids plus an optional object type, and
 * converts it to and from a BamValue object under the keys object_id_list and object_type, the
 * same keys in both directions.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ReportAdminApiGetReportTimesRequest(
    val objectIdList: List<String>? = null,
    val objectType: ReportCommonReportObjectType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "object_id_list" to bamInt64ListOrNull(objectIdList),
            "object_type" to bamValueOrNull(objectType),
        )

    companion object {
        // A null input yields null; each id is read with readInt64, matching the int64 list helper
        // used in toJson, so the ids stay Strings in Kotlin.
        fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiGetReportTimesRequest? = json?.let { j ->
            ReportAdminApiGetReportTimesRequest(
                objectIdList = readList(j.fields["object_id_list"]) { it.readInt64() },
                objectType = ReportCommonReportObjectType.fromJson(j.fields["object_type"]),
            )
        }
    }
}
