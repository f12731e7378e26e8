/*
 * Carries content text, start and end line values and a size, converting to and from a BamValue
 * object whose keys are the snake_case forms such as start_line and end_line.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileReadProjectFileData(
    val content: String? = null,
    val startLine: Double? = null,
    val endLine: Double? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size is a String on the Kotlin side but is written with bamInt64NumberOrNull and read back
     * with readInt64, so both directions must keep using that pair.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("content" to bamValueOrNull(content), "start_line" to bamValueOrNull(startLine), "end_line" to bamValueOrNull(endLine), "size" to bamInt64NumberOrNull(size))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileReadProjectFileData? = json?.let {
            FileReadProjectFileData(readString(it.fields["content"]), readDouble(it.fields["start_line"]), readDouble(it.fields["end_line"]), readInt64(it.fields["size"]))
        }
    }
}
