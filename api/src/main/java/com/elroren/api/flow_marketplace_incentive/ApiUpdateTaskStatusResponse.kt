/*
 * Holds a numeric code and a message returned after a task status update, converted to and from a
 * JSON object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ApiUpdateTaskStatusResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        // A null object gives null; otherwise each field is read on its own from the object's
        // fields map.
        public fun fromJson(json: BamValue.ObjectValue?): ApiUpdateTaskStatusResponse? = json?.let {
            ApiUpdateTaskStatusResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
