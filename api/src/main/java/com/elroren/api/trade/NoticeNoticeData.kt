/*
 * Wraps a list of notices. fromJson reads notices as a list and decodes each element with
 * readObject and NoticeNoticeInfo.fromJson, while toJson hands the whole list to bamValueOrNull.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class NoticeNoticeData(
    val notices: List<NoticeNoticeInfo>? = null,
    ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "notices" to bamValueOrNull(notices),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticeNoticeData? {
            // Null input returns null rather than a wrapper holding a null list.
            if (json == null) return null
            return NoticeNoticeData(
                notices = json.fields["notices"].readList { it.readObject { value -> NoticeNoticeInfo.fromJson(value) } },
            )
        }
    }
}
