/*
 * Reply to a user analytics report, carrying only a code and a message that toJson writes under
 * the keys code and msg and fromJson reads back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployReportUserAnalyticsResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployReportUserAnalyticsResponse? {
            // A null object yields a null response rather than a response whose fields are all
            // null.
            if (json == null) return null
            return PublicDeployReportUserAnalyticsResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]))
        }
    }
}
