/*
 * Holds one page of computer task items plus a cursor string, and converts it to and from a
 * BamValue object under snake_case keys. The task list is read one element at a time, and
 * CommonComputerComputerTaskItem.fromJson parses each element as an object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayComputerListComputerTaskData(
    val computerTasks: List<CommonComputerComputerTaskItem>? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones fromJson reads below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "computer_tasks" to bamValueOrNull(computerTasks),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

    companion object {
        // A null json gives null; the list lambda passes each raw entry through readObject before
        // the item parser sees it.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerListComputerTaskData? = json?.let {
            CozeClawGatewayComputerListComputerTaskData(
                computerTasks = readList(json.fields["computer_tasks"]) { item -> readObject(item) { CommonComputerComputerTaskItem.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }
}
