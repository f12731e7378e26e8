/*
 * Request carrying optional date and lang strings, written to a BamValue object under keys of the
 * same names and rebuilt from them by fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiOldGetDailyReportDetailRequest(
    val date: String? = null,
    val lang: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "date" to bamValueOrNull(date),
            "lang" to bamValueOrNull(lang)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldGetDailyReportDetailRequest? {
            // Only a null object gives null; any non-null object yields an instance. Both fields
            // come from readString on the date and lang keys.
            if (json == null) return null
            return ApiOldGetDailyReportDetailRequest(
                readString(json.fields["date"]),
                readString(json.fields["lang"])
            )
        }
    }
}
