/*
 * Holds two optional flags, hasTree and treeNotification, and converts them to and from a BamValue
 * object under the keys has_tree and tree_notification. Each flag defaults to null when not set.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 空间配置
 */
data class SecuritySpaceConf(
  val hasTree: Boolean? = null,
  val treeNotification: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "has_tree" to bamValueOrNull(hasTree),
    "tree_notification" to bamValueOrNull(treeNotification),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SecuritySpaceConf? {
      // A null input returns null, not a config with both flags null.
      if (json == null) return null
      return SecuritySpaceConf(
        hasTree = readBoolean(json.fields["has_tree"]),
        treeNotification = readBoolean(json.fields["tree_notification"]),
      )
    }
  }
}
