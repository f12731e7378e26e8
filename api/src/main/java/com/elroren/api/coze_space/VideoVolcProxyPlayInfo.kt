/*
 * Converts play info (two URLs and a numeric status) to and from a BamValue object under the keys
 * MainPlayUrl, BackupPlayUrl and Status. A null input to fromJson gives null rather than an
 * instance with every field empty.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyPlayInfo(val mainPlayUrl: String? = null, val backupPlayUrl: String? = null, val status: Double? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "MainPlayUrl" to bamValueOrNull(this.mainPlayUrl), 
        "BackupPlayUrl" to bamValueOrNull(this.backupPlayUrl), 
        "Status" to bamValueOrNull(this.status)
    )

    companion object {
        // mainPlayUrl and backupPlayUrl are both String?, so the positional order here must match
        // the constructor.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyPlayInfo? = if (json == null) null else VideoVolcProxyPlayInfo(
            readString(json.fields["MainPlayUrl"]), 
            readString(json.fields["BackupPlayUrl"]), 
            readDouble(json.fields["Status"])
        )
    }
}
