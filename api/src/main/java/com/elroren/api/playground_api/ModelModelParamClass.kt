/*
 * Pairs an optional numeric class id with an optional label, and converts them to and from a
 * BamValue object under the class_id and label keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * classId is a Double because it is read with readDouble, so a whole-number id such as 3 is held
 * as 3.0.
 */
public data class ModelModelParamClass(
    public val classId: Double? = null,
    public val label: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "class_id" to bamValueOrNull(classId),
        "label" to bamValueOrNull(label)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelModelParamClass? {
            if (json == null) return null
            return ModelModelParamClass(
                classId = json.fields["class_id"].readDouble(),
                label = json.fields["label"].readString()
            )
        }
    }
}
