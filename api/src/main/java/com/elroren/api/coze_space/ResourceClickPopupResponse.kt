/*
 * Holds the reply to a resource click popup call, with an optional code and message, and converts
 * it to and from a BamValue object for JSON transport.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceClickPopupResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * The code field goes through the Int64 helpers rather than the generic value helper, even
   * though it is held here as a String.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceClickPopupResponse? {
      // A null object gives null, not an all-null response; keys missing from a present object
      // leave those fields null.
      json ?: return null
      return ResourceClickPopupResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
