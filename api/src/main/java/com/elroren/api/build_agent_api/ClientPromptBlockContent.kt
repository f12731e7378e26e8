/*
 * Converts a prompt block's content between a Kotlin data object and a BAM JSON object with eight
 * optional parts: a text string, six nested detail objects and a list of page elements. toJson
 * writes each property under a snake_case key, and fromJson reads those same keys back, passing
 * each nested object to its own type's fromJson. The key strings in the two methods must stay in
 * step, or a round trip drops that field.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a block can carry any mix of the parts, including none.
 */
data class ClientPromptBlockContent(
    val text: String? = null,
    val file: ClientFileBlockDetail? = null,
    val console: ClientConsoleBlockDetail? = null,
    val node: ClientNodeBlockDetail? = null,
    val uploadFile: ClientUploadFileBlockDetail? = null,
    val page: ClientPageBlockDetail? = null,
    val pageElements: List<ClientPageElementBlockDetail>? = null,
    val wfCanvasChange: ClientWFCanvasChangeInfo? = null
): BamJsonSerializable {
    /**
     * Keys here are snake_case while the properties are camelCase; for example, uploadFile is
     * written as "upload_file" and wfCanvasChange as "wf_canvas_change".
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "text" to bamValueOrNull(this.text),
            "file" to bamValueOrNull(this.file),
            "console" to bamValueOrNull(this.console),
            "node" to bamValueOrNull(this.node),
            "upload_file" to bamValueOrNull(this.uploadFile),
            "page" to bamValueOrNull(this.page),
            "page_elements" to bamValueOrNull(this.pageElements),
            "wf_canvas_change" to bamValueOrNull(this.wfCanvasChange)
        )
    }

    companion object {
        /**
         * A null input yields null rather than a block with all parts unset.
         */
        fun fromJson(json: BamValue.ObjectValue?): ClientPromptBlockContent? {
            if (json == null) return null
            // pageElements is decoded one entry at a time: readList hands each value to
            // readObject, which applies ClientPageElementBlockDetail.fromJson.
            return ClientPromptBlockContent(
                text = readString(json.fields["text"]),
                file = readObject(json.fields["file"], ClientFileBlockDetail::fromJson),
                console = readObject(json.fields["console"], ClientConsoleBlockDetail::fromJson),
                node = readObject(json.fields["node"], ClientNodeBlockDetail::fromJson),
                uploadFile = readObject(json.fields["upload_file"], ClientUploadFileBlockDetail::fromJson),
                page = readObject(json.fields["page"], ClientPageBlockDetail::fromJson),
                pageElements = readList(json.fields["page_elements"]) { value -> readObject(value, ClientPageElementBlockDetail::fromJson) },
                wfCanvasChange = readObject(json.fields["wf_canvas_change"], ClientWFCanvasChangeInfo::fromJson)
            )
        }
    }
}
