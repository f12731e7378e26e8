/*
 * Carries the enterprise ID, organization ID and optional x-tt-env value for listing app
 * installations, converting them between Kotlin strings and a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ListAppInstallationsRequest(
  /** Enterprise ID */
  val enterpriseId: String? = null,
  /** Organization ID */
  val organizationId: String? = null,
  /** Optional x-tt-env value */
  val xTtEnv: String? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListAppInstallationsRequest? {
      if (json == null) return null
      return ListAppInstallationsRequest(
      enterpriseId = readString(json.fields["enterprise_id"]),
      organizationId = readString(json.fields["organization_id"]),
      xTtEnv = readString(json.fields["x-tt-env"]),
      )
    }
  }

  /**
   * toJson writes back under the same three keys that fromJson reads, including the hyphenated
   * x-tt-env rather than a snake_case form.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "organization_id" to bamValueOrNull(organizationId),
      "x-tt-env" to bamValueOrNull(xTtEnv)
    )
  }
}
