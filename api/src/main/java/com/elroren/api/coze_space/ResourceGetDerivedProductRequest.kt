/*
 * Describes a request for a task's derived product by pairing task_id with a
 * ResourceDerivedProductType and converting both to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetDerivedProductRequest(
    val taskId: String? = null,
    val derivedProductType: ResourceDerivedProductType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId),
        "derived_product_type" to bamValueOrNull(this.derivedProductType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetDerivedProductRequest? {
            if (json == null) return null
            return ResourceGetDerivedProductRequest(
                taskId = readString(json.fields["task_id"]),
                derivedProductType = ResourceDerivedProductType.fromJson(json.fields["derived_product_type"]),
            )
        }
    }
}
