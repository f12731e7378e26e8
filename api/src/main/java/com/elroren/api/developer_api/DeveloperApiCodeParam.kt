/*
 * Wraps a single code snippet string and converts it to and from a BamValue object under the
 * code_snippet key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCodeParam(
    val codeSnippet: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code_snippet" to bamValueOrNull(codeSnippet))

    companion object {
        // A null value returns null, while a missing code_snippet key gives a param whose snippet
        // is null.
        fun fromJson(value: BamValue.ObjectValue?): DeveloperApiCodeParam? = value?.let {
            DeveloperApiCodeParam(codeSnippet = readString(it.fields["code_snippet"]))
        }
    }
}
