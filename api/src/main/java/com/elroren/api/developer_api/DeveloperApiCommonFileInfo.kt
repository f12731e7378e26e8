/*
 * Pairs a file type string with a business-type enum and converts both to and from a BamValue
 * object under the keys file_type and biz_type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCommonFileInfo(
    val fileType: String? = null,
    val bizType: DeveloperApiFileBizType? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_type" to bamValueOrNull(fileType),
        "biz_type" to bamValueOrNull(bizType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommonFileInfo? {
            if (json == null) return null
            // bizType is parsed from the raw value by DeveloperApiFileBizType.fromJson instead of
            // a string reader, so it is null unless that parser recognises the value.
            return DeveloperApiCommonFileInfo(
                fileType = readString(json.fields["file_type"]),
                bizType = DeveloperApiFileBizType.fromJson(json.fields["biz_type"])
            )
        }
    }
}
