package com.elroren.inputarea

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext

/** True when the point lies in none of the bounds (a zero-size bound holds no point). */
fun isOutsideInputAreaBounds(point: Offset, insideBounds: List<Rect>): Boolean =
    insideBounds.none { it.contains(point) }

/**
 * Watches every pointer-down of the window while enabled, before the views see it: a down inside
 * one of ignoredBounds (window coordinates) calls onInsidePointerDown, any other calls
 * onOutsidePointerDown with the registry's pointer time. Nothing is consumed.
 */
@Composable
fun PlatformOutsidePointerObserver(
    enabled: Boolean,
    ignoredBounds: List<Rect>,
    onInsidePointerDown: () -> Unit = {},
    onOutsidePointerDown: (Long) -> Unit,
) {
    val bounds = rememberUpdatedState(ignoredBounds)
    val onInside = rememberUpdatedState(onInsidePointerDown)
    val onOutside = rememberUpdatedState(onOutsidePointerDown)
    val window = LocalContext.current.findActivity()?.window
    DisposableEffect(enabled, window) {
        val original = window?.callback
        if (!enabled || window == null || original == null) {
            return@DisposableEffect onDispose {}
        }
        val observer = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val point = Offset(event.x, event.y)
                    if (isOutsideInputAreaBounds(point, bounds.value)) {
                        onOutside.value(InputAreaPointerBoundsRegistry.currentPointerEventMillis())
                    } else {
                        onInside.value()
                    }
                }
                return original.dispatchTouchEvent(event)
            }
        }
        window.callback = observer
        onDispose {
            // Another observer may have wrapped this one since; only our own wrapper is undone.
            if (window.callback === observer) window.callback = original
        }
    }
}

/** Marks each pointer-down inside this element as an inside pointer of the model's input area. */
fun Modifier.markInputAreaInsidePointer(model: InputAreaModel): Modifier =
    pointerInput(model) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                if (event.type == PointerEventType.Press) {
                    InputAreaPointerBoundsRegistry.markInsidePointerDown(model)
                }
            }
        }
    }

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
