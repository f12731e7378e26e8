/*
 * Models a payload with no fields. toJson always writes an empty object, and fromJson builds a
 * fresh instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployRevokeFeishuAuthData() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployRevokeFeishuAuthData? {
            if (json == null) return null
            return PublicDeployRevokeFeishuAuthData()
        }
    }
}
