/*
 * Describes one selectable image size with a value, a label, visibility and default flags, and a
 * nested list of ratio options. fromJson reads each flat key directly and hands each element of
 * "ratios" to ResourceImageRatioOption.fromJson. The two classes must therefore agree on the ratio
 * keys, and toJson writes the same keys back out.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceImageSizeOption(
    public val value: String? = null,
    public val label: String? = null,
    public val visible: Boolean? = null,
    public val isDefault: Boolean? = null,
    public val ratios: List<ResourceImageRatioOption>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "value" to bamValueOrNull(value),
      "label" to bamValueOrNull(label),
      "visible" to bamValueOrNull(visible),
      "is_default" to bamValueOrNull(isDefault),
      "ratios" to bamValueOrNull(ratios),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceImageSizeOption? {
            if (json == null) return null
              val obj = json.fields
              return ResourceImageSizeOption(
                value = readString(obj["value"]),
                label = readString(obj["label"]),
                visible = readBoolean(obj["visible"]),
                isDefault = readBoolean(obj["is_default"]),
                ratios = readList(obj["ratios"]) { 
                  // Each list element is first read as an object and then given to the ratio
                  // parser, which returns null when it gets a null object.
                  readObject(it) { ResourceImageRatioOption.fromJson(it) }
                },
              )
        }
    }
}
