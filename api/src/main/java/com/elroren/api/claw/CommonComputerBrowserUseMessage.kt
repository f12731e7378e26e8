/*
 * Carries the details of one computer or browser use session and converts them to and from a BAM
 * object under snake_case keys. Unlike the claw profile, claw_id here is written and read as plain
 * text.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * CommonComputerBrowserUseMessage 对象
 */
data class CommonComputerBrowserUseMessage(
  val sessionId: String? = null,
  val clawId: String? = null,
  val title: String? = null,
  val type: String? = null,
  val status: CommonComputerBrowserUseStatus? = null, // CommonComputerBrowserUseStatus
  val sessionKey: String? = null,
  val description: String? = null,
) : BamJsonSerializable {
  /**
   * status is written as the enum itself, and fromJson decodes it by wire code, so an unrecognized
   * code becomes a null status while the other fields still load.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to bamValueOrNull(sessionId),
    "claw_id" to bamValueOrNull(clawId),
    "title" to bamValueOrNull(title),
    "type" to bamValueOrNull(type),
    "status" to bamValueOrNull(status),
    "session_key" to bamValueOrNull(sessionKey),
    "description" to bamValueOrNull(description),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonComputerBrowserUseMessage? {
      // A null object yields null, and absent keys leave their fields null.
      return json?.let {
      CommonComputerBrowserUseMessage(
        sessionId = json.fields["session_id"].readString(),
        clawId = json.fields["claw_id"].readString(),
        title = json.fields["title"].readString(),
        type = json.fields["type"].readString(),
        status = CommonComputerBrowserUseStatus.fromJson(json.fields["status"]), // enum
        sessionKey = json.fields["session_key"].readString(),
        description = json.fields["description"].readString(),
      )}
    }
  }
}
