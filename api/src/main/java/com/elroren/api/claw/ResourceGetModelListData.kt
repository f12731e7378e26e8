/*
 * Holds the payload of a model list reply: a list of model entries, an auto-fallback flag and an
 * extra block, all optional. toJson and fromJson use the same three snake_case keys, and nested
 * values are converted by ResourceModelInfo and ResourceGetModelListExtra.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceGetModelListData(
    val models: List<ResourceModelInfo>? = null,
    val autoFallback: Boolean? = null,
    val extra: ResourceGetModelListExtra? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "models" to bamValueOrNull(models),
            "auto_fallback" to bamValueOrNull(autoFallback),
            "extra" to bamValueOrNull(extra)
        )

    companion object {
        // A null input gives null, and each entry of models is built by readObject with
        // ResourceModelInfo::fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelListData? = json?.let {
            ResourceGetModelListData(
                readList(it.fields["models"]) { item -> readObject(item, ResourceModelInfo::fromJson) },
                readBoolean(it.fields["auto_fallback"]),
                readObject(it.fields["extra"], ResourceGetModelListExtra::fromJson)
            )
        }
    }
}
