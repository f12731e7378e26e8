/*
 * Describes how a process connector receives credentials: a list of env names and an env_mapping
 * object whose values are kept as raw BAM values. Both fields are written and read under the same
 * keys.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class ConnectorProcessCredentialDelivery(
    val env: List<String>? = null,
    val envMapping: Map<String, BamValue>? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "env" to bamValueOrNull(env),
          "env_mapping" to bamValueOrNull(envMapping)
      )

  companion object {
    // Each env item is read with readString, while env_mapping is taken whole through
    // readJsonObject without typing its values.
    fun fromJson(json: BamValue.ObjectValue?): ConnectorProcessCredentialDelivery? =
        json?.let {
      ConnectorProcessCredentialDelivery(
          env = readList(it.fields["env"]) { value -> readString(value) },
          envMapping = readJsonObject(it.fields["env_mapping"])
      )
        }
  }
}
