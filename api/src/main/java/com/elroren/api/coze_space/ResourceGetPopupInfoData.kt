/*
 * Wraps the data part of the popup-info reply, which holds a single popup object. toJson writes it
 * under the popup key, and fromJson reads that key back through ResourcePopupInfo.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 获取空间弹窗信息接口的.data的返回体。
 */
data class ResourceGetPopupInfoData(
    val popup: ResourcePopupInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "popup" to bamValueOrNull(popup),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPopupInfoData? {
            // A null input object yields null rather than an empty wrapper.
            if (json == null) return null
            return ResourceGetPopupInfoData(
                popup = readObject(json.fields["popup"]) { ResourcePopupInfo.fromJson(it) },
            )
        }
    }
}
