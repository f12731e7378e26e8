/*
 * Holds three optional settings, the need_submit and open_source flags and a category_id string,
 * and converts them to and from a wire object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiSubmitBotMarketConfig(
    val needSubmit: Boolean? = null,
    val openSource: Boolean? = null,
    val categoryId: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Arguments are positional, so need_submit, open_source and category_id must stay in
         * constructor order, and each key must match the one toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitBotMarketConfig? = json?.let {
            DeveloperApiSubmitBotMarketConfig(
                it.fields["need_submit"].readBoolean(),
                it.fields["open_source"].readBoolean(),
                it.fields["category_id"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("need_submit" to needSubmit.bamValueOrNull(), "open_source" to openSource.bamValueOrNull(), "category_id" to categoryId.bamValueOrNull())
}
