/*
 * Carries an is_apply flag and a file name and converts them to and from a BamValue object under
 * those snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class MessageDocEditResumeData(
    val isApply: Boolean? = null,
    val fileName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_apply" to bamValueOrNull(isApply),
        "file_name" to bamValueOrNull(fileName)
    )

    companion object {
        // isApply is a nullable Boolean, so a missing flag can be held as null, separate from
        // false. toJson passes that null straight back through bamValueOrNull.
        fun fromJson(json: BamValue.ObjectValue?): MessageDocEditResumeData? {
            val obj = json ?: return null
            return MessageDocEditResumeData(
                isApply = readBoolean(obj.fields["is_apply"]),
                fileName = readString(obj.fields["file_name"])
            )
        }
    }
}
