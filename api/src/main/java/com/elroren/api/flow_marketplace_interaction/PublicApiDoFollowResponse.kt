/*
 * Holds the status code and message returned by the follow operation, and converts them to and
 * from a BamValue object under the keys "code" and "message".
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Response of the follow operation
 *
 * @property code Status code
 * @property message Status message
 */
data class PublicApiDoFollowResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise it reads each field from the
        // same key that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDoFollowResponse? = json?.let {
            PublicApiDoFollowResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"])
            )
        }
    }
}
