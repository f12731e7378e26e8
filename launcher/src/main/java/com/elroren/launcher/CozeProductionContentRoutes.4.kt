package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.email.EmailScreen
import com.elroren.feature.files.FilesTransferListScreen
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.ui.components.toast.CozeToastManager

@Suppress("LongMethod")
@Composable
fun CozeFilesTransferListRoute(repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit) {
    // Callbacks are wrapped in remember keyed on their captured input, so the screen receives the
    // same lambda instance until navigate or runtime changes.
    FilesTransferListScreen(
        repository = repositories.fileTransferRepository,
        onOpenSettings = onBack,
        onBrowseFiles = remember(navigate) {
            {
                navigate("home")
            }
        },
        onShareCompleted = remember(runtime) {
            { task ->
                runtime.file.share(
                    CozeShareRequest(
                        files = listOf(
                            CozeFileRef(
                                uri = task.localUri,
                                name = task.name,
                                mimeType = task.mimeType
                            )
                        ),
                        title = task.name
                    )
                )
            }
        },
        shareFailureReporter = createCozeProductionFileTransferShareFailureReporter(
            repositories.slardarReporter,
            runtime.logger
        ),
        onInfo = remember(runtime) {
            { message ->
                logInfo(runtime, message)
                // Info messages are logged and shown as a plain toast; errors go to warn level and
                // an error toast.
                CozeToastManager.showText(message)
            }
        },
        onError = remember(runtime) {
            { message ->
                logWarn(runtime, message)
                CozeToastManager.showError(message)
            }
        },
        emptyContent = {},
        currentTimeMillisProvider = repositories.currentTimeMillisProvider
    )
}

@Suppress("LongMethod")
@Composable
fun CozeEmailRoute(repositories: CozeProductionRepositories, runtime: CozeRuntimeDepend, navigate: (String) -> Unit, onBack: () -> Unit) {
    // Work launched by the tracking reporter on this scope is cancelled when the route leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Remembered per repositories instance, so recomposition reuses one reporter instead of
    // building a new one.
    val emailTechnicalReporter = remember(repositories) {
        createCozeProductionEmailTechnicalReporter(repositories.slardarReporter)
    }
    // Passes the route state as a function reference, so each event reads the route current at
    // report time rather than the one at creation.
    val emailProductTrackingReporter = remember(repositories, coroutineScope) {
        createProductionEmailProductTrackingReporter(
            runtime.tracker,
            coroutineScope,
            repositories.productTrackingRouteState::current,
            true
        )
    }

    EmailScreen(
        repository = repositories.emailRepository,
        onOpenSettings = onBack,
        onOpenSpam = remember(navigate) { { navigate("email/spam") } },
        onMessageClick = remember(navigate) { { message -> navigate(cozeEmailDetailRoute(message.id, message.clawId)) } },
        onContactClick = remember(navigate) { { contact -> navigate(cozeEmailContactRoute(contact.address, contact.name, contact.clawId)) } },
        onChatSelected = remember(navigate) { { chatId -> navigate(cozeChatRoute(chatId)) } },
        technicalReporter = emailTechnicalReporter,
        productTrackingReporter = emailProductTrackingReporter
    )
}
