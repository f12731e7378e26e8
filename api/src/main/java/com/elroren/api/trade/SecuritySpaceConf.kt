/*
 * Holds two optional flags and converts them to and from a BamValue object under the keys has_tree
 * and tree_notification.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SecuritySpaceConf(
    val hasTree: Boolean? = null,
    val treeNotification: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "has_tree" to bamValueOrNull(hasTree),
        "tree_notification" to bamValueOrNull(treeNotification),
    )

    companion object {
        // A null object gives null. Each flag stays a nullable Boolean, so null, true and false
        // remain three separate states for callers to handle.
        fun fromJson(json: BamValue.ObjectValue?): SecuritySpaceConf? {
            if (json == null) {
                return null
            }
            return SecuritySpaceConf(
                hasTree = readBoolean(json.fields["has_tree"]),
                treeNotification = readBoolean(json.fields["tree_notification"]),
            )
        }
    }
}
