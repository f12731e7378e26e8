/*
 * Carries a batch of trashed entries and the action to apply to them, converting the pair to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class FileDriveTrashOperateRequest(
    val items: List<FileDriveTrashOperateItem>? = null,
    val action: FileDriveTrashAction? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
        "action" to bamValueOrNull(action),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashOperateRequest? = json?.let {
            // Items are decoded one by one through FileDriveTrashOperateItem.fromJson, while
            // action is passed to FileDriveTrashAction.fromJson as the raw field value rather than
            // through readObject.
            FileDriveTrashOperateRequest(
                items = readList(it.fields["items"]) { item -> readObject(item) { obj -> FileDriveTrashOperateItem.fromJson(obj) } },
                action = FileDriveTrashAction.fromJson(it.fields["action"]),
            )
        }
    }
}
