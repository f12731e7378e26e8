/*
 * Wraps the get-report-detail reply, made up of a numeric code, a message and the detail payload,
 * and converts it to and from a BamValue object with the keys code, message and data.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * getReportDetail response
 */
data class ReportPublicApiGetReportDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ReportPublicApiGetReportDetailData? = null
) : BamJsonSerializable {
    /**
     * code stays a Double going out through bamValueOrNull and is read back with readDouble, and
     * data serializes through its own toJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // A null object returns null; otherwise data is decoded by passing it through readObject
        // into ReportPublicApiGetReportDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiGetReportDetailResponse? =
            if (json == null) null
            else ReportPublicApiGetReportDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { ReportPublicApiGetReportDetailData.fromJson(it) },
            )
    }
}
