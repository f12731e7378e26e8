/*
 * Models the reply to a post label list request: an error code, an error message and an optional
 * data object holding the labels. fromJson reads the three keys and hands the data object to
 * PublicApiGetPostLabelListData.fromJson, while toJson writes them back under the same keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetPostLabelListResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val message: String? = null,
    val data: PublicApiGetPostLabelListData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostLabelListResponse? {
            if (json == null) return null
            return com.elroren.api.flow_marketplace_interaction.PublicApiGetPostLabelListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetPostLabelListData.fromJson(it) },
            )
        }
    }
}
