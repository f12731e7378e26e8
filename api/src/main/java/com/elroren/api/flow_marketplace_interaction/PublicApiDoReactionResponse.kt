/*
 * Holds the status code and message returned by the reaction operation, with the same shape and
 * keys as the follow response. It converts them to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Response of the reaction operation
 *
 * @property code Status code
 * @property message Status message
 */
data class PublicApiDoReactionResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null object yields null. Otherwise code is read as a double and message as a string,
        // from the keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDoReactionResponse? = json?.let {
            PublicApiDoReactionResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"])
            )
        }
    }
}
