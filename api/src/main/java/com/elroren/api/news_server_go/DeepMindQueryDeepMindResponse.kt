/*
 * Holds the reply to a session query: an optional nested session plus status, code and message.
 * Each value maps to the JSON key of the same name, and the nested session is parsed by that
 * session type's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double, so an integer code such as 200 is held as 200.0.
 */
data class DeepMindQueryDeepMindResponse(
  val data: DeepMindDeepMindSession? = null,
  val status: String? = null,
  val code: kotlin.Double? = null,
  val message: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeepMindQueryDeepMindResponse? = json?.let {
      DeepMindQueryDeepMindResponse(
        data = it.fields["data"].readObject { value ->
          DeepMindDeepMindSession.fromJson(value)
        },
        status = it.fields["status"].readString(),
        code = it.fields["code"].readDouble(),
        message = it.fields["message"].readString(),
      )
    }
  }
}
