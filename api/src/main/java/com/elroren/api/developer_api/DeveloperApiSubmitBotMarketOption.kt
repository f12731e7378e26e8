/*
 * Wraps a single optional flag, can_open_source, and converts it to and from a wire object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeveloperApiSubmitBotMarketOption(
    val canOpenSource: Boolean? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; otherwise an instance is always built, even when the key is
         * absent.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitBotMarketOption? = json?.let {
            DeveloperApiSubmitBotMarketOption(
                it.fields["can_open_source"].readBoolean()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("can_open_source" to canOpenSource.bamValueOrNull())
}
