/*
 * Wraps the single success flag carried in a Feishu auth-callback reply, converting it to and from
 * a BamValue object under the key success.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ChannelFeishuAuthCallbackData (
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
    )

    companion object {
        // Null input yields null, not an instance with success unset.
        fun fromJson(json: BamValue.ObjectValue?): ChannelFeishuAuthCallbackData? = json?.let { value ->
            ChannelFeishuAuthCallbackData(
                success = readBoolean(value.fields["success"]),
            )
        }
    }
}
