/*
 * Holds a create-sandbox result, a retry flag and a sandbox id, and maps it to and from a BamValue
 * object whose keys are snake_case.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class GeneralCreateSandboxResponse(
    val retryable: Boolean? = null,
    val sandboxId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "retryable" to bamValueOrNull(retryable),
        "sandbox_id" to bamValueOrNull(sandboxId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GeneralCreateSandboxResponse? {
      // A null object gives a null result instead of an instance with all fields null.
      val obj = json ?: return null
      return GeneralCreateSandboxResponse(
          retryable = readBoolean(obj.fields["retryable"]),
          sandboxId = readString(obj.fields["sandbox_id"]),
      )
    }
  }
}
