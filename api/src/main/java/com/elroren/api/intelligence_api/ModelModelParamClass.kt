/*
 * Converts a class id and label pair to and from a BamValue object, using the keys "class_id" and
 * "label"; toJson and fromJson share these key strings, so renaming one side alone breaks the
 * round trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModelModelParamClass(
    val classId: Double? = null,
    val label: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "class_id" to classId.bamValueOrNull(),
        "label" to label.bamValueOrNull(),
    )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelParamClass? {
            // A null object gives null, not an all-null instance.
            if (json == null) return null
            return ModelModelParamClass(
                classId = json.fields["class_id"].readDouble(),
                label = json.fields["label"].readString(),
            )
        }
    }
}
