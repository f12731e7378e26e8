/*
 * Holds the reply to a material creation call, made up of a code, a message and the new material
 * id, and maps it to and from a BamValue object using the same three keys in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoCreateVideoProductionMaterialResponse(
    val code: String? = null,
    val msg: String? = null,
    val materialId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "material_id" to bamValueOrNull(materialId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCreateVideoProductionMaterialResponse? {
            if (json == null) return null
            return VideoCreateVideoProductionMaterialResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                materialId = readString(json.fields["material_id"])
            )
        }
    }
}
