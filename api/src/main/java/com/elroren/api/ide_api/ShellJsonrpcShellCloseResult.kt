/*
 * Holds the outcome of closing a shell as one nullable success flag, written and read under the
 * key "success".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ShellJsonrpcShellCloseResult(
  val success: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to bamValueOrNull(success)
  )

  companion object {
    // A null object gives a null result, not a result whose flag is null.
    fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCloseResult? {
      if (json == null) return null
      return ShellJsonrpcShellCloseResult(
        success = readBoolean(json.fields["success"])
      )
    }
  }
}
