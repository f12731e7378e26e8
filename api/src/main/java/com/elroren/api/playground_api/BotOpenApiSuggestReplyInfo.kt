/*
 * Carries a reply mode and a customized prompt for suggested replies. toJson writes them under
 * reply_mode and customized_prompt, and fromJson restores them from those same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotOpenApiSuggestReplyInfo(
  public val replyMode: String? = null,
  public val customizedPrompt: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "reply_mode" to replyMode.bamValueOrNull(),
    "customized_prompt" to customizedPrompt.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotOpenApiSuggestReplyInfo? {
      // A null object gives null rather than an instance with every field empty.
      if (json == null) return null
      return BotOpenApiSuggestReplyInfo(
        replyMode = json.fields["reply_mode"].readString(),
        customizedPrompt = json.fields["customized_prompt"].readString(),
      )
    }
  }
}
