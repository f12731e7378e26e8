/*
 * Holds an optional list of SessionTODOItem values under the key "items".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SessionGetTODOListData(
    val items: List<SessionTODOItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetTODOListData? {
            json ?: return null
            return SessionGetTODOListData(
                items = json.fields["items"].readList { inner -> inner.readObject { SessionTODOItem.fromJson(it) } },
            )
        }
    }
}
