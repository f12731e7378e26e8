/*
 * Holds the result of the batch enterprise-people removal. fromJson decodes the failed_list
 * entries one by one through the failed-list item's fromJson, and toJson writes them back under
 * the same key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiBatchRemoveEnterprisePeopleResponseData(
  public val failedList: List<OpenapiBatchRemoveEnterprisePeopleResponseDataFailedList>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "failed_list" to bamValueOrNull(this.failedList),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveEnterprisePeopleResponseData? {
      if (json == null) return null
      return OpenapiBatchRemoveEnterprisePeopleResponseData(
        failedList = readList(json.fields["failed_list"]) { item -> readObject(item) { OpenapiBatchRemoveEnterprisePeopleResponseDataFailedList.fromJson(it) } },
      )
    }
  }
}
