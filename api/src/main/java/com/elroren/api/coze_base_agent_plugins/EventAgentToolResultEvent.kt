/*
 * Models the result of one agent tool call and converts it to and from a BamValue object tree.
 * toJson writes each of the ten properties under a snake_case key, and the companion fromJson
 * reads the same keys back. Both key lists must change together, or a value is lost on a round
 * trip. Nested values, meaning the content parts and the six frontend file and media results, are
 * decoded through each type's own fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 工具结果事件 */
data class EventAgentToolResultEvent(
    val toolId: String? = null,
    val toolUseId: String? = null,
    val content: List<EventContentPart>? = null,
    val isError: Boolean? = null,
    val frontendReadFile: ToolsFrontendToolResultReadFile? = null,
    val frontendWriteFile: ToolsFrontendToolResultWriteFile? = null,
    val frontendEditFile: ToolsFrontendToolResultEditFile? = null,
    val frontendGenerateImage: ToolsFrontendToolResultGenerateImage? = null,
    val frontendGenerateAudio: ToolsFrontendToolResultGenerateAudio? = null,
    val frontendGenerateMusic: ToolsFrontendToolResultGenerateMusic? = null
) : BamJsonSerializable {
    /**
     * Keys must match fromJson exactly; for example, toolUseId is written as tool_use_id and read
     * back from tool_use_id.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tool_id" to bamValueOrNull(toolId),
        "tool_use_id" to bamValueOrNull(toolUseId),
        "content" to bamValueOrNull(content),
        "is_error" to bamValueOrNull(isError),
        "frontend_read_file" to bamValueOrNull(frontendReadFile),
        "frontend_write_file" to bamValueOrNull(frontendWriteFile),
        "frontend_edit_file" to bamValueOrNull(frontendEditFile),
        "frontend_generate_image" to bamValueOrNull(frontendGenerateImage),
        "frontend_generate_audio" to bamValueOrNull(frontendGenerateAudio),
        "frontend_generate_music" to bamValueOrNull(frontendGenerateMusic)
    )

    companion object {
        // A null json gives a null event. Otherwise every property is filled from fields by its
        // read helper, and a key missing from fields is looked up as null and passed on to that
        // helper.
        fun fromJson(json: BamValue.ObjectValue?): EventAgentToolResultEvent? =
            json?.let {
                // All properties are passed by name, so the order here need not follow the
                // constructor.
                EventAgentToolResultEvent(
                    toolId = readString(json.fields["tool_id"]),
                    toolUseId = readString(json.fields["tool_use_id"]),
                    content = readList(json.fields["content"]) { value ->
                        readObject(value) { EventContentPart.fromJson(it) }
                    },
                    isError = readBoolean(json.fields["is_error"]),
                    frontendReadFile = readObject(json.fields["frontend_read_file"]) {
                        // Each frontend result goes through readObject, which hands the nested
                        // object to that type's fromJson; content does the same for every list
                        // element.
                        ToolsFrontendToolResultReadFile.fromJson(it)
                    },
                    frontendWriteFile = readObject(json.fields["frontend_write_file"]) {
                        ToolsFrontendToolResultWriteFile.fromJson(it)
                    },
                    frontendEditFile = readObject(json.fields["frontend_edit_file"]) {
                        ToolsFrontendToolResultEditFile.fromJson(it)
                    },
                    frontendGenerateImage = readObject(json.fields["frontend_generate_image"]) {
                        ToolsFrontendToolResultGenerateImage.fromJson(it)
                    },
                    frontendGenerateAudio = readObject(json.fields["frontend_generate_audio"]) {
                        ToolsFrontendToolResultGenerateAudio.fromJson(it)
                    },
                    frontendGenerateMusic = readObject(json.fields["frontend_generate_music"]) {
                        ToolsFrontendToolResultGenerateMusic.fromJson(it)
                    }
                )
            }
    }
}
