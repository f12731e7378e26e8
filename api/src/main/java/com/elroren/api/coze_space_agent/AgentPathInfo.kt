/*
 * Maps a pair of optional file paths to and from a JSON-like object. toJson and fromJson use the
 * same two keys, so a written value reads back unchanged.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentPathInfo(
    val specFilePath: String? = null,
    val progressFilePath: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "spec_file_path" to bamValueOrNull(specFilePath),
        "progress_file_path" to bamValueOrNull(progressFilePath),
    )

    companion object {
        // A null input gives null, not an AgentPathInfo with both paths unset.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AgentPathInfo(
                specFilePath = readString(it.fields["spec_file_path"]),
                progressFilePath = readString(it.fields["progress_file_path"]),
            )
        }
    }
}
