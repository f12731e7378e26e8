/*
 * Carries a task ID and a ResourceDerivedProduct to save against that task, and converts both to
 * and from the BamValue object tree under the keys task_id and derived_product.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceSaveDerivedProductRequest(
    /**
     * 任务 ID。
     */
    val taskId: String? = null,

    /**
     * 衍生产物数据。
     */
    val derivedProduct: ResourceDerivedProduct? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId),
        "derived_product" to bamValueOrNull(this.derivedProduct),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSaveDerivedProductRequest? {
            if (json == null) return null
            return ResourceSaveDerivedProductRequest(
                taskId = readString(json.fields["task_id"]),
                derivedProduct = readObject(json.fields["derived_product"]) { ResourceDerivedProduct.fromJson(it) },
            )
        }
    }
}
