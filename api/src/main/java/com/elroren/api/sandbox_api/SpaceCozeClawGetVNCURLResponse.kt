/*
 * Holds the VNC access address returned for an instance and maps it to and from a BamValue object
 * under the key url.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 获取 VNC 访问地址响应
 */
data class SpaceCozeClawGetVNCURLResponse(
    /**
     * VNC 访问地址
     */
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
    )

    companion object {
        // A null object yields a null response, not a response whose url is null.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawGetVNCURLResponse? = json?.let {
            SpaceCozeClawGetVNCURLResponse(
                url = it.fields["url"].readString(),
            )
        }
    }
}
