/*
 * Holds two string fields, an action type and a scan image URL, and converts them to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindWaitingAction(
    val actionType: String? = null,
    val scanImageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_type" to actionType.bamValueOrNull(),
        "scan_image_url" to scanImageUrl.bamValueOrNull(),
    )

    companion object {
        // Both fields are read independently with readString, so one may be set while the other is
        // null; a null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): DeepMindWaitingAction? {
            if (json == null) {
                return null
            }
            return DeepMindWaitingAction(
                actionType = json.fields["action_type"].readString(),
                scanImageUrl = json.fields["scan_image_url"].readString(),
            )
        }
    }
}
