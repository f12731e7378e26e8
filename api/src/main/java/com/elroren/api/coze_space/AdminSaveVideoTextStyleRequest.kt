/*
 * Wraps one VideoVideoTextStyle for an admin save call, stored under the key video_text_style.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminSaveVideoTextStyleRequest(
    val videoTextStyle: VideoVideoTextStyle? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "video_text_style" to bamValueOrNull(videoTextStyle),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminSaveVideoTextStyleRequest? {
            if (json == null) return null
            return AdminSaveVideoTextStyleRequest(
                videoTextStyle = readObject(json.fields["video_text_style"]) { VideoVideoTextStyle.fromJson(it) },
            )
        }
    }
}
