/*
 * Holds the code and message returned after saving editor recommended products, and converts them
 * to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSaveEditorRecommendProductsResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // code is read with readDouble, so it arrives as a Double even when the JSON number is
        // whole, for example 0 becomes 0.0.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveEditorRecommendProductsResponse? = json?.let { AdminApiSaveEditorRecommendProductsResponse(
            code = json.fields["code"].readDouble(),
            message = json.fields["message"].readString(),
        ) }
    }
}
