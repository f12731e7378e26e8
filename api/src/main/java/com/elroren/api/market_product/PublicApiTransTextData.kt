/*
 * Holds a list of output strings stored under the key outputs in a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiTransTextData(
    val outputs: List<String>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "outputs" to bamValueOrNull(outputs)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            PublicApiTransTextData(
                readList(it.fields["outputs"]) { item -> readString(item) }
            )
        }
    }
}
