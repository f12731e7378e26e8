/*
 * Converts a response carrying a numeric code, a message, metadata and a nested result to and from
 * a BamValue object. toJson writes each property under a snake_case key through bamValueOrNull.
 * fromJson reads the same keys back and hands the two nested objects to their own fromJson
 * methods, so the nested types control their own parsing.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxySubmitEditTaskAsyncResponse(
    val code: Double? = null,
    val msg: String? = null,
    val responseMetaData: VideoVolcProxyResponseMetadata? = null,
    val result: VideoVolcProxySubmitEditTaskAsyncResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
          "response_meta_data" to responseMetaData.bamValueOrNull(),
          "result" to result.bamValueOrNull(),
      )

  companion object {
    // A null json argument returns null, not a response whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySubmitEditTaskAsyncResponse? =
        json?.let {
          VideoVolcProxySubmitEditTaskAsyncResponse(
              code = it.fields["code"].readDouble(),
              msg = it.fields["msg"].readString(),
              responseMetaData =
                  it.fields["response_meta_data"].readObject {
                    // This lambda's `it` is the nested object value passed in by readObject, not
                    // the outer response object, which it shadows.
                    VideoVolcProxyResponseMetadata.fromJson(it)
                  },
              result = it.fields["result"].readObject { VideoVolcProxySubmitEditTaskAsyncResult.fromJson(it) },
          )
        }
  }
}
