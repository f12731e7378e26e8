/*
 * Pairs a resource name with a flag for whether it needs restoring, and converts both to and from
 * a BamValue object under the PascalCase keys "Resource" and "NeedRestore".
 */
package com.elroren.api.ide_api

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
    
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Resource" to bamValueOrNull(resource),
            "NeedRestore" to bamValueOrNull(needRestore),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreConfirm? {
            // Null input returns null; otherwise an instance is always built, even from an object
            // lacking both keys.
            val obj = json ?: return null
            return RepoVersionRestoreConfirm(
                resource = readString(obj.fields["Resource"]),
                needRestore = readBoolean(obj.fields["NeedRestore"]),
            )
        }
    }
}
