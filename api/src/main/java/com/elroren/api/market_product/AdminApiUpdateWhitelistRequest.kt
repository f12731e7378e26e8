/*
 * Maps an admin whitelist change, a scope and a dimension plus separate lists of target ids to add
 * and to remove, to and from a BamValue object. fromJson reads the same keys that toJson writes,
 * and a null object yields a null request.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiUpdateWhitelistRequest(
    val scope: AdminApiWhitelistScope? = null,
    val dimension: AdminApiWhitelistDimension? = null,
    val addTargetIds: List<String>? = null,
    val removeTargetIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Keys differ from the property names: addTargetIds is written as "add_target_ids" and
     * removeTargetIds as "remove_target_ids", and the String id lists go out through the int64
     * list helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "scope" to bamValueOrNull(scope),
                "dimension" to bamValueOrNull(dimension),
                "add_target_ids" to bamInt64ListOrNull(addTargetIds),
                "remove_target_ids" to bamInt64ListOrNull(removeTargetIds)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUpdateWhitelistRequest? {
            if (json == null) return null
            return AdminApiUpdateWhitelistRequest(
                scope = AdminApiWhitelistScope.fromJson(json.fields["scope"]),
                dimension = AdminApiWhitelistDimension.fromJson(json.fields["dimension"]),
                addTargetIds = readList(json.fields["add_target_ids"]) { item ->
    val v = item
    // Each list element becomes a String id through readInt64; the remove list below is converted
    // the same way.
    readInt64(v)
},
                removeTargetIds = readList(json.fields["remove_target_ids"]) { item ->
    val v = item
    readInt64(v)
},
            )
        }
    }
}
