/*
 * Holds the resource lookup maps, by id and by uri, used when resolving panels.
 */
package com.elroren.data.plugin

import com.elroren.data.common.json.DataJsonValue

internal data class IndexedRuntimeResources(
  val byId: Map<String, DataJsonValue.ObjectValue>,
  val byUri: Map<String, DataJsonValue.ObjectValue>,
)
