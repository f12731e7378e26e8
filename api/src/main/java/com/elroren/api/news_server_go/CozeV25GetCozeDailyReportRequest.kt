/*
 * A request with no fields: toJson always emits an empty object, and fromJson returns a fresh
 * instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeV25GetCozeDailyReportRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeV25GetCozeDailyReportRequest? {
            if (json == null) return null
            return CozeV25GetCozeDailyReportRequest()
        }
    }
}
