/*
 * Holds the instance ID for a token request and maps it to and from a BamValue object under the
 * key instance_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 根据指定实例ID获取令牌请求
 */
data class SpaceCozeClawGetTokenRequest(
    /**
     * 指定的实例ID
     */
    val instanceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to instanceId.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise instance_id is looked up in fields and read as a
        // string.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetTokenRequest? = json?.let {
            SpaceCozeClawGetTokenRequest(
                instanceId = it.fields["instance_id"].readString(),
            )
        }
    }
}
