/*
 * Wraps one optional bot_quote number for plugin statistics, read as a Double and written back
 * under the same key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class DeveloperApiPluginStatisticData(
    val botQuote: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_quote" to botQuote.bamValueOrNull(),
    )

    companion object {
        // Returns null when given no object; otherwise bot_quote is read through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginStatisticData? =
            json?.let {
                DeveloperApiPluginStatisticData(
                    botQuote = it.fields["bot_quote"].readDouble(),
                )
            }
    }
}
