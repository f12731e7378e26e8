/*
 * Wraps a list of per-card bind statuses for conversion to and from a BamValue object under the
 * bind_cards key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiBindCardsStatusData(
    public val bindCards: List<DeveloperApiSignleBindCardStatus>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "bind_cards" to bamValueOrNull(bindCards),
    )

    public companion object {
        // Reads bind_cards as a list, turns each element into an object and hands it to
        // DeveloperApiSignleBindCardStatus.fromJson. The result is null only when json itself is
        // null.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindCardsStatusData? = json?.let { DeveloperApiBindCardsStatusData(
            bindCards = readList(it.fields["bind_cards"]) { value -> readObject(value) { json -> DeveloperApiSignleBindCardStatus.fromJson(json) } },
        ) }
    }
}
