/*
 * Describes one model tag, with its name, class, icon and description, and converts it to and from
 * a Bam JSON object with snake_case keys. The class is decoded by matching its wire value in
 * ModelModelTagClass.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelModelTag(
    val tagName: String? = null,
    val tagClass: ModelModelTagClass? = null,
    val tagIcon: String? = null,
    val tagDescriptions: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_name" to bamValueOrNull(tagName),
        "tag_class" to bamValueOrNull(tagClass),
        "tag_icon" to bamValueOrNull(tagIcon),
        "tag_descriptions" to bamValueOrNull(tagDescriptions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelTag? = json?.let {
            ModelModelTag(
                tagName = readString(it.fields["tag_name"]),
                tagClass = ModelModelTagClass.fromJson(it.fields["tag_class"]),
                tagIcon = readString(it.fields["tag_icon"]),
                tagDescriptions = readString(it.fields["tag_descriptions"]),
            )
        }
    }
}
