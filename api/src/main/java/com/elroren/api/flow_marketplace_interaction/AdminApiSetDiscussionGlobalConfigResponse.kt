/*
 * Models the minimal reply to setting the discussion global config, just a numeric code and a
 * message, converted to and from a BamValue object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetDiscussionGlobalConfigResponse (
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AdminApiSetDiscussionGlobalConfigResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
