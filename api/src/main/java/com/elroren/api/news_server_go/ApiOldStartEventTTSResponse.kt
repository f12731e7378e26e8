/*
 * Mirrors ApiOldReportResponse: a code and message pair written by toJson and read back by
 * fromJson under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldStartEventTTSResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldStartEventTTSResponse? {
            // A null input or a null fields map yields null instead of a response with empty
            // fields.
            val obj = json?.fields ?: return null
            return ApiOldStartEventTTSResponse(
                code = obj["code"].readDouble(),
                message = obj["message"].readString(),
            )
        }
    }
}
