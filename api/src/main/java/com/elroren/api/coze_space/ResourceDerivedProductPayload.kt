/*
 * Wraps a derived product payload that carries one doc_multi_image entry, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ResourceDerivedProductPayload(
    val docMultiImage: ResourceDerivedProductPayloadDocMultiImage? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doc_multi_image" to docMultiImage.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceDerivedProductPayload? = json?.let { obj ->
            ResourceDerivedProductPayload(
                obj.fields["doc_multi_image"].readObject { value -> ResourceDerivedProductPayloadDocMultiImage.fromJson(value) },
            )
        }
    }
}
