/*
 * Moves a browser action request between Kotlin properties and the generic BamValue object form.
 * fromJson reads each field by its wire key through the read helpers, and toJson writes the same
 * keys back through bamValueOrNull, so the two key sets must stay matched for a round trip. Every
 * field is nullable and defaults to null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class SpaceBrowserActionRequest(
    val taskId: String? = null,
    val actionId: String? = null,
    val toolList: List<Map<String, BamValue>>? = null,
    val xSpaceUid: String? = null,
) : BamJsonSerializable {
    companion object {
        /** Decode from the generic wire representation. */
        fun fromJson(json: BamValue.ObjectValue?): SpaceBrowserActionRequest? {
            // A null input object yields a null request instead of an instance with every field
            // null.
            if (json == null) return null
            // Each tool_list element is passed separately to readJsonObject, giving a list of
            // BamValue maps.
            return SpaceBrowserActionRequest(
                taskId = readString(json.fields["task_id"]),
                actionId = readString(json.fields["action_id"]),
                toolList = readList(json.fields["tool_list"]) { value -> readJsonObject(value) },
                xSpaceUid = readString(json.fields["x-space-uid"]),
            )
        }

    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "action_id" to bamValueOrNull(actionId),
        "tool_list" to bamValueOrNull(toolList),
        "x-space-uid" to bamValueOrNull(xSpaceUid),
    )
}
