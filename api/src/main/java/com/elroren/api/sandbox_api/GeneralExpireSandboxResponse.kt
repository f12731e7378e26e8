/*
 * Holds the retry flag returned by an expire-sandbox call and maps it to and from a BamValue
 * object under the key retryable.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class GeneralExpireSandboxResponse(
    val retryable: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "retryable" to bamValueOrNull(retryable),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GeneralExpireSandboxResponse? {
      // Null input returns null, not a response with retryable unset.
      val obj = json ?: return null
      return GeneralExpireSandboxResponse(
          retryable = readBoolean(obj.fields["retryable"]),
      )
    }
  }
}
