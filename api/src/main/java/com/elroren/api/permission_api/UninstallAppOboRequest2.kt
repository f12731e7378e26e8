/*
 * Converts a request to uninstall an app, identified by an app id and an enterprise id, to and
 * from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UninstallAppOboRequest2(
  val appid: String? = null,
  val enterpriseId: String? = null
) : BamJsonSerializable {
  /**
   * Writes enterpriseId under the key "enterprise_id"; fromJson reads the same key, so the two
   * methods must be changed together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "appid" to bamValueOrNull(appid),
    "enterprise_id" to bamValueOrNull(enterpriseId)
  )

  companion object {
    // A null object gives a null request rather than an empty one.
    fun fromJson(json: BamValue.ObjectValue?): UninstallAppOboRequest2? = json?.let {
      UninstallAppOboRequest2(
        appid = readString(it.fields["appid"]),
        enterpriseId = readString(it.fields["enterprise_id"])
      )
    }
  }
}
