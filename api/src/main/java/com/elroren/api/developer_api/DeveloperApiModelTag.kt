/*
 * Serializes a model tag to and from a Bam JSON object under snake_case keys. The tag's name, icon
 * and descriptions are strings, and its class is an enum. The enum is written through
 * bamValueOrNull and read back through DeveloperApiModelTagClass.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiModelTag(
  val tagName: String? = null,
  val tagClass: DeveloperApiModelTagClass? = null,
  val tagIcon: String? = null,
  val tagDescriptions: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
        "tag_name" to bamValueOrNull(tagName), 
        "tag_class" to bamValueOrNull(tagClass), 
        "tag_icon" to bamValueOrNull(tagIcon), 
        "tag_descriptions" to bamValueOrNull(tagDescriptions), 
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelTag? {
      // A null input returns null, and each absent key leaves its property null.
      if (json == null) return null
      return DeveloperApiModelTag(
          tagName = readString(json.fields["tag_name"]), 
          tagClass = DeveloperApiModelTagClass.fromJson(json.fields["tag_class"]), 
          tagIcon = readString(json.fields["tag_icon"]), 
          tagDescriptions = readString(json.fields["tag_descriptions"]), 
      )
    }
  }
}
