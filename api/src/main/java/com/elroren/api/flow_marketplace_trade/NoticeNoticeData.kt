/*
 * Wraps a list of notices for JSON transfer. fromJson rebuilds each list element as a
 * NoticeNoticeInfo, and toJson hands the whole list to bamValueOrNull under the same notices key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class NoticeNoticeData(
    val notices: List<NoticeNoticeInfo>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
                    "notices" to bamValueOrNull(notices)
                )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NoticeNoticeData? {
            if (json == null) return null
            return NoticeNoticeData(
                        notices = readList(json.fields["notices"]) { value -> readObject(value) { item -> NoticeNoticeInfo.fromJson(item) } }
                    )
        }
    }
}
