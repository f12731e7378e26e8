/*
 * Pairs a numeric class id with a text label and converts the pair to and from a BamValue object
 * under the keys class_id and label.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiModelParamClass(
  val classId: Double? = null,
  val label: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "class_id" to bamValueOrNull(classId),
    "label" to bamValueOrNull(label),
  )

  companion object {
    // A null object gives null. Otherwise both fields are read from the same keys that toJson
    // writes, and classId is held as a Double, so an id of 3 is stored as 3.0.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelParamClass? {
      if (json == null) {
        return null
      }
      return DeveloperApiModelParamClass(
        classId = readDouble(json.fields["class_id"]),
        label = readString(json.fields["label"]),
      )
    }
  }
}
