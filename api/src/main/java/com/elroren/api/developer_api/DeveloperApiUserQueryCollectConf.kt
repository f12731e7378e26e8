/*
 * Converts a query collection setting, made of a collected flag and a policy string, to and from a
 * BamValue object under matching keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiUserQueryCollectConf (
    val isCollected: Boolean? = null,
    val privatePolicy: String? = null,

): BamJsonSerializable {
    /**
     * Both keys must stay in step with fromJson, or that setting is dropped when read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_collected" to bamValueOrNull(this.isCollected),
        "private_policy" to bamValueOrNull(this.privatePolicy),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserQueryCollectConf? {
        // A null object gives null rather than a setting with both fields unset.
        if (json == null) {
            return null
        }
        return DeveloperApiUserQueryCollectConf(
            isCollected = readBoolean(json.fields["is_collected"]),
            privatePolicy = readString(json.fields["private_policy"]),
        )
    }
    }
}
