/*
 * Holds one online environment variable as key, value and source strings, and maps it to and from
 * a JSON object that uses those same three key names.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2OnlineEnvironmentVariable(
  val key: String? = null,
  val value: String? = null,
  val source: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "key" to key.bamValueOrNull(),
    "value" to value.bamValueOrNull(),
    "source" to source.bamValueOrNull(),
  )

  companion object {
    // Null input yields null; each field is read with readString under the same key that toJson
    // writes.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2OnlineEnvironmentVariable? = json?.let {
      PublicDeployV2OnlineEnvironmentVariable(
        key = it.fields["key"].readString(),
        value = it.fields["value"].readString(),
        source = it.fields["source"].readString(),
      )
    }
  }
}
