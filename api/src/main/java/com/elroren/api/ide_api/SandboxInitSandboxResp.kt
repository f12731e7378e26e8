/*
 * Carries the sandbox-init response (websocket URL, project host, token, code and message) to and
 * from a BamValue object. toJson and fromJson use matching snake_case keys, so renaming a key
 * means changing it in both places.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SandboxInitSandboxResp(
  val wsUrl: String? = null,
  val projectHost: String? = null,
  val token: String? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * Every property goes through bamValueOrNull, including code, which is a Double both when
   * written and when read.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "ws_url" to wsUrl.bamValueOrNull(),
    "project_host" to projectHost.bamValueOrNull(),
    "token" to token.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxInitSandboxResp? {
      if (json == null) {
        // Null input returns null, so callers have to handle a missing response object themselves.
        return null
      }

      return SandboxInitSandboxResp(
        wsUrl = json.fields["ws_url"].readString(),
        projectHost = json.fields["project_host"].readString(),
        token = json.fields["token"].readString(),
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
