/*
 * Wraps the single Boolean res that the bot-update reply carries under data, converting it to and
 * from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiUpdateBotData(val res: kotlin.Boolean? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("res" to bamValueOrNull(res))
    companion object {
        // A null object yields null, not an instance with res unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateBotData? = json?.let { DeveloperApiUpdateBotData(res = it.fields["res"].readBoolean()) }
    }
}
