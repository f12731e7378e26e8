/*
 * Carries a completion item to be resolved, together with a language id, and converts it to and
 * from a BamValue object under the keys languageId and item.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcLspCompletionResolveParam(
    val languageId: String? = null,
    val item: LspJsonrpcCompletionItem? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "languageId" to bamValueOrNull(languageId),
            "item" to bamValueOrNull(item)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspCompletionResolveParam? {
            if (json == null) return null
            // The language id is read as a plain string, while the item goes through readObject
            // and the item type's own fromJson; a null input has already produced a null result
            // above.
            return LspJsonrpcLspCompletionResolveParam(
                languageId = readString(json.fields["languageId"]),
                item =
                readObject(json.fields["item"]) { value ->
                    LspJsonrpcCompletionItem.fromJson(value)
                })
        }
    }
}
