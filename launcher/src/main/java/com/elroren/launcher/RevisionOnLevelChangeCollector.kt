/*
 * Bumps a revision counter each time the collected non-null level differs from the previous
 * non-null level, and keeps the latest level in a shared reference.
 */
package com.elroren.launcher

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class RevisionOnLevelChangeCollector(
    private val previousLevel: Ref.ObjectRef<Int?>,
    private val candidateRevisionDelegate: androidx.compose.runtime.MutableState<Long>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Null levels are skipped and leave the remembered level unchanged.
        val level = value ?: return
        val previous = previousLevel.element
        // The first level only seeds previous; the sequence 2, 2, 3 raises the revision once.
        if (previous != null && previous != level) {
            // Wraps back to 1 instead of overflowing past Long.MAX_VALUE
            candidateRevisionDelegate.value +=
                if (candidateRevisionDelegate.value == Long.MAX_VALUE) {
                    1L - Long.MAX_VALUE
                } else {
                    1L
                }
        }
        previousLevel.element = level
    }
}
