/*
 * Keeps, per InputAreaModel, the latest frame, editor and interactive-element rectangles, plus
 * pointer-down handlers, their running jobs and inside-pointer guards, all in one shared
 * singleton. Callers publish bounds through the set methods. A pointer-down point is hit-tested
 * against editor bounds, and each matching model's handler starts at once on the UI dispatcher.
 * remove drops every entry for a model and cancels its handler.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InputAreaPointerBoundsRegistry {
    private const val InsidePointerDispatchSkewMillis = 80L

    /**
     * Snapshot state maps, so composable code reading these rectangles recomposes when they
     * change; handlers, jobs and guards below are plain maps.
     */
    private val frames = mutableStateMapOf<InputAreaModel, Rect>()
    private val editors = mutableStateMapOf<InputAreaModel, Rect>()
    private val interactive = mutableStateMapOf<Pair<InputAreaModel, String>, Rect>()
    private val editorPointerDownHandlers = mutableMapOf<InputAreaModel, suspend () -> Unit>()
    private val editorPointerJobs = mutableMapOf<InputAreaModel, Job>()
    private val insidePointerGuard = mutableMapOf<InputAreaModel, InputAreaInsidePointerGuard>()
    private val pointerTimeOrigin = TimeSource.Monotonic.markNow()
    /**
     * SupervisorJob keeps one failing handler from cancelling the scope and with it the other
     * models' handlers.
     */
    private val editorPointerScope =
        CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

    fun setFrame(model: InputAreaModel, bounds: Rect) {
        frames[model] = bounds
    }

    /**
     * A model with no reported frame yields Rect.Zero rather than null.
     */
    fun frame(model: InputAreaModel): Rect = frames[model] ?: Rect.Zero

    fun setEditor(model: InputAreaModel, bounds: Rect) {
        editors[model] = bounds
    }

    fun setEditorPointerDownHandler(
        model: InputAreaModel,
        frameClock: MonotonicFrameClock,
        handler: suspend () -> Unit,
    ) {
        // The handler runs with the composition's frame clock in its context.
        editorPointerDownHandlers[model] = {
            withContext(frameClock) {
                handler()
            }
        }
    }

    fun clearEditorPointerDownHandler(model: InputAreaModel) {
        editorPointerDownHandlers.remove(model)
    }

    fun reportEditorPointerDown(point: Offset) {
        // Keys are copied first because a handler started undispatched may change the handler map
        // while this loop runs; models without editor bounds never match.
        editorPointerDownHandlers.keys.toList().forEach { model ->
            if (editors[model]?.contains(point) == true) {
                reportEditorPointerDown(model)
            }
        }
    }

    fun reportEditorPointerDown(model: InputAreaModel) {
        val handler = editorPointerDownHandlers[model] ?: return
        // A new pointer-down replaces any still running handler for the same model.
        editorPointerJobs.remove(model)?.cancel()
        // UNDISPATCHED runs the handler in the caller until its first suspension, so it starts
        // before this call returns.
        editorPointerJobs[model] = editorPointerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            handler()
        }
    }

    fun setInteractive(model: InputAreaModel, id: String, bounds: Rect) {
        interactive[model to id] = bounds
    }

    fun removeInteractive(model: InputAreaModel, id: String) {
        interactive.remove(model to id)
    }

    fun interactive(model: InputAreaModel): List<Rect> =
        interactive.filterKeys { it.first === model }.values.toList()

    /**
     * Milliseconds elapsed on a monotonic clock since the registry was initialised, so values
     * never go backwards and can be compared with sinceMillis arguments.
     */
    fun currentPointerEventMillis(): Long =
        pointerTimeOrigin.elapsedNow().inWholeMilliseconds

    fun markInsidePointerDown(
        model: InputAreaModel,
        nowMillis: Long = currentPointerEventMillis(),
    ) {
        // The guard is created on first use with the 80 ms skew and kept until remove.
        insidePointerGuard
            .getOrPut(model) { InputAreaInsidePointerGuard(InsidePointerDispatchSkewMillis) }
            .markInsidePointerDown(nowMillis)
    }

    /**
     * Returns false when no inside pointer-down was ever marked for the model.
     */
    fun hasInsidePointerDownSince(model: InputAreaModel, sinceMillis: Long): Boolean =
        insidePointerGuard[model]?.hasInsidePointerDownSince(sinceMillis) == true

    /**
     * Without this call, the model's entries and any running handler job stay in the maps.
     */
    fun remove(model: InputAreaModel) {
        frames.remove(model)
        editors.remove(model)
        interactive.keys
            .filter { it.first === model }
            .forEach { key -> interactive.remove(key) }
        editorPointerDownHandlers.remove(model)
        editorPointerJobs.remove(model)?.cancel()
        insidePointerGuard.remove(model)
    }
}
