/*
 * Describes one browser step: its number, page title and URL, and a list of sandbox file changes.
 * Each scalar field maps one to one onto a snake_case key, and fromJson rebuilds the file_change
 * list item by item through SandboxFileChangeData.fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentBrowserStepResult(
    val stepNumber: String? = null,
    val pageTitle: String? = null,
    val pageUrl: String? = null,
    val fileChange: List<SandboxFileChangeData>? = null,
) : BamJsonSerializable {
    /**
     * stepNumber stays a String in Kotlin but is written through bamInt64NumberOrNull, the
     * counterpart of readInt64 in fromJson, so both helpers must agree on its text form.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "step_number" to bamInt64NumberOrNull(stepNumber),
            "page_title" to bamValueOrNull(pageTitle),
            "page_url" to bamValueOrNull(pageUrl),
            "file_change" to bamValueOrNull(fileChange),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentBrowserStepResult? {
            val json = json ?: return null
            return AgentBrowserStepResult(
                stepNumber = readInt64(json.fields["step_number"]),
                pageTitle = readString(json.fields["page_title"]),
                pageUrl = readString(json.fields["page_url"]),
                fileChange = readList(json.fields["file_change"]) { item -> readObject(item) { value -> SandboxFileChangeData.fromJson(value) } },
            )
        }
    }
}
