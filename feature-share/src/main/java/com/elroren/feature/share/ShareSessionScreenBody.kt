/*
 * Chooses what the share session screen shows from the loading flag, the loaded data and an error
 * message. While loading, it shows the skeleton. With no data, it shows the closed view with a
 * message. Otherwise it hands the messages to the UI capability taken from the composition local.
 * It also supplies item and body renderers that share one guarded attachment callback. Because the
 * state values are read inside invoke, this content recomposes when those states change.
 */
package com.elroren.feature.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.elroren.domain.share.ShareSession
import com.elroren.domain.share.ShareSessionMessage

private class ShareSessionScreenBody(
    private val loadedShareData: ShareSession?,
    private val shareId: String,
    private val onBackHome: () -> Unit,
    private val messages: List<ShareSessionMessage>,
    private val canReadFile: Boolean,
    private val onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val errorTextState: MutableState<String?>
) {
    @Composable
    operator fun invoke(
    ) {
        // Loading takes priority: the skeleton shows while the flag is true, even if data is
        // already present.
        if (loadingState.value) {
            ShareSessionLoading()
        } else {
            if (loadedShareData == null) {
                // A stored error message wins. Otherwise the fallback text depends on whether the
                // share id is blank.
                val errorText: String = errorTextState.value
                            ?: if (shareId.isBlank()) "Invalid share link" else "分享数据获取失败，请稍后重试"
                ShareSessionClosed(
                    shareId = errorText,
                    onBackHome = onBackHome
                )
            } else {
                // Throws if no capability was provided above this point, because that is what the
                // local's default does.
                val capability = LocalShareSessionUiCapability.current
                // Known to be non-null after the check above; the item renderer reads names and
                // avatar URLs from it.
                val shareData = loadedShareData
                // Attachments open only when the sharer allows reading and the route has a target
                val openFileRoute: (ShareSessionAttachmentRoute) -> Unit = remember(canReadFile, onOpenAttachment) {
                    { route: ShareSessionAttachmentRoute ->
                        if (canReadFile && !route.uri.isBlank()) {
                            // Reached only when reading is allowed and the route uri holds
                            // non-whitespace text.
                            onOpenAttachment(route)
                        } else {
                            // A blank uri also ends up here, so this toast shows even when reading
                            // is allowed.
                            ShareToastManager.showText("分享者已设置为产物不可读")
                        }
                    }
                }
                // The body renderer ignores its second argument and takes agent status from the
                // message itself.
                capability.MessageList(
                    messages,
                    canReadFile,
                    openFileRoute,
                    { message: ShareSessionMessage, auditAvailable: Boolean, content: @Composable () -> Unit ->
                        ShareSessionMessageItem(
                            message,
                            auditAvailable,
                            shareData.userName,
                            shareData.agentName,
                            shareData.userAvatarUrl,
                            shareData.agentAvatarUrl,
                            content
                        )
                    },
                    { msg, auditAvailable ->
                        ShareSessionMessageBody(
                            message = msg,
                            allMessages = messages,
                            canReadFile = canReadFile,
                            isAgent = msg.isAgent,
                            onOpenAttachment = openFileRoute
                        )
                    })
            }
        }
    }
}
