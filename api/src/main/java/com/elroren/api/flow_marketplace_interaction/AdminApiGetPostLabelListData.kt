/*
 * Holds the full label list returned by the label-list call and maps it to and from a BamValue
 * object under the single key labels.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * @param labels 全量标签列表。
 */
public data class AdminApiGetPostLabelListData(
  public val labels: List<FlowMarketplaceInteractionCommonPostLabel>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "labels" to bamValueOrNull(labels),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPostLabelListData? = json?.let {
      AdminApiGetPostLabelListData(
        labels = it.fields["labels"].readList { it.readObject { FlowMarketplaceInteractionCommonPostLabel.fromJson(it) } },
      )
    }
  }
}
