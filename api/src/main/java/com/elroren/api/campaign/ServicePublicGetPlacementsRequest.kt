/*
 * Describes a query for placements and converts it to and from a Bam JSON object, with one
 * snake_case key per property. Every property is nullable and null by default, and fromJson
 * returns null for a null object.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ServicePublicGetPlacementsRequest(
  val surface: ServiceSurface? = null,
  val scenes: List<String>? = null,
  val capLevel: Double? = null,
  // Serialized as an int64 number, kept as a string in memory
  val cozeAccountId: String? = null,
  val cozeAccountType: ServiceCozeAccountType? = null,
  val appVersion: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "surface" to bamValueOrNull(surface),
    "scenes" to bamValueOrNull(scenes),
    "cap_level" to bamValueOrNull(capLevel),
    "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
    "coze_account_type" to bamValueOrNull(cozeAccountType),
    "app_version" to bamValueOrNull(appVersion)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServicePublicGetPlacementsRequest? {
      if (json == null) {
        return null
      }
      // Arguments are positional and must follow the constructor order; surface and account type
      // go through their own types' fromJson on the raw field, and each scenes entry goes through
      // readString.
      return ServicePublicGetPlacementsRequest(
        ServiceSurface.fromJson(json.fields["surface"]),
        readList(json.fields["scenes"]) { value -> readString(value) },
        readDouble(json.fields["cap_level"]),
        readInt64(json.fields["coze_account_id"]),
        ServiceCozeAccountType.fromJson(json.fields["coze_account_type"]),
        readString(json.fields["app_version"])
      )
    }
  }
}
