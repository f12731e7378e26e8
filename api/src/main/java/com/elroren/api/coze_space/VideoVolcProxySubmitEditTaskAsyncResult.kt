/*
 * Maps a single "TaskId" string between a BamValue object and a nullable field, reading it in
 * fromJson and writing it back under the same key in toJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxySubmitEditTaskAsyncResult(
  val taskId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncResult? {
      // A null input gives a null result, not an instance with a null taskId.
      if (json == null) return null
      return VideoVolcProxySubmitEditTaskAsyncResult(
        taskId = json.fields["TaskId"].readString(),
      )
    }
  }

  /**
   * Same key as fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "TaskId" to taskId.bamValueOrNull(),
  )
}
