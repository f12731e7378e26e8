/*
 * Holds the user id of a ban request as a String, while writing and reading it under the user_id
 * key through the int64 helpers.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiBanUserRequest(
    val userId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBanUserRequest? {
            val o = json ?: return null
            return PublicApiBanUserRequest(
                userId = readInt64(o.fields["user_id"])
            )
        }
    }
}
