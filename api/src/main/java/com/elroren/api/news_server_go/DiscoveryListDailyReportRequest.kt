/*
 * Wraps one optional date string as a daily-report list request, and writes and reads it under the
 * "date" key of a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DiscoveryListDailyReportRequest(
    val date: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DiscoveryListDailyReportRequest? {
            // Null input returns null instead of a request with a null date.
            if (json == null) return null
            return DiscoveryListDailyReportRequest(
                date = readString(json.fields["date"]),
            )
        }
    }
}
