/*
 * Converts between a BamValue object holding "ResponseMetadata" and "Result" entries and typed
 * nullable fields. fromJson hands each entry to its type's own fromJson through readObject, and
 * toJson writes both back under the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxySubmitEditTaskAsyncResponse(
  val responseMetadata: VideoVolcProxyResponseMetadata? = null,
  val result: VideoVolcProxySubmitEditTaskAsyncResult? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncResponse? {
      // A null object yields a null response rather than one with both fields null, so callers can
      // tell the two apart.
      if (json == null) return null
      return VideoVolcProxySubmitEditTaskAsyncResponse(
        responseMetadata = json.fields["ResponseMetadata"].readObject { value -> VideoVolcProxyResponseMetadata.fromJson(value) },
        result = json.fields["Result"].readObject { value -> VideoVolcProxySubmitEditTaskAsyncResult.fromJson(value) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ResponseMetadata" to responseMetadata.bamValueOrNull(),
    "Result" to result.bamValueOrNull(),
  )
}
