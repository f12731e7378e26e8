/*
 * Carries an error code and message as two optional strings under the keys error_code and
 * error_msg. toJson and fromJson use the same keys, so the two convert into each other, and
 * fromJson returns null when the whole object is null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoSchemaVolcAssetErrorInfo(
    val errorCode: String? = null,
    val errorMsg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "error_code" to errorCode.bamValueOrNull(),
        "error_msg" to errorMsg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): VideoSchemaVolcAssetErrorInfo? {
            if (json == null) {
                return null
            }
            // A missing key passes null from the map lookup to readString, and the other field is
            // still read.
            return VideoSchemaVolcAssetErrorInfo(
                    readString(json.fields["error_code"]),
                    readString(json.fields["error_msg"])
                )
        }
    }
}
