/*
 * Wraps one optional banner text sent with a model list, under the key model_list_banner in both
 * directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetModelListExtra(
    val modelListBanner: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_list_banner" to bamValueOrNull(modelListBanner)
        )

    companion object {
        // A null input yields null rather than an object with a null banner.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelListExtra? = json?.let {
            ResourceGetModelListExtra(
                readString(it.fields["model_list_banner"])
            )
        }
    }
}
