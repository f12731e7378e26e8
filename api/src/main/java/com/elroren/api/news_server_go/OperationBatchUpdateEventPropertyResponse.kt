/*
 * Carries the result of a batch event-property update, a numeric code and a message, and maps it
 * to and from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OperationBatchUpdateEventPropertyResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationBatchUpdateEventPropertyResponse? {
            // A null object yields a null response rather than one with every field null.
            if (json == null) return null
            return OperationBatchUpdateEventPropertyResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
