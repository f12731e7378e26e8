/*
 * Holds a label and a tag as two optional strings and converts them to and from a BamValue object
 * under the keys label and tag.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeBaseLabelItem(
    val label: String? = null,
    val tag: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "label" to label.bamValueOrNull(),
            "tag" to tag.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeBaseLabelItem? {
            // Null comes back only for a null object, and each string is read from the same key
            // that toJson writes it under.
            if (json == null) return null
            return CozeBaseLabelItem(
                label = json.fields["label"].readString(),
                tag = json.fields["tag"].readString(),
            )
        }
    }
}
