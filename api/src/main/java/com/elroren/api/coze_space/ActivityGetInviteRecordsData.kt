/*
 * Holds the invite count that sits under data in ActivityGetInviteRecordsResponse, and converts it
 * to and from a BamValue object under the key invite_count.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ActivityGetInviteRecordsData(
    @get:JvmName("getInviteCount")
    val inviteCount: String? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "invite_count" to bamInt64NumberOrNull(inviteCount),
    )

    companion object {
        // The count stays a String in Kotlin but goes through readInt64 here and
        // bamInt64NumberOrNull in toJson. A null json gives null.
        fun fromJson(json: ObjectValue?): ActivityGetInviteRecordsData? = json?.let {
            ActivityGetInviteRecordsData(
                inviteCount = readInt64(it.fields["invite_count"]),
            )
        }
    }
}
