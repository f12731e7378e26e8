/*
 * Exposes the optional replay renderer as a composition local and derives replay facts from a
 * share task: whether the legacy renderer applies, whether any action carries files, and a
 * deduplicated file list.
 */
@file:JvmName("ShareTaskUiCapabilityKt")

package com.elroren.feature.share

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import com.elroren.domain.share.ShareTask
import com.elroren.domain.task.TaskFile

val LocalShareTaskUiCapability: ProvidableCompositionLocal<ShareTaskUiCapability?> =
    staticCompositionLocalOf<ShareTaskUiCapability?> {
        // A null default means no renderer unless a composition supplies one.
        null
    }

internal fun ShareTask.shouldUseLegacyTaskRenderer(rendererAvailable: Boolean): Boolean =
    rendererAvailable && replayMessages.isNotEmpty()

internal fun ShareTask.hasLegacyReplayFiles(): Boolean =
    replayMessages.any { message ->
        message.actionSteps.any { step ->
            step.actions.any { action -> action.files.isNotEmpty() }
        }
    }

internal fun ShareTask.resolvedLegacyReplayFiles(): List<TaskFile> {
    val actions =
        replayMessages
            .flatMap { it.actionSteps }
            .flatMap { step ->
                step.actions
            }
    // Walks actions last-first, each action's files also reversed, stamps every file with its
    // action's createTime, drops blank names, and keeps the first copy per name. For example,
    // actions A(f1) then B(f1, f2) yield f2 then f1, both with B's time.
    return actions
        .asReversed()
        .flatMap { action ->
            action.files.asReversed().map { file ->
                file.copy(createTime = action.createTime)
            }
        }.filter { it.name.isNotBlank() }
        .distinctBy { it.name }
}
