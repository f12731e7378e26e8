/*
 * Holds the message_id field of an image template reply and converts it to and from a field object
 * in the shape ImageApiTemplateResponse nests under data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ImageApiTemplateData(
    val messageId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject("message_id" to com.elroren.api.bamValueOrNull(messageId))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageApiTemplateData? {
            if (json == null) return null
            return ImageApiTemplateData(messageId = com.elroren.api.readString(json.fields["message_id"]))
        }
    }
}
