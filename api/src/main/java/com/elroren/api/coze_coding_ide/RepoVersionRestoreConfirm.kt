package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class RepoVersionRestoreConfirm(
    val resource: String? = null,
    val needRestore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Resource" to bamValueOrNull(resource),
        "NeedRestore" to bamValueOrNull(needRestore),
    )

    companion object {
        // needRestore goes through readBoolean; a null json returns null.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreConfirm? =
            json?.let {
                RepoVersionRestoreConfirm(
                    resource = readString(it.fields["Resource"]),
                    needRestore = readBoolean(it.fields["NeedRestore"]),
                )
            }
    }
}
