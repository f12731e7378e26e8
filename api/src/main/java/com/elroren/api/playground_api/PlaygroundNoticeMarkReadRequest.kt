/*
 * Request body for marking notices read. It holds a list of notice IDs and a mark-all flag, and is
 * written to and read from a BamValue object under matching keys. No check here ties the two
 * fields together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundNoticeMarkReadRequest(
    /**
     * IDs to be marked as read
     */
    val noticeIds: List<String>? = null,
    /**
     * Mark all as read or not
     */
    val markAll: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "notice_ids" to bamValueOrNull(noticeIds),
            "mark_all" to bamValueOrNull(markAll)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundNoticeMarkReadRequest? =
            json?.run {
                PlaygroundNoticeMarkReadRequest(
                    noticeIds = readList(fields["notice_ids"]) { readString(it) },
                    markAll = readBoolean(fields["mark_all"])
                )
            }
    }
}
