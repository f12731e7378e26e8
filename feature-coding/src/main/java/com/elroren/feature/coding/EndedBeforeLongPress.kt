/*
 * Follows one pressed pointer on the Initial pass, before child elements see the events, and loops
 * until the press ends, so it never returns false.
 */
package com.elroren.feature.coding

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.hypot

/**
 * 在 Initial Pass 上跟踪按下的指针：抬起、不再出现或移动超过 touchSlop 时返回 true。
 */
private suspend fun AwaitPointerEventScope.endedBeforeLongPress(down: PointerInputChange): Boolean {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.find { it.id == down.id } ?: return true
        // Drift is measured from the down point rather than from the last event, so small moves
        // add up; a shift of 3 by 4 gives 5.
        val drift = hypot(
            change.position.x - down.position.x,
            change.position.y - down.position.y
        )
        if (!change.pressed || drift > viewConfiguration.touchSlop) return true
    }
}
