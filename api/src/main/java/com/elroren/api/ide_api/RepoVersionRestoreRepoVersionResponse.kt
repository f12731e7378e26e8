/*
 * Holds a restore response: whether confirmation is needed, which resources need it, a numeric
 * code and a message, converted to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class RepoVersionRestoreRepoVersionResponse(
    val needConfirm: Boolean? = null,
    val confirmResources: List<String>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        // Key casing is mixed: "NeedConfirm" and "ConfirmResources" are PascalCase while "code"
        // and "msg" are lowercase, and fromJson reads these same four keys.
        return bamObject(
            "NeedConfirm" to bamValueOrNull(needConfirm),
            "ConfirmResources" to bamValueOrNull(confirmResources),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRestoreRepoVersionResponse? {
            val obj = json ?: return null
            // code is read with readDouble, so it is held as a Double rather than an integer, and
            // only a null input yields null.
            return RepoVersionRestoreRepoVersionResponse(
                needConfirm = readBoolean(obj.fields["NeedConfirm"]),
                confirmResources = readList(obj.fields["ConfirmResources"]) { value -> readString(value) },
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
