/*
 * Defines the file chooser contract for WebChromeClient file requests and a Compose helper that
 * builds one. The helper keeps one coordinator across recompositions and registers an activity
 * result launcher whose results go to that coordinator. The launcher stays attached only while the
 * effect is active, and disposal detaches it, which also answers any pending request with null.
 */
package com.elroren.web.android

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.elroren.web.host.WebSessionId

public interface AndroidWebFileChooser {
    public fun open(
        sessionId: WebSessionId,
        params: WebChromeClient.FileChooserParams,
        callback: ValueCallback<Array<Uri>>,
    ): Boolean

    public fun cancel(sessionId: WebSessionId)
}

/** Remembers a file chooser whose requests are launched through an activity result launcher. */
@Composable
fun rememberAndroidWebFileChooser(): AndroidWebFileChooser {
    val coordinator = remember { AndroidWebFileChooserCoordinator() }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        coordinator::complete,
    )
    DisposableEffect(coordinator, launcher) {
        coordinator.attach(launcher::launch)
        onDispose { coordinator.detach() }
    }
    return coordinator
}
