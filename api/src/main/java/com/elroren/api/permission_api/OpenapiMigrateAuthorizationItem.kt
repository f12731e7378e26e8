/*
 * Describes one authorization to migrate, as a type and an id, and converts it to and from a
 * BamValue object under the keys authorization_type and authorization_id. The type is decoded by
 * OpenapiChecklistItemType.fromJson, which takes the raw field value directly. The id goes through
 * the readString helper instead.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiMigrateAuthorizationItem(
    /**
     * Authorization type
     */
    val authorizationType: OpenapiChecklistItemType? = null,
    /**
     * Authorization ID
     */
    val authorizationId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "authorization_type" to bamValueOrNull(this.authorizationType),
            "authorization_id" to bamValueOrNull(this.authorizationId)
        )
    }

    companion object {
        /**
         * Creates OpenapiMigrateAuthorizationItem from JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiMigrateAuthorizationItem? {
            // Null in gives null out.
            if (json == null) return null

            return OpenapiMigrateAuthorizationItem(
                authorizationType = OpenapiChecklistItemType.fromJson(json.fields["authorization_type"]),
                authorizationId = readString(json.fields["authorization_id"])
            )
        }
    }
}
