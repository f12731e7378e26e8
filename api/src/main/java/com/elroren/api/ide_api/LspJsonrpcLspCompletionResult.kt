/*
 * Converts a completion list, made of an incomplete flag and its items, between this class and a
 * BamValue object keyed isIncomplete and items. fromJson reads the flag as a boolean and decodes
 * the list one element at a time.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class LspJsonrpcLspCompletionResult(
    val isIncomplete: Boolean? = null,
    val items: List<LspJsonrpcCompletionItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "isIncomplete" to bamValueOrNull(isIncomplete),
            "items" to bamValueOrNull(items)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspCompletionResult? {
            if (json == null) return null
            return LspJsonrpcLspCompletionResult(
                isIncomplete = readBoolean(json.fields["isIncomplete"]),
                items =
                readList(json.fields["items"]) { item ->
                    readObject(item) { value ->
                        LspJsonrpcCompletionItem.fromJson(value)
                    }
                })
        }
    }
}
