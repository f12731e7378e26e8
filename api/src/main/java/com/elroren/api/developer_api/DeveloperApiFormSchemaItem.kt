package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * One form field as sent over the wire; every property is optional, so an item with all fields
 * null is a valid value.
 */
data class DeveloperApiFormSchemaItem(
  /**
   * The field name used to identify the field in forms or data structures.
   */
  val name: String? = null,
  /**
   * The display title or label of the field used in the UI.
   */
  val title: String? = null,
  /**
   * Indicates whether the field is required.
   */
  val required: Boolean? = null,
  /**
   * The component type used to render the field.
   */
  val component: String? = null,
  /**
   * The preset options list for the field in selection-type components.
   */
  val enums: List<DeveloperApiOptions>? = null,
  /**
   * The data type of the field.
   */
  val type: String? = null,
  /**
   * Custom validation rules defined for the field.
   */
  val rules: List<DeveloperApiFormSchemaRule>? = null,
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(this.name),
    "title" to bamValueOrNull(this.title),
    "required" to bamValueOrNull(this.required),
    "component" to bamValueOrNull(this.component),
    "enums" to bamValueOrNull(this.enums),
    "type" to bamValueOrNull(this.type),
    "rules" to bamValueOrNull(this.rules),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFormSchemaItem? {
      // Only a null object gives null; any non-null object, even an empty one, always produces an
      // item.
      if (json == null) return null
      // Keys here must match the ones toJson writes, or a round trip drops that field. Each entry
      // in enums and rules is parsed by its own type's fromJson.
      return DeveloperApiFormSchemaItem(
        name = readString(json.fields["name"]),
        title = readString(json.fields["title"]),
        required = readBoolean(json.fields["required"]),
        component = readString(json.fields["component"]),
        enums = readList(json.fields["enums"]) { it.readObject { DeveloperApiOptions.fromJson(it) } },
        type = readString(json.fields["type"]),
        rules = readList(json.fields["rules"]) { it.readObject { DeveloperApiFormSchemaRule.fromJson(it) } },
      )
    }
  }
}
