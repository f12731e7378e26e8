/*
 * Holds the report-times reply, a code, a message and a nested data object, and maps it to and
 * from a BamValue object under the keys code, message and data. Decoding works top-down: the data
 * field is handed on to ReportAdminApiGetReportTimesData.fromJson.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ReportAdminApiGetReportTimesResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ReportAdminApiGetReportTimesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // A null input yields null; code is read with readDouble, so it is held as a Double rather
        // than an integer type, and data is unwrapped with readObject before the nested fromJson
        // call.
        fun fromJson(json: BamValue.ObjectValue?): ReportAdminApiGetReportTimesResponse? = json?.let { j ->
            ReportAdminApiGetReportTimesResponse(
                code = j.fields["code"].readDouble(),
                message = j.fields["message"].readString(),
                data = j.fields["data"].readObject { ReportAdminApiGetReportTimesData.fromJson(it) },
            )
        }
    }
}
