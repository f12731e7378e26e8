/*
 * Describes one notice: its scene, its text content, a button label, an action URL, and a start
 * and end time. Each field is converted to and from a BamValue object under a snake_case key such
 * as button_text or start_at. toJson and fromJson must list the same keys for a notice to survive
 * a round trip, and NoticeNoticeData calls fromJson for each element of its list.
 */
package com.elroren.api.trade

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
    val endAt: String? = null,
    ) : BamJsonSerializable {
    /**
     * startAt and endAt are Strings in Kotlin but are written as 64-bit integer numbers through
     * bamInt64NumberOrNull and read back with readInt64; the other four fields pass through
     * bamValueOrNull as plain values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
        "content" to bamValueOrNull(content),
        "button_text" to bamValueOrNull(buttonText),
        "action_url" to bamValueOrNull(actionUrl),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticeNoticeInfo? {
            // A null object yields a null notice instead of an empty one.
            if (json == null) return null
            return NoticeNoticeInfo(
                scene = json.fields["scene"].readString(),
                content = json.fields["content"].readString(),
                buttonText = json.fields["button_text"].readString(),
                actionUrl = json.fields["action_url"].readString(),
                startAt = json.fields["start_at"].readInt64(),
                endAt = json.fields["end_at"].readInt64(),
            )
        }
    }
}
