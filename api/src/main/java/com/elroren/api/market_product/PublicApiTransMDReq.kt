/*
 * Carries a request made of an input string and a target language, converted to and from a
 * BamValue object under the keys input and target_language.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiTransMDReq(
    val input: String? = null,
    val targetLanguage: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "input" to bamValueOrNull(input),
        "target_language" to bamValueOrNull(targetLanguage)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            PublicApiTransMDReq(
                readString(it.fields["input"]),
                readString(it.fields["target_language"])
            )
        }
    }
}
