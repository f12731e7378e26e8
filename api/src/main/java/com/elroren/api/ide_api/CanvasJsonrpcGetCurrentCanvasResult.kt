/*
 * Carries the canvas info and a first-sandbox-start flag, converting them to and from a BamValue
 * object with camelCase properties stored under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class CanvasJsonrpcGetCurrentCanvasResult(
    val canvas: CanvasJsonrpcCanvasInfo? = null,
    val isFirstSandboxStart: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "canvas" to bamValueOrNull(canvas),
      "is_first_sandbox_start" to bamValueOrNull(isFirstSandboxStart)
  )

  companion object {
    // A null input gives null. The canvas entry is decoded through
    // CanvasJsonrpcCanvasInfo.fromJson and the flag is read as a boolean.
    fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCurrentCanvasResult? {
      if (json == null) return null
      return CanvasJsonrpcGetCurrentCanvasResult(
          canvas = readObject(json.fields["canvas"]) { value ->
            CanvasJsonrpcCanvasInfo.fromJson(value)
          },
          isFirstSandboxStart = readBoolean(json.fields["is_first_sandbox_start"])
      )
    }
  }
}
