/*
 * Wraps a single output string as a BamValue object under the key output; fromJson yields null for
 * a null object, and PublicApiTransMDResp uses it to read its data field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiTransMDData(
    val output: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "output" to bamValueOrNull(output)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            PublicApiTransMDData(
                readString(it.fields["output"])
            )
        }
    }
}
