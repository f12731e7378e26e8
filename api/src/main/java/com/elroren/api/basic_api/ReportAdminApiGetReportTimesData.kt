/*
 * Wraps the report_times_datas object as a map from string keys to raw BamValue entries. Neither
 * fromJson nor toJson decodes or encodes the entries one by one.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ReportAdminApiGetReportTimesData(
    val reportTimesDatas: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "report_times_datas" to bamValueOrNull(reportTimesDatas),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise the map comes from readJsonObject applied to the
         * report_times_datas field.
         */
        fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiGetReportTimesData? {
            if (json == null) return null
            return ReportAdminApiGetReportTimesData(
                reportTimesDatas = readJsonObject(json.fields["report_times_datas"]),
            )
        }
    }
}
