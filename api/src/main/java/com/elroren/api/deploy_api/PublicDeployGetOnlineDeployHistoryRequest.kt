/*
 * Carries the project id for the online deploy history query. The id is held as a String in Kotlin
 * but written to JSON as an int64 number.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicDeployGetOnlineDeployHistoryRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamInt64NumberOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetOnlineDeployHistoryRequest? =
      json?.let {
        PublicDeployGetOnlineDeployHistoryRequest(
          projectId = it.fields["project_id"].readInt64(),
        )
      }
  }
}
