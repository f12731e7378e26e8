/*
 * Maps a request that holds one app id to and from a BamValue object, using the wire key app_id
 * for appId in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelWechatUnbindInternalRequest(
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId)
    )

    companion object {
        // Returns null only when json itself is null.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatUnbindInternalRequest? = json?.let {
            ChannelWechatUnbindInternalRequest(
                appId = readString(it.fields["app_id"])
            )
        }
    }
}
