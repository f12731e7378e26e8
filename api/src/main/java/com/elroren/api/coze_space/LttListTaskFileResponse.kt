/*
 * Wraps a reply made of code, msg and a nested data object. fromJson hands the data field through
 * readObject to LttListTaskFileData.fromJson, and toJson writes data back through bamValueOrNull
 * as another BamJsonSerializable.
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

data class LttListTaskFileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: LttListTaskFileData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LttListTaskFileResponse? {
            if (json == null) return null
            return LttListTaskFileResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { child -> LttListTaskFileData.fromJson(child) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }
}
