/*
 * Describes a fine-tune dataset upload: target space, file type and name, text data and optional
 * binary testing data, serialized to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * As a data class holding a ByteArray, its generated equals and hashCode compare testingData by
 * array reference, not by contents.
 */
data class ModelUploadFinetuneDatasetRequest(
    val spaceId: String? = null,
    val fileType: String? = null,
    val fileName: String? = null,
    val data: String? = null,
    val testingData: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * Keys mix snake_case and camelCase ("fileType", "fileName"), and fromJson uses the same
     * spellings, so both must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "fileType" to bamValueOrNull(fileType),
        "fileName" to bamValueOrNull(fileName),
        "data" to bamValueOrNull(data),
        "testing_data" to bamValueOrNull(testingData),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelUploadFinetuneDatasetRequest? {
            if (json == null) return null
            return ModelUploadFinetuneDatasetRequest(
                spaceId = readString(json.fields["space_id"]),
                fileType = readString(json.fields["fileType"]),
                fileName = readString(json.fields["fileName"]),
                data = readString(json.fields["data"]),
                testingData = readBinary(json.fields["testing_data"]),
            )
        }
    }
}
