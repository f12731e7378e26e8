/*
 * Describes a worktree's preview state: whether preview is enabled, a status string, and whether
 * it can be closed. The values are written under preview_enabled, status and closeable and read
 * back from the same keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class WorktreePreviewView(
    public val previewEnabled: Boolean? = null,
    public val status: String? = null,
    public val closeable: Boolean? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_enabled" to bamValueOrNull(this.previewEnabled),
        "status" to bamValueOrNull(this.status),
        "closeable" to bamValueOrNull(this.closeable)
    )

    public companion object {
        // Returns null for a null object; the two flags go through readBoolean and status through
        // readString, keyed exactly as toJson writes them.
        public fun fromJson(json: BamValue.ObjectValue?): WorktreePreviewView? {
            if (json == null) {
                return null
            }

            return WorktreePreviewView(
                previewEnabled = readBoolean(json.fields["preview_enabled"]),
                status = readString(json.fields["status"]),
                closeable = readBoolean(json.fields["closeable"])
            )
        }
    }
}
