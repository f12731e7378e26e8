/*
 * Quota query request with no fields, so toJson always yields an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

// 查询龙虾额度
class CozeAgentGetCloudAgentQuotaRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // A null input returns null; any other object gives a fresh request and its contents are
        // ignored.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetCloudAgentQuotaRequest? =
            json?.let { CozeAgentGetCloudAgentQuotaRequest() }
    }
}
