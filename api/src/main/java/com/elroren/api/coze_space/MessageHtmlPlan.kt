/*
 * Holds a list of design items under the design_info key and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class MessageHtmlPlan(
    public val designInfo: List<MessageDesignItem>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "design_info" to bamValueOrNull(designInfo),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageHtmlPlan? {
            if (json == null) return null
            // Each list element is read as an object and then parsed by
            // MessageDesignItem.fromJson.
            return MessageHtmlPlan(
                designInfo = readList(json.fields["design_info"]) { readObject(it) { MessageDesignItem.fromJson(it) } },
            )
        }
    }
}
