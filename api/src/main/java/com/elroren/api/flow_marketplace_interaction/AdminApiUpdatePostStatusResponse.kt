/*
 * Models the reply to a post status update, with a numeric code and a message and no data payload.
 * It converts to and from a BamValue object under the same two keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiUpdatePostStatusResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
    companion object {
        // A present object always produces a response with each field read separately. A null json
        // produces null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdatePostStatusResponse? = json?.let { obj ->
            AdminApiUpdatePostStatusResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
            )
        }
    }
}
