/*
 * Response with a numeric code, a message and a nested DailyReportDailyReportDetail, written to
 * and read from a BamValue object under the keys code, message and data.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiOldGetDailyReportDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: DailyReportDailyReportDetail? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldGetDailyReportDetailResponse? {
            if (json == null) return null
            return ApiOldGetDailyReportDetailResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { DailyReportDailyReportDetail.fromJson(it) }
            )
        }
    }
}
