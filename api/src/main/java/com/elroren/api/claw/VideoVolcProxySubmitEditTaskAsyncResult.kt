/*
 * Wraps a single string identifier stored under the capitalized key "TaskId", which toJson writes
 * and fromJson reads back. A null input object gives null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxySubmitEditTaskAsyncResult(
    val taskId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "TaskId" to taskId.bamValueOrNull(),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncResult? =
        json?.let {
          VideoVolcProxySubmitEditTaskAsyncResult(
              taskId = it.fields["TaskId"].readString(),
          )
        }
  }
}
