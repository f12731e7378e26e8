/*
 * Wraps a single optional user-name filter for listing project users, read from and written to a
 * BamValue object under the preferred_user_name key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiListProjectUsersFilter(
    /** 过滤用户名 */
    val preferredUserName: String? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * A null input yields null rather than an empty filter, so callers see either a null
         * filter or one whose name may also be null.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListProjectUsersFilter? {
            if (json == null) return null
            return OpenapiListProjectUsersFilter(
                preferredUserName = readString(json.fields["preferred_user_name"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "preferred_user_name" to bamValueOrNull(preferredUserName),
        )
    }
}
