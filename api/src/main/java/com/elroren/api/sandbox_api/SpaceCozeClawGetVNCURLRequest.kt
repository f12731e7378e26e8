/*
 * Holds the instance ID for a VNC address request and maps it to and from a BamValue object under
 * the key instance_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取 VNC 访问地址请求
 */
data class SpaceCozeClawGetVNCURLRequest(
    /**
     * 实例ID
     */
    val instanceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to instanceId.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise the instance_id entry, present or not, is passed to
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetVNCURLRequest? = json?.let {
            SpaceCozeClawGetVNCURLRequest(
                instanceId = it.fields["instance_id"].readString(),
            )
        }
    }
}
