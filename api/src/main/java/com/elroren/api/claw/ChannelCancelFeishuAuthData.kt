/*
 * Wraps one optional success flag and maps it to and from a BamValue object under the key success.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ChannelCancelFeishuAuthData(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("success" to bamValueOrNull(success))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCancelFeishuAuthData? {
            // A null object returns null instead of an instance with success unset.
            json ?: return null
            return ChannelCancelFeishuAuthData(success = readBoolean(json.fields["success"]))
        }
    }
}
