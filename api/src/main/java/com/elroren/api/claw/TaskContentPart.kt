/*
 * Holds one piece of task content: an optional type string, one optional nested object for each
 * media kind, and a map of extension values. It converts to and from the Bam JSON value model.
 * toJson writes each field under a fixed key. fromJson reads the same keys back and hands each
 * nested object to that content class's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/** Content part. */
data class TaskContentPart(
    /** Content type. */
    val type: String? = null,
    /** Text content. */
    val text: TaskTextContent? = null,
    /** Image content. */
    val image: TaskImageContent? = null,
    /** File content. */
    val file: TaskFileContent? = null,
    /** Audio content. */
    val audio: TaskAudioContent? = null,
    /** Video content. */
    val video: TaskVideoContent? = null,
    /** Extension fields. */
    val extra: Map<String, BamValue>? = null
) : BamJsonSerializable {
    /**
     * The key strings here must match the ones read in fromJson, or a value written out will not
     * be read back into the same field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(type),
        "text" to bamValueOrNull(text),
        "image" to bamValueOrNull(image),
        "file" to bamValueOrNull(file),
        "audio" to bamValueOrNull(audio),
        "video" to bamValueOrNull(video),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        // A null input gives null, not an empty part. The extra map is kept as raw Bam values, and
        // its entries are never decoded into types.
        fun fromJson(json: BamValue.ObjectValue?): TaskContentPart? {
            if (json == null) return null
            return TaskContentPart(
                type = readString(json.fields["type"]),
                text = readObject(json.fields["text"]) { TaskTextContent.fromJson(it) },
                image = readObject(json.fields["image"]) { TaskImageContent.fromJson(it) },
                file = readObject(json.fields["file"]) { TaskFileContent.fromJson(it) },
                audio = readObject(json.fields["audio"]) { TaskAudioContent.fromJson(it) },
                video = readObject(json.fields["video"]) { TaskVideoContent.fromJson(it) },
                extra = readJsonObject(json.fields["extra"])
            )
        }
    }
}
