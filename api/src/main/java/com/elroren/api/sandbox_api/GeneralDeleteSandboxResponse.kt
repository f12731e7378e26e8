/*
 * Holds the retry flag returned by a delete-sandbox call and maps it to and from a BamValue object
 * under the key retryable.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class GeneralDeleteSandboxResponse(
    val retryable: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "retryable" to bamValueOrNull(retryable),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GeneralDeleteSandboxResponse? {
      // Null input returns null rather than a response with retryable unset.
      val obj = json ?: return null
      return GeneralDeleteSandboxResponse(
          retryable = readBoolean(obj.fields["retryable"]),
      )
    }
  }
}
