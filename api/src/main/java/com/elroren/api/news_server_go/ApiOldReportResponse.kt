/*
 * Moves a code and message pair between a BamValue object and this data class; toJson writes the
 * same two keys that fromJson reads, so the pair survives a round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiOldReportResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldReportResponse? {
            // A null input or a null fields map gives null. Otherwise an object is always built,
            // even when both keys are absent.
            val obj = json?.fields ?: return null
            return ApiOldReportResponse(
                code = obj["code"].readDouble(),
                message = obj["message"].readString(),
            )
        }
    }
}
