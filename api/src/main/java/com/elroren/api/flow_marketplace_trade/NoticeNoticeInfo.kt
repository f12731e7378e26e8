/*
 * Describes one notice and converts it to and from a BamValue object. A notice has a scene,
 * content, button text, an action URL, and start and end times. Kotlin names are camelCase and the
 * keys are snake_case, and toJson and fromJson use matching key pairs. The two time fields are
 * Strings in Kotlin but cross the wire through the int64 helpers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class NoticeNoticeInfo(
    val scene: String? = null,
    val content: String? = null,
    val buttonText: String? = null,
    val actionUrl: String? = null,
    val startAt: String? = null,
    val endAt: String? = null
) : BamJsonSerializable {

    /**
     * The text fields use bamValueOrNull. Only start_at and end_at use the int64 writer, which
     * matches readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                    "scene" to bamValueOrNull(scene),
                    "content" to bamValueOrNull(content),
                    "button_text" to bamValueOrNull(buttonText),
                    "action_url" to bamValueOrNull(actionUrl),
                    "start_at" to bamInt64NumberOrNull(startAt),
                    "end_at" to bamInt64NumberOrNull(endAt)
                )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticeNoticeInfo? {
            // A null object yields null rather than an empty notice.
            if (json == null) return null
            return NoticeNoticeInfo(
                        scene = readString(json.fields["scene"]),
                        content = readString(json.fields["content"]),
                        buttonText = readString(json.fields["button_text"]),
                        actionUrl = readString(json.fields["action_url"]),
                        startAt = readInt64(json.fields["start_at"]),
                        endAt = readInt64(json.fields["end_at"])
                    )
        }
    }
}
