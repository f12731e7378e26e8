/*
 * Holds a list of permission-mode items and maps it to and from a BamValue.ObjectValue under the
 * single key items.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeAgentMGetAgentPermissionModeData(
    val items: List<CozeAgentAgentPermissionModeItem>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "items" to bamValueOrNull(items),
  )

  companion object {
    // A null json gives null. Each list entry is unwrapped by readObject before
    // CozeAgentAgentPermissionModeItem.fromJson parses it.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentMGetAgentPermissionModeData? = json?.let {
      CozeAgentMGetAgentPermissionModeData(
          items = readList(it.fields["items"]) { item -> readObject(item) { nested -> CozeAgentAgentPermissionModeItem.fromJson(nested) } },
      )
    }
  }
}
