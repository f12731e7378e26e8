/*
 * Carries the result of a material list call (a status code, a message, a total count and the
 * materials themselves) and converts it to and from a BAM object. code and total_count are held
 * here as Strings, yet they are written with bamInt64NumberOrNull and read with readInt64, so they
 * use the int64 helpers instead of the plain string ones.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVideoProductionMaterialListResponse(
    val code: String? = null,
    val msg: String? = null,
    val totalCount: String? = null,
    val videoProductionMaterialList: List<VideoVideoProductionMaterial>? = null,
) : BamJsonSerializable {
    /**
     * code and total_count go through the int64 helper instead of bamValueOrNull, while msg and
     * the list use the generic wrapper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "total_count" to bamInt64NumberOrNull(totalCount),
        "video_production_material_list" to bamValueOrNull(videoProductionMaterialList),
    )
    companion object {
        // A null object yields null. The material list is read by readList, which passes each
        // element to readObject with VideoVideoProductionMaterial's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoProductionMaterialListResponse? {
            if (json == null) return null
            return VideoVideoProductionMaterialListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                totalCount = readInt64(json.fields["total_count"]),
                videoProductionMaterialList = readList(json.fields["video_production_material_list"], { readObject(it, VideoVideoProductionMaterial.Companion::fromJson) }),
            )
        }
    }
}
