/*
 * Creates one handler per composition coroutine scope and detaches it when it leaves the
 * composition, which denies any request still pending.
 */
@file:JvmName("AndroidWebMediaPermissionHandlerKt")

package com.elroren.web.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun rememberAndroidWebMediaPermissionHandler(
    requestPermissions: suspend (Set<AndroidWebMediaPermission>) -> Boolean,
): AndroidWebMediaPermissionHandler {
    val scope = rememberCoroutineScope()
    // Reading through this state lets a new lambda from recomposition reach the existing handler
    // without rebuilding it.
    val currentRequestPermissions = rememberUpdatedState(requestPermissions)
    val handler = remember(scope) {
        AndroidWebMediaPermissionHandler(
            scope = scope,
            requestPermissions = { permissions -> currentRequestPermissions.value(permissions) },
        )
    }
    DisposableEffect(handler) {
        onDispose(handler::detach)
    }
    return handler
}
