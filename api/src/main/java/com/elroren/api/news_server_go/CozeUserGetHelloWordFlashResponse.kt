/*
 * Holds the reply to the greeting request: a numeric code, a message, the greeting text and a
 * holiday-intervention flag. Each field maps to and from a snake_case key of a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 获取问候语响应参数
 * @param helloWord：问候文案
 * @param isHolidayIntervene: 是否节假日干预
 */
data class CozeUserGetHelloWordFlashResponse(
  val code: Double? = null,
  val message: String? = null,
  val helloWord: String? = null,
  val isHolidayIntervene: Boolean? = null
) : BamJsonSerializable {
  /**
   * Each property maps to one key. Renaming a key here without changing fromJson would leave that
   * field unread.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "hello_word" to bamValueOrNull(helloWord),
    "is_holiday_intervene" to bamValueOrNull(isHolidayIntervene)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeUserGetHelloWordFlashResponse? {
      // Only a null object returns null. Otherwise each field is read by its key with the reader
      // for its type.
      if (json == null) return null
      return CozeUserGetHelloWordFlashResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        helloWord = readString(json.fields["hello_word"]),
        isHolidayIntervene = readBoolean(json.fields["is_holiday_intervene"])
      )
    }
  }
}
