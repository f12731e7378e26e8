/*
 * Holds a recommendation mark made of a type, decoded through CozeEventRecSignalMarkType, and its
 * text content. fromJson and toJson use the same mark_type and mark_content keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventRecSignal(
    val markType: CozeEventRecSignalMarkType? = null,
    val markContent: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null. An unrecognised mark_type leaves markType null, while
         * markContent is still read.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeEventRecSignal? {
            if (json == null) return null
            return CozeEventRecSignal(
                markType = CozeEventRecSignalMarkType.fromJson(json.fields["mark_type"]),
                markContent = readString(json.fields["mark_content"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mark_type" to bamValueOrNull(markType),
        "mark_content" to bamValueOrNull(markContent)
    )
}
