/*
 * Holds an optional list of whitelist strings and moves it to and from a BamValue object under the
 * "whitelist" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectPermissionSetting(
  val whitelist: List<String>? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "whitelist" to bamValueOrNull(whitelist),
  )

  companion object {
    // A null object gives null rather than an empty setting; otherwise each list element is read
    // with readString.
    fun fromJson(json: BamValue.ObjectValue?): ProjectPermissionSetting? = json?.let {
      ProjectPermissionSetting(
        whitelist = readList(json.fields["whitelist"]) { readString(it) },
      )
    }
  }
}
