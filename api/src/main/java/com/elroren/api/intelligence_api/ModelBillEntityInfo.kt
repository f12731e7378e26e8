/*
 * Describes a billed entity by id, name, type, icon and description, and maps it to and from a
 * BamValue object with snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelBillEntityInfo(
    val entityId: String? = null,
    val name: String? = null,
    val entityType: ModelBillEntityType? = null,
    val icon: String? = null,
    val desc: String? = null,
) : com.elroren.api.BamJsonSerializable {

  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(

      "entity_id"	to bamValueOrNull(entityId),
      "name"	to bamValueOrNull(name),
      "entity_type"	to bamValueOrNull(entityType),
      "icon"	to bamValueOrNull(icon),
      "desc"	to bamValueOrNull(desc),
  )
  companion object {
    // entity_type is decoded by ModelBillEntityType.fromJson, which returns null for a number
    // other than 1, 2 or 3. An unknown type leaves entityType null while the other fields still
    // load. A null object yields null.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ModelBillEntityInfo? = json?.let {
      ModelBillEntityInfo(

          entityId = readString(json.fields["entity_id"]),
          name = readString(json.fields["name"]),
          entityType = ModelBillEntityType.fromJson(json.fields["entity_type"]),
          icon = readString(json.fields["icon"]),
          desc = readString(json.fields["desc"]),

      )
    }
  }
}
