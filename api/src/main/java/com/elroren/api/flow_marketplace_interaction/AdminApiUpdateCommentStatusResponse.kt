/*
 * Models the reply to a comment status update: a numeric code, a message and a nested data object.
 * It is mapped to and from a BamValue object under matching keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiUpdateCommentStatusResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiUpdateCommentStatusData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )
    companion object {
        // Null input gives null, and any present object always gives a response. The data field is
        // decoded by handing the "data" entry to readObject with
        // AdminApiUpdateCommentStatusData.fromJson as the decoder.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateCommentStatusResponse? = json?.let { obj ->
            AdminApiUpdateCommentStatusResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                data = readObject(obj.fields["data"]) { AdminApiUpdateCommentStatusData.fromJson(it) },
            )
        }
    }
}
