/*
 * Wraps an image intent recognition reply as a code, a message and a nested data object,
 * converting each to and from a BamValue object. The code property is a String, but it is written
 * through bamInt64NumberOrNull and read back through readInt64, unlike msg, which uses the plain
 * value and string helpers.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageIntentRecognitionResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: ImageIntentRecognitionData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null object gives null. The nested data is unwrapped with readObject and decoded by
    // ImageIntentRecognitionData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionResponse? = json?.let {
      ImageIntentRecognitionResponse(
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        data = readObject(it.fields["data"]) { obj -> ImageIntentRecognitionData.fromJson(obj) },
       )
    }
  }
}
