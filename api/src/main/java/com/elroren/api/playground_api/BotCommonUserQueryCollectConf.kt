/*
 * Carries whether a user query is collected plus a private policy string, and converts both to and
 * from a BamValue object under the keys is_collected and private_policy.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class BotCommonUserQueryCollectConf(
    public val isCollected: Boolean? = null,
    public val privatePolicy: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_collected" to bamValueOrNull(isCollected),
        "private_policy" to bamValueOrNull(privatePolicy),
    )

    public companion object {
        // Returns null only when json is null. is_collected goes through readBoolean and
        // private_policy through readString.
        public fun fromJson(json: BamValue.ObjectValue?): BotCommonUserQueryCollectConf? = json?.let {
            BotCommonUserQueryCollectConf(
                isCollected = readBoolean(it.fields["is_collected"]),
                privatePolicy = readString(it.fields["private_policy"]),
            )
        }
    }
}
