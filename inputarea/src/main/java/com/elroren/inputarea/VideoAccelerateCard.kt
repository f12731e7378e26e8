/*
 * Renders a queue-status card for a video task, visible only while the session's queue message is
 * non-blank and the card has not been dismissed. The queue message, user level text and upgrade
 * flag come from the config's state flows. Cancelling goes through a confirmation dialog, after
 * which a coroutine calls config.cancelTask: success hides the card and failure shows an error
 * toast. The speed-up button appears only when upgrade is enabled, and its exposure callback fires
 * from an effect keyed on the visibility inputs.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

/**
 * 视频加速卡片：排队时展示用户等级、取消任务与加速升级入口。
 */
@Composable
fun VideoAccelerateCard(
    sessionId: String?,
    conversationId: String?,
    config: VideoAccelerateCardConfig,
) {
    // The flow is remembered per sessionId and config pair, so recompositions reuse one
    // subscription and a new session gets a fresh one. Without remember, each recomposition would
    // call observeQueueMessage again.
    val queueMessageFlow = remember(sessionId, config) { config.observeQueueMessage(sessionId) }
    val queueMessage by queueMessageFlow.collectAsState()
    val userLevelText by config.userLevelText.collectAsState()
    val enableUpgrade by config.enableUpgrade.collectAsState()
    // These three flags are local UI state kept across recompositions. They reset to false only
    // when the composable leaves composition, or when the effect below resets dismissed.
    var dismissed by remember { mutableStateOf(false) }
    var cancelLoading by remember { mutableStateOf(false) }
    var showCancelConfirmation by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // 排队消息变化时重新显示卡片
    LaunchedEffect(queueMessage) {
        dismissed = false
    }

    // Keyed on all three inputs, this effect reruns whenever any of them changes. So
    // onSpeedUpShown fires each time the card turns visible with the upgrade button, for example
    // when a new queue message arrives after a dismissal.
    LaunchedEffect(queueMessage, enableUpgrade, dismissed) {
        if (!queueMessage.isNullOrBlank() && enableUpgrade && !dismissed) {
            config.onSpeedUpShown()
        }
    }

    // The effects above are registered before this early return, so they keep running while
    // nothing is drawn. That is what lets a new message clear dismissed and bring the card back.
    if (queueMessage.isNullOrBlank() || dismissed) return

    if (showCancelConfirmation) {
        CozeAlertDialog(
            onDismissRequest = { showCancelConfirmation = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showCancelConfirmation = false
                        if (sessionId != null && conversationId != null) {
                            // Set before launching so the cancel button disables and shows a
                            // spinner at once, blocking a second request while the first is
                            // pending.
                            cancelLoading = true
                            scope.launch {
                                // runCatching turns any exception from cancelTask into false, so a
                                // thrown error takes the same toast path as a refused cancel.
                                val ok = runCatching {
                                    config.cancelTask(sessionId, conversationId)
                                }.getOrDefault(false)
                                if (ok) {
                                    dismissed = true
                                } else {
                                    InputAreaToast.error("取消任务失败，请重试")
                                }
                                // Reached after either outcome, so the button returns to its label
                                // whether or not the cancel worked.
                                cancelLoading = false
                            }
                        }
                    },
                ) {
                    Text("取消任务")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showCancelConfirmation = false
                    },
                ) {
                    Text("我再想想")
                }
            },
            title = {
            },
            text = {
            },
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .background(
                    CozeTheme.colorScheme.outline,
                    RoundedCornerShape(16.dp),
                )
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Icon(
                imageVector = CozeIcons.sparkles,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // A blank level text falls back to a fixed default label. weight(1f) gives the label
            // the leftover width and ellipsizes it on one line, so the buttons keep their natural
            // size.
            Text(
                text = if (userLevelText.isBlank()) "个人免费版" else userLevelText,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The onClick below repeats these three conditions. If sessionId or conversationId
                // is null, the button stays disabled and the dialog can never open for those
                // arguments.
                val cancelEnabled = !cancelLoading && sessionId != null && conversationId != null
                CozeButton(
                    onClick = {
                        if (!cancelLoading && sessionId != null && conversationId != null) {
                            showCancelConfirmation = true
                        }
                    },
                    enabled = cancelEnabled,
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Tiny,
                    modifier = Modifier.height(28.dp),
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    // While a cancel is in flight, a 14dp spinner replaces the label inside the
                    // same 28dp-high button.
                    if (cancelLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            strokeWidth = 1.5.dp,
                        )
                    } else {
                        Text("取消任务", fontSize = 12.sp, lineHeight = 16.sp)
                    }
                }

                // A tap reports the click first and then asks the config to open the speed-up
                // dialog. Both actions are delegated, so the card keeps no state for them.
                if (enableUpgrade) {
                    CozeButton(
                        onClick = {
                            config.onSpeedUpClick()
                            config.showSpeedUpDialog()
                        },
                        variant = ButtonVariant.Primary,
                        size = ButtonSize.Tiny,
                        modifier = Modifier.height(28.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        shape = RoundedCornerShape(10.dp),
                    ) {
                        Text("加速", fontSize = 12.sp, lineHeight = 16.sp)
                    }
                }
            }
        }
    }
}
