/*
 * Holds the parameters for creating a shell (working directory, environment, shell, and terminal
 * size) and converts them to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ShellJsonrpcShellCreateParam(
  val cwd: String? = null,
  val env: Map<String, BamValue>? = null,
  val shell: String? = null,
  val cols: Double? = null,
  val rows: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cwd" to bamValueOrNull(cwd),
    "env" to bamValueOrNull(env),
    "shell" to bamValueOrNull(shell),
    "cols" to bamValueOrNull(cols),
    "rows" to bamValueOrNull(rows)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCreateParam? {
      if (json == null) return null
      return ShellJsonrpcShellCreateParam(
        cwd = readString(json.fields["cwd"]),
        env = readJsonObject(json.fields["env"]),
        shell = readString(json.fields["shell"]),
        cols = readDouble(json.fields["cols"]),
        rows = readDouble(json.fields["rows"])
      )
    }
  }
}
