/*
 * Names an instance and a config to apply to it, and maps the pair to and from a BamValue object
 * under the keys instance_id and config_name.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawModifySpecRequest(
  val instanceId: String? = null,
  val configName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instance_id" to instanceId.bamValueOrNull(),
    "config_name" to configName.bamValueOrNull(),
  )

  companion object {
    // A null json gives null; otherwise both fields are read as strings.
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawModifySpecRequest? = json?.let {
      SpaceCozeClawModifySpecRequest(
        instanceId = it.fields["instance_id"].readString(),
        configName = it.fields["config_name"].readString(),
      )
    }
  }
}
