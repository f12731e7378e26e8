/*
 * Holds a list of mobile task items and a cursor string, converted to and from a BAM object under
 * the keys mobile_tasks and next_cursor.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileListMobileTaskData(
    val mobileTasks: List<CommonMobileMobileTaskItem>? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "mobile_tasks" to bamValueOrNull(mobileTasks),
        "next_cursor" to bamValueOrNull(nextCursor)
    )
    companion object {
        fun fromJson(json: ObjectValue?): CozeClawGatewayMobileListMobileTaskData? {
            // Null input returns null.
            if (json == null) return null
            // Each list element goes through readObject and then
            // CommonMobileMobileTaskItem.fromJson, while next_cursor is read as a plain string.
            return CozeClawGatewayMobileListMobileTaskData(
                mobileTasks = readList(json.`fields`["mobile_tasks"]) { readObject(it) { CommonMobileMobileTaskItem.fromJson(it) } },
                nextCursor = readString(json.`fields`["next_cursor"]),
            )
        }
    }
}
