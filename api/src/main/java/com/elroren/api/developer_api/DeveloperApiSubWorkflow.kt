/*
 * Represents a sub-workflow reference as two optional strings, id and name, that are read from and
 * written to a wire object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSubWorkflow(
    val id: String? = null,
    val name: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when the object itself is null; each field is read on its own from its
         * key.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubWorkflow? = json?.let {
            DeveloperApiSubWorkflow(
                it.fields["id"].readString(),
                it.fields["name"].readString()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject("id" to id.bamValueOrNull(), "name" to name.bamValueOrNull())
}
