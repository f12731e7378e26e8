/*
 * Models the reply to a batch report of user actions as an optional numeric code and message. The
 * fields map to and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeBatchReportUserActionsResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code), 
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeBatchReportUserActionsResponse? {
            // A null input gives null. Any non-null object gives an instance, even one with
            // neither key present.
            if (json == null) return null
            return CozeUserCozeBatchReportUserActionsResponse(
                code = readDouble(json.fields["code"]), 
                message = readString(json.fields["message"])
            )
        }
    }
}
