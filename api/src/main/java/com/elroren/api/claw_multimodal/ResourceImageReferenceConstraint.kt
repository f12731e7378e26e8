/*
 * Carries a limit on reference images: a maximum count, held as a Double, and a list of media type
 * strings. It maps to and from an object keyed "max_count" and "media_types", and toJson writes
 * back the keys that fromJson reads.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

public data class ResourceImageReferenceConstraint(
    public val maxCount: Double? = null,
    public val mediaTypes: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "max_count" to bamValueOrNull(maxCount),
      "media_types" to bamValueOrNull(mediaTypes),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceImageReferenceConstraint? {
            if (json == null) return null
              val obj = json.fields
              return ResourceImageReferenceConstraint(
                maxCount = readDouble(obj["max_count"]),
                mediaTypes = readList(obj["media_types"]) { readString(it) },
              )
        }
    }
}
