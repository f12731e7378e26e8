/*
 * Converts a workflow detail record to and from a BamValue object, with one snake_case key per
 * property. toJson builds the object with bamObject and the OrNull helpers. fromJson reads each
 * key back with the matching read helper and builds the nested PlaygroundPluginAPIDetal through
 * its own fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can fill in only the fields it has.
 */
public data class PlaygroundWorkflowDetail(
    public val id: String? = null,
    public val name: String? = null,
    public val description: String? = null,
    public val iconUrl: String? = null,
    public val status: String? = null,
    public val type: String? = null,
    public val pluginId: String? = null,
    public val isOfficial: Boolean? = null,
    public val apiDetail: PlaygroundPluginAPIDetal? = null,
) : BamJsonSerializable {
  /**
   * status and type are held as String but are written with bamInt64NumberOrNull, so they go
   * through the int64 helpers rather than bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to id.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "status" to status.bamInt64NumberOrNull(),
    "type" to type.bamInt64NumberOrNull(),
    "plugin_id" to pluginId.bamValueOrNull(),
    "is_official" to isOfficial.bamValueOrNull(),
    "api_detail" to apiDetail.bamValueOrNull(),
  )

  public companion object {
    // A null json returns null and not an empty detail. status and type are read with readInt64 to
    // match how toJson writes them.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundWorkflowDetail? = json?.let { v ->
      PlaygroundWorkflowDetail(
        id = v.fields["id"].readString(),
        name = v.fields["name"].readString(),
        description = v.fields["description"].readString(),
        iconUrl = v.fields["icon_url"].readString(),
        status = v.fields["status"].readInt64(),
        type = v.fields["type"].readInt64(),
        pluginId = v.fields["plugin_id"].readString(),
        isOfficial = v.fields["is_official"].readBoolean(),
        apiDetail = v.fields["api_detail"].readObject { PlaygroundPluginAPIDetal.fromJson(it) },
      )
    }
  }
}
