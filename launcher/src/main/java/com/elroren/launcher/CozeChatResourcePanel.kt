/*
 * Models the resource panels a chat can show as a closed set of value types, each variant carrying
 * only the identifiers its panel needs.
 */
package com.elroren.launcher

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.feature.schedule.ScheduleDetailRequest

sealed interface CozeChatResourcePanel {
    /**
     * Every location field is nullable, and initialPreviewFile defaults to null.
     */
    data class Files(
        val clawId: String?,
        val projectId: String?,
        val driveVolumeId: String?,
        val drivePrefixPath: String?,
        val useClawWorkspaceFiles: Boolean,
        val showMemory: Boolean,
        val initialPreviewFile: FileDocumentItem? = null
    ) : CozeChatResourcePanel

    data class Process(val sessionId: String) : CozeChatResourcePanel

    data class Email(val clawId: String) : CozeChatResourcePanel

    /**
     * Data-class equality includes initialDetailRequestToken, so two panels with the same request
     * but different tokens compare unequal.
     */
    data class Schedule(
        val clawId: String,
        val target: ScheduleTarget,
        val currentSessionId: String,
        val initialDetailRequest: ScheduleDetailRequest? = null,
        val initialDetailRequestToken: Long = 0L
    ) : CozeChatResourcePanel
}
