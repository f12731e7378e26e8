/*
 * Wraps the online deploy history list and maps it to and from the deploy_history_list key. Each
 * item is parsed separately with PublicDeployGetDeployHistoryData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicDeployGetOnlineDeployHistoryData(
  val deployHistoryList: List<PublicDeployGetDeployHistoryData>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "deploy_history_list" to deployHistoryList.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetOnlineDeployHistoryData? =
      json?.let {
        PublicDeployGetOnlineDeployHistoryData(
          deployHistoryList = it.fields["deploy_history_list"].readList { value -> value.readObject { item -> PublicDeployGetDeployHistoryData.fromJson(item) } },
        )
      }
  }
}
