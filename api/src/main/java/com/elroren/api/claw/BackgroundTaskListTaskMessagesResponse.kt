/*
 * Wraps a page of background task messages in a response made of data, a numeric code and msg, and
 * converts it to and from the JSON object model. The nested data goes through
 * BackgroundTaskListTaskMessagesData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** Background task list task messages response. */
data class BackgroundTaskListTaskMessagesResponse(
  val data: BackgroundTaskListTaskMessagesData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTaskMessagesResponse? {
      // Only a null input gives a null result; otherwise a response is built from whatever the
      // three readers return.
      if (json == null) return null
      return BackgroundTaskListTaskMessagesResponse(
        readObject(json.fields["data"]) { BackgroundTaskListTaskMessagesData.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
