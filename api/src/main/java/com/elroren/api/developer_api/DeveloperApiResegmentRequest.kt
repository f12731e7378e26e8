/*
 * Holds the body of a resegment call for one document in a dataset, and converts it to and from a
 * Bam JSON object. toJson writes the four properties under snake_case keys and fromJson reads the
 * same keys, so both key lists must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 重新分 segment。
 *
 * @property datasetId 知识库 ID。
 * @property documentId 文档 ID。
 * @property rule 新的切分规则。
 * @property formatType 格式类型。
 *
 */
data class DeveloperApiResegmentRequest(
    val datasetId: String? = null,
    val documentId: String? = null,
    val rule: String? = null,
    val formatType: DocumentFormatType? = null,
) : BamJsonSerializable {
    /** JSON 序列化。 */
    override fun toJson(): BamValue.ObjectValue = bamObject("dataset_id" to bamValueOrNull(datasetId),
        "document_id" to bamValueOrNull(documentId),
        "rule" to bamValueOrNull(rule),
        "format_type" to bamValueOrNull(formatType))

    /**
     * Null input gives null. The three string fields are read with readString, while the raw
     * format_type field goes to DocumentFormatType.fromJson, so that type decides how the value is
     * parsed.
     */
    companion object {
        /** JSON 反序列化。 */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiResegmentRequest? = json?.let { DeveloperApiResegmentRequest(datasetId = readString(json.fields["dataset_id"]), documentId = readString(json.fields["document_id"]), rule = readString(json.fields["rule"]), formatType = DocumentFormatType.fromJson(json.fields["format_type"])) }
    }
}
