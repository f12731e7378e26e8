/*
 * Describes a web app's current page and an optional error, and converts both to and from a
 * BamValue object. The error is nested, so its decoding is handed through readObject to
 * ClientErrorInfo.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClientWebAppContext(
  val currentPage: String? = null,
  val error: ClientErrorInfo? = null,
) : BamJsonSerializable {
  /**
   * error goes through bamValueOrNull like the plain string, but fromJson rebuilds it as a nested
   * object.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "current_page" to bamValueOrNull(currentPage),
    "error" to bamValueOrNull(error),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientWebAppContext? {
      if (json == null) return null
      return ClientWebAppContext(
        currentPage = readString(json.fields["current_page"]),
        error = readObject(json.fields["error"]) { ClientErrorInfo.fromJson(it) },
      )
    }
  }
}
