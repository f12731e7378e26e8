/*
 * Carries the parameter block of a batch command, made of a list of file items plus a path and a
 * suffix, and converts it to and from a BamValue object under the keys items, path and suffix.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpsCozeClawBatchCommandParam(
    val items: List<OpsCozeClawChatFileItem>? = null,
    val path: String? = null,
    val suffix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "suffix" to suffix.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawBatchCommandParam? {
            if (json == null) {
                return null
            }
            // Each element of items is read as an object and handed to
            // OpsCozeClawChatFileItem.fromJson, so how a single item is parsed is decided in that
            // type.
            return OpsCozeClawBatchCommandParam(
                items = json.fields["items"].readList { it.readObject { value -> OpsCozeClawChatFileItem.fromJson(value) } },
                path = json.fields["path"].readString(),
                suffix = json.fields["suffix"].readString(),
            )
        }
    }
}
