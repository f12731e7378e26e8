/*
 * Models the reply to publishing a top post: a numeric code, a message and a nested
 * AdminApiPublishPostData payload. Conversion runs both ways through BamValue, and reading the
 * payload is handed to AdminApiPublishPostData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiPublishTopPostResponse (
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiPublishPostData? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AdminApiPublishTopPostResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { AdminApiPublishPostData.fromJson(it) },
            )
        }
    }
}
