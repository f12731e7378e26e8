/*
 * Holds four optional strings and converts them to and from a BAM object. Each camelCase property
 * maps to a snake_case key, for example iconUri to "icon_uri". toJson and fromJson must keep every
 * one of these pairs identical, or that field is lost when a written object is read back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateOrganizationRequest2(
  val enterpriseId: String? = null,
  val name: String? = null,
  val iconUri: String? = null,
  val description: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "name" to bamValueOrNull(name),
    "icon_uri" to bamValueOrNull(iconUri),
    "description" to bamValueOrNull(description),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CreateOrganizationRequest2? {
      // A null object gives null; the four fields are each read from their own key, separately
      // from one another.
      if (json == null) return null
      return CreateOrganizationRequest2(
        enterpriseId = readString(json.fields["enterprise_id"]),
        name = readString(json.fields["name"]),
        iconUri = readString(json.fields["icon_uri"]),
        description = readString(json.fields["description"]),
      )
    }
  }
}
