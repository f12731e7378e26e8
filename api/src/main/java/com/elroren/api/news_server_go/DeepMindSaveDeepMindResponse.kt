/*
 * Holds the reply to a save call: the created theme id, a numeric code and a message, converted to
 * and from a JSON object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeepMindSaveDeepMindResponse(
  val themeId: String? = null,
  val code: kotlin.Double? = null,
  val message: String? = null,
) : BamJsonSerializable {

  /**
   * themeId is held as a String but is written with bamInt64NumberOrNull and read back with
   * readInt64, so on the wire it is an int64 number and not a JSON string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "theme_id" to themeId.bamInt64NumberOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeepMindSaveDeepMindResponse? = json?.let {
      DeepMindSaveDeepMindResponse(
        themeId = it.fields["theme_id"].readInt64(),
        code = it.fields["code"].readDouble(),
        message = it.fields["message"].readString(),
      )
    }
  }
}
