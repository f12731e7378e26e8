/*
 * Maps an app's id, name and icon, each an optional string, to and from a BamValue object keyed by
 * the property names; toJson and fromJson use the same three keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiAppIDInfo(
  public val id: String? = null,
  public val name: String? = null,
  public val icon: String? = null
) : BamJsonSerializable {
  /**
   * Each property is passed through bamValueOrNull, so an instance with unset fields can still be
   * serialized.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamValueOrNull(this.id), "name" to bamValueOrNull(this.name), "icon" to bamValueOrNull(this.icon))
  public companion object {
    // Returns null only when the whole object is null.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAppIDInfo? = json?.let { DeveloperApiAppIDInfo(json.fields["id"].readString(), json.fields["name"].readString(), json.fields["icon"].readString()) }
  }
}
