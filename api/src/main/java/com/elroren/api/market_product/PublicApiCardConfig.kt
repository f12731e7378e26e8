/*
 * Carries three optional display switches for a card, for wide screen mode, forwarding and
 * multi-update, and maps them to and from a BamValue object under snake_case keys. Each property
 * is nullable and defaults to null, so in the Kotlin object a false flag and an unset flag are
 * different states.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicApiCardConfig(
    val wideScreenMode: Boolean? = null,
    val enableForward: Boolean? = null,
    val updateMulti: Boolean? = null,
) : BamJsonSerializable {
    /** 序列化为 BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "wide_screen_mode" to bamValueOrNull(wideScreenMode),
            "enable_forward" to bamValueOrNull(enableForward),
            "update_multi" to bamValueOrNull(updateMulti),
        )

    companion object {
        /** 从 BamValue.ObjectValue 反序列化，json 为 null 时返回 null */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCardConfig? {
            if (json == null) return null
            return PublicApiCardConfig(
                wideScreenMode = readBoolean(json.fields["wide_screen_mode"]),
                enableForward = readBoolean(json.fields["enable_forward"]),
                updateMulti = readBoolean(json.fields["update_multi"]),
            )
        }
    }
}
