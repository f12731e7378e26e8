/*
 * Holds the payload of a node deletion reply, an optional list of nodes, and converts it to and
 * from the shared object-value form; fromJson decodes each list item with
 * DeveloperApiNode.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiDeleteNodeData(
    val nodeList: List<DeveloperApiNode>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "node_list" to nodeList.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteNodeData? {
      if (json == null) return null
      return DeveloperApiDeleteNodeData(
          nodeList = json.fields["node_list"].readList { it.readObject { item -> DeveloperApiNode.fromJson(item) } },
      )
    }
  }
}
