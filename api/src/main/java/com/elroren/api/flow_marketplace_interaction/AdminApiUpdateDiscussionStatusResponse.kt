/*
 * Holds the reply to a discussion status update as a numeric code and a message only. Both fields
 * are written and read under the keys "code" and "message".
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiUpdateDiscussionStatusResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
    companion object {
        // Returns null only for a null json. Each field is read on its own through readDouble and
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateDiscussionStatusResponse? = json?.let { obj ->
            AdminApiUpdateDiscussionStatusResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
            )
        }
    }
}
