/*
 * Models one model tag as a record of nullable fields that converts to and from a BAM object with
 * snake_case keys. toJson writes every field, and the companion fromJson reads the same keys back,
 * handing the class field to ModelModelTagClass.
 */
package com.elroren.api.intelligence_api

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
        "tag_name" to tagName.bamValueOrNull(),
        "tag_class" to tagClass.bamValueOrNull(),
        "tag_icon" to tagIcon.bamValueOrNull(),
        "tag_descriptions" to tagDescriptions.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null tag. Otherwise each field is read on its own, so a missing or
        // unmatched key leaves only that property null. For example, an unknown tag_class gives
        // tagClass = null while the string fields stay intact.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelTag? = if (json == null) {
            null
        } else {
            ModelModelTag(
                tagName = readString(json.fields["tag_name"]),
                tagClass = ModelModelTagClass.fromJson(json.fields["tag_class"]),
                tagIcon = readString(json.fields["tag_icon"]),
                tagDescriptions = readString(json.fields["tag_descriptions"]),
            )
        }
    }
}
