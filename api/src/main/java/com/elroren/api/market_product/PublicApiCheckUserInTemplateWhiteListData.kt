/*
 * Wraps one optional Boolean, written and read under the is_in_white_list key of a BamValue
 * object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicApiCheckUserInTemplateWhiteListData(
    val isInWhiteList: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_in_white_list" to bamValueOrNull(isInWhiteList),
    )

    companion object {
        // A null object gives null; a present one yields an instance whose flag is the result of
        // readBoolean for that key.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckUserInTemplateWhiteListData? = json?.let {
            PublicApiCheckUserInTemplateWhiteListData(
                isInWhiteList = readBoolean(it.fields["is_in_white_list"]),
            )
        }
    }
}
