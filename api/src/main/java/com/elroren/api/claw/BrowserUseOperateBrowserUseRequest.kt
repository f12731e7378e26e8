/*
 * Converts a browser operation request to and from a wire object keyed by session_id, claw_id and
 * action; toJson and fromJson use the same keys, and the nested action is read through
 * BrowserUseOperateAction.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BrowserUseOperateBrowserUseRequest(
    val sessionId: String? = null,
    val clawId: String? = null,
    val action: BrowserUseOperateAction? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseOperateBrowserUseRequest? {
            // A null input gives a null request, not one with every field null.
            if (json == null) return null
            return BrowserUseOperateBrowserUseRequest(
                sessionId = json.fields["session_id"].readString(),
                clawId = json.fields["claw_id"].readString(),
                action = BrowserUseOperateAction.fromJson(json.fields["action"]),
            )
        }
    }
}
