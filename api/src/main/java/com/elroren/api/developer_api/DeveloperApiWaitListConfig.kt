/*
 * Carries three optional wait-list flags and maps them to and from a BamValue object under
 * snake_case keys; toJson and fromJson use the same keys, so an instance can be written and read
 * back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiWaitListConfig(
    val waitListSwitch: Boolean? = null,
    val userGrant: Boolean? = null,
    val userGrantInfo: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "wait_list_switch" to bamValueOrNull(waitListSwitch),
        "user_grant" to bamValueOrNull(userGrant),
        "user_grant_info" to bamValueOrNull(userGrantInfo),
    )

    companion object {
        // A null object gives null, not an instance with every flag unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWaitListConfig? = json?.let {
            DeveloperApiWaitListConfig(
                waitListSwitch = readBoolean(it.fields["wait_list_switch"]),
                userGrant = readBoolean(it.fields["user_grant"]),
                userGrantInfo = readBoolean(it.fields["user_grant_info"]),
            )
        }
    }
}
