package com.elroren.web.android

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/** Remembers a file chooser whose requests are launched through an activity result launcher. */
@Composable
fun rememberAndroidWebFileChooser(): AndroidWebFileChooser {
    // Remembered so the same coordinator survives recomposition and is the object returned as the
    // chooser.
    val coordinator = remember { AndroidWebFileChooserCoordinator() }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        coordinator::complete,
    )
    // Keyed on both, so a new launcher instance is attached again; dispose detaches it.
    DisposableEffect(coordinator, launcher) {
        coordinator.attach(launcher::launch)
        onDispose { coordinator.detach() }
    }
    return coordinator
}
