/*
 * Holds a panel's display name and converts it to and from a BamValue object under the single key
 * show_name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 面板信息
data class PublicApiExtensionPluginPanelInfo(
  // 展示名称
  val showName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "show_name" to bamValueOrNull(showName),
  )

  companion object {
    // A null json gives null; when json exists but lacks show_name, the null map lookup is passed
    // straight to readString.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiExtensionPluginPanelInfo? =
      json?.let {
        PublicApiExtensionPluginPanelInfo(
          showName = (it.fields["show_name"]).readString(),
        )
      }
  }
}
