/*
 * Models the reply to a read-history query: a list of strings under data, a numeric code and a
 * message, each optional. toJson writes them out and the companion's fromJson rebuilds them from a
 * JSON object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class InternalCommonQueryReadHistoryResponse(
    val data: List<String>? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null object yields null. Each element of data is read through readString. Code is held
        // as a Double rather than an integer, so comparisons against it must use Double values.
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonQueryReadHistoryResponse? {
            json ?: return null
            return InternalCommonQueryReadHistoryResponse(
                readList(json.fields["data"]) { readString(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["message"])
            )
        }
    }
}
