/*
 * Carries the fields for creating a repository in a space: a space id, a name and a private flag.
 * These are converted to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionCreateRepoRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val `private`: Boolean? = null
) : BamJsonSerializable {
    /**
     * spaceId is held as a String but written through bamInt64NumberOrNull as an int64 number.
     * fromJson reads it back with readInt64, so both directions must keep that pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamInt64NumberOrNull(this.spaceId),
        "name" to bamValueOrNull(this.name),
        "private" to bamValueOrNull(this.`private`)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCreateRepoRequest? = json?.let {
            RepoVersionCreateRepoRequest(
                spaceId = readInt64(it.fields["space_id"]),
                name = readString(it.fields["name"]),
                `private` = readBoolean(it.fields["private"])
            )
        }
    }
}
