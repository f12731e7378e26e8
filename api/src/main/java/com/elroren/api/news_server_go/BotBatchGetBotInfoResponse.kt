/*
 * Holds a response with a free-form data object, a numeric code and a message, and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class BotBatchGetBotInfoResponse(
  val data: Map<String, BamValue>? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  /**
   * The data map is handed to bamValueOrNull as it stands, so its BamValue contents are written
   * back without a typed model in between.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(this.data), "code" to bamValueOrNull(this.code), "message" to bamValueOrNull(this.message))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotBatchGetBotInfoResponse? {
      if (json == null) return null
      // The code is read with readDouble and stored as a Double, matching the numeric type the
      // wire uses.
      return BotBatchGetBotInfoResponse(data = readJsonObject(json.fields["data"]), code = readDouble(json.fields["code"]), message = readString(json.fields["message"]))
    }
  }
}
