/*
 * Bundles a prompt, attached files, a type, and task and template identifiers into a BamValue
 * object and parses one back. fromJson returns null for a null object and otherwise reads each
 * snake_case key, going into the files array for nested CommonFile objects.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageApiTemplateRequest(
    val prompt: String? = null,
    val files: List<CommonFile>? = null,
    val type: String? = null,
    val taskId: String? = null,
    val templateId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt" to prompt.bamValueOrNull(),
        "files" to files.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "task_id" to taskId.bamValueOrNull(),
        "template_id" to templateId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ImageApiTemplateRequest(
                prompt = it.fields["prompt"].readString(),
                files = it.fields["files"].readList { it.readObject { CommonFile.fromJson(it) } },
                type = it.fields["type"].readString(),
                taskId = it.fields["task_id"].readString(),
                templateId = it.fields["template_id"].readString()
            )
        }
    }
}
