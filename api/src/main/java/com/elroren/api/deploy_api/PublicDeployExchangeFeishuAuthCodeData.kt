/*
 * Has no fields. toJson always gives an empty object, and fromJson returns a new instance for any
 * non-null object, ignoring its keys, or null for null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployExchangeFeishuAuthCodeData : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployExchangeFeishuAuthCodeData? {
            if (json == null) {
                return null
            }
            return PublicDeployExchangeFeishuAuthCodeData(
            )
        }
    }
}
