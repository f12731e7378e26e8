/*
 * Holds the code and msg of a delete-asset reply and converts them to and from a BamValue object,
 * using the same two keys when writing and reading.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoDeleteVideoAssetResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both keys are passed to bamObject whatever their values; code is typed String but is written
     * with bamInt64NumberOrNull and read with readInt64, so changing its type means changing both
     * calls.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoDeleteVideoAssetResponse? =
            json?.let {
                VideoDeleteVideoAssetResponse(
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
