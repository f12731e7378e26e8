/*
 * Result of saving a space: the saved space's id and a flag named checkNotPass, stored in JSON
 * under "id" and "check_not_pass".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundSaveSpaceRet(
    public val id: String? = null,
    public val checkNotPass: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "check_not_pass" to bamValueOrNull(checkNotPass),
    )

    companion object {
        // Each field is read on its own, so an object missing either key still yields an instance;
        // only a null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSaveSpaceRet? = if (json == null) null else PlaygroundSaveSpaceRet(
            id = readString(json.fields["id"]),
            checkNotPass = readBoolean(json.fields["check_not_pass"]),
        )
    }
}
