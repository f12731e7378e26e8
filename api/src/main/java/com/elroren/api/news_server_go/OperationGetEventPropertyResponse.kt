/*
 * Holds the reply to an event-property lookup: a numeric code, a message and the property object
 * under "data". Serialisation nests the property's own BamValue form, and parsing hands the "data"
 * entry to readObject with a lambda that calls OperationEventOpeartionProperty.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OperationGetEventPropertyResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: OperationEventOpeartionProperty? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OperationGetEventPropertyResponse? {
            if (json == null) return null
            return OperationGetEventPropertyResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { 
                    OperationEventOpeartionProperty.fromJson(it) 
                }
            )
        }
    }
}
