/*
 * Wraps one optional id and maps it to and from a BAM object whose only key is id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class LttDeleteTaskFileRequest(
    val id: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject("id" to id.bamValueOrNull())

    companion object {
        // Null input gives null; any non-null object yields a request whose id comes from
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): LttDeleteTaskFileRequest? {
            if (json == null) return null
            return LttDeleteTaskFileRequest(id = json.fields["id"].readString())
        }
    }
}
