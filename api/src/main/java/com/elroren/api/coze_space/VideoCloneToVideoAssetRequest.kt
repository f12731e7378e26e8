/*
 * Holds one optional material id as a request body, written by toJson under the snake_case key
 * "material_id" and parsed back from that same key by fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCloneToVideoAssetRequest(
    val materialId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "material_id" to bamValueOrNull(this.materialId)
    )

    companion object {
        // Null input returns null; any other object always yields a request whose materialId is
        // whatever readString gives.
        fun fromJson(json: BamValue.ObjectValue?): VideoCloneToVideoAssetRequest? {
            if (json == null) return null
            return VideoCloneToVideoAssetRequest(
                materialId = readString(json.fields["material_id"])
            )
        }
    }
}
