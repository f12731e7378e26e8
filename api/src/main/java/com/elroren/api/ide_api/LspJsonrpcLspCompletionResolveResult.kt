/*
 * Wraps a single resolved completion item in a BamValue object under the key item, and fromJson
 * hands that nested object to the item type's own fromJson, returning null only when given null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspCompletionResolveResult(
    val item: LspJsonrpcCompletionItem? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "item" to bamValueOrNull(item)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspCompletionResolveResult? {
            if (json == null) return null
            return LspJsonrpcLspCompletionResolveResult(
                item =
                readObject(json.fields["item"]) { value ->
                    LspJsonrpcCompletionItem.fromJson(value)
                })
        }
    }
}
