/*
 * Wraps a single zip_files text field for a fine-tuning template's datasets and converts it to and
 * from a Bam object under that key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelFinetuneTemplateDatasets(
    val zipFiles: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "zip_files" to bamValueOrNull(zipFiles),
    )

    companion object {
        // A null object yields null instead of an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): ModelFinetuneTemplateDatasets? = if (json == null) null else ModelFinetuneTemplateDatasets(
            zipFiles = readString(json.fields["zip_files"]),
        )
    }
}
