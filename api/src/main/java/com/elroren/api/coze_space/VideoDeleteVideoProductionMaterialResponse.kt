/*
 * Holds the code and msg of a delete-material reply and converts them to and from a BamValue
 * object under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoDeleteVideoProductionMaterialResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys are passed to bamObject whatever their values; code, though typed String, goes
     * through bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null for a null object; code is read back with readInt64, the reader that
        // matches the int64 writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoDeleteVideoProductionMaterialResponse? =
            json?.let {
                VideoDeleteVideoProductionMaterialResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
