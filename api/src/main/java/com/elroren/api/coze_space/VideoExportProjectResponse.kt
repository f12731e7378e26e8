/*
 * Converts an export response to and from a Bam JSON object. On reading, fromJson rebuilds the
 * nested data object through VideoExportProjectData.fromJson inside readObject. The code property
 * is a String, yet both sides handle it with the int64 helpers, unlike msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoExportProjectResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: VideoExportProjectData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExportProjectResponse? {
            // A null object yields a null response rather than an instance whose fields are all
            // null.
            if (json == null) return null
            return VideoExportProjectResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { VideoExportProjectData.fromJson(it) }
            )
        }
    }
}
