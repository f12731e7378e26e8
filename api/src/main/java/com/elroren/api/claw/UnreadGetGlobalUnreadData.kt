/*
 * Reads unread_total and at_count from a JSON object through readInt64 and writes them back
 * through bamInt64NumberOrNull, so both fields keep their wire keys in each direction; a null
 * object gives null, not an empty instance.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * The unread totals, 64-bit counts held as Strings (toGlobalUnreadState parses and clamps them).
 */
data class UnreadGetGlobalUnreadData(
    val unreadTotal: String? = null,
    val atCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unread_total" to unreadTotal.bamInt64NumberOrNull(),
        "at_count" to atCount.bamInt64NumberOrNull(),
    )

    companion object {
        // An absent key reaches readInt64 as null, because a Map lookup returns null for a missing
        // key.
        fun fromJson(json: BamValue.ObjectValue?): UnreadGetGlobalUnreadData? = json?.let {
            UnreadGetGlobalUnreadData(
                unreadTotal = readInt64(it.fields["unread_total"]),
                atCount = readInt64(it.fields["at_count"]),
            )
        }
    }
}
