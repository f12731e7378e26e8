/*
 * Carries four optional strings for a plugin action and converts them to and from a bam JSON
 * object. toJson writes each field under a snake_case key, and fromJson reads the same keys back,
 * so a key renamed in one method must be renamed in the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotTaskCommonActionPlugin(
  public val pluginId: String? = null,
  public val apiName: String? = null,
  public val params: String? = null,
  public val extra: String? = null
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "plugin_id" to bamValueOrNull(pluginId),
    "api_name" to bamValueOrNull(apiName),
    "params" to bamValueOrNull(params),
    "extra" to bamValueOrNull(extra)
  )

  public companion object {
    // A null object gives null, not an instance with every field unset.
    public fun fromJson(json: ObjectValue?): BotTaskCommonActionPlugin? = json?.let {
      BotTaskCommonActionPlugin(
        pluginId = readString(it.fields["plugin_id"]),
        apiName = readString(it.fields["api_name"]),
        params = readString(it.fields["params"]),
        extra = readString(it.fields["extra"])
      )
    }
  }
}
