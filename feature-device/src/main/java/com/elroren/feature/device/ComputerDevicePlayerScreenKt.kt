/*
 * Drives a full-screen player for a remote computer task: it loads player data for a computer id,
 * shows a header with task actions, a status bar and either a VNC view or a connection-state
 * panel, and overlays a draggable floating toolbar. All screen state lives in MutableState holders
 * created in ComputerDevicePlayerScreen and passed by reference into free functions, so any of
 * them can update the UI from a coroutine. Header buttons, sheet items and dialog buttons all go
 * through dispatchTaskAction, which reduces the action into the next sheet/dialog state and, for a
 * takeover or terminate mutation, calls operateTask. operateTask resolves the task context, calls
 * the repository, shows feedback, then either reloads the player (computer tasks) or notifies the
 * caller and leaves (browser tasks). The toolbar is a separate reducer-driven state keyed on the
 * VNC URL; drag gestures feed it deltas and its offset is applied at layout time.
 */
package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import kotlin.math.roundToInt
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.device.ComputerTask
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fill colour of the collapsed toolbar tab only; the expanded toolbar uses a translucent theme
 * token instead.
 */
private val ComputerToolbarCollapsedBackground = Color(0xFFC9C7C3)

/**
 * Converts the toolbar's float pixel offset into the integer offset that Modifier.offset needs,
 * rounding each axis to the nearest pixel, e.g. (12.6, 40.4) becomes (13, 40).
 */
private fun contentOffset(state: MutableState<ComputerPlayerToolbarState>, density: Density): IntOffset {
  var x: Int = readToolbarState(state).offset.x.roundToInt()
  var y: Int = readToolbarState(state).offset.y.roundToInt()
  return IntOffset(x, y)
}

/**
 * Entry composable. The caller supplies the repository, icons, target computer id and the
 * callbacks for feedback, navigation and browser-task updates; taskContext defaults to a computer
 * task and is overridden by the loaded data's own context wherever that data is present.
 */
@Composable
fun ComputerDevicePlayerScreen(
  deviceRepository: DeviceRepository,
  icons: DeviceIcons,
  computerId: String,
  taskContext: ComputerPlayerTaskContext = ComputerPlayerTaskContext.Computer,
  onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
  onBack: () -> Unit,
  onBrowserTaskUpdated: () -> Unit = {},
) {
  // Bound to this composition, so coroutines started by load and operateTask are cancelled when
  // the screen leaves composition.
  val scope = rememberCoroutineScope()
  // Starts true so the first frame shows the loading skeleton instead of the empty-state message
  // before any data arrives.
  val loadingState = remember { mutableStateOf(true) }
  val errorTextState = remember { mutableStateOf<String?>(null) }
  val playerDataState = remember { mutableStateOf<ComputerPlayerData?>(null) }
  // True while a task operation runs; it disables the header buttons and the sheet items so the
  // same operation cannot be started twice from the UI.
  val operatingState = remember { mutableStateOf(false) }
  // Holds which action sheet is open and whether the terminate confirmation is showing; only
  // dispatchTaskAction writes it.
  val taskActionState = remember { mutableStateOf(ComputerPlayerTaskActionState()) }

  // Reload the player data whenever the device or the task context changes.
  LaunchedEffect(deviceRepository, computerId, taskContext) {
    // Receives the composition scope and the loading, error and data holders, which are the same
    // holders the content branch below reads.
    load(scope, deviceRepository, computerId, taskContext, loadingState, errorTextState, playerDataState)
  }

  // Black backdrop behind both the player and the header, so any letterboxing around the remote
  // screen stays dark.
  Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
    Column(modifier = Modifier.fillMaxSize()) {
      val playerData = playerDataValue(playerDataState)
      // The loaded data's task context wins over the parameter; before the first load finishes the
      // parameter decides which header actions appear.
      val headerTaskContext = playerDataValue(playerDataState)?.taskContext ?: taskContext
      // The three lambdas differ only in the action they dispatch; the header's direct terminate
      // button requests confirmation rather than terminating at once.
      ComputerPlayerHeader(
        icons,
        playerData,
        headerTaskContext,
        isOperating(operatingState),
        onBack,
        {
          dispatchTaskAction(
            taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
            onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
            ComputerPlayerTaskAction.OpenCompleteTakeoverSheet,
          )
        },
        {
          dispatchTaskAction(
            taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
            onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
            ComputerPlayerTaskAction.OpenMoreSheet,
          )
        },
        {
          dispatchTaskAction(
            taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
            onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
            ComputerPlayerTaskAction.RequestTerminateConfirmation,
          )
        },
      )
      // The status bar only appears once data exists, and it prefers the current task's status
      // over the device status.
      val statusData = playerDataValue(playerDataState)
      if (statusData != null) {
        TaskStatusBar(icons, statusData.currentTask?.status ?: statusData.status)
      }
      // The skeleton shows only while loading with no data yet; during a reload that keeps old
      // data, the previous content stays on screen instead.
      if (isLoading(loadingState) && playerDataValue(playerDataState) == null) {
        PageLoadingSkeleton(
          layout = PageLoadingSkeletonLayout.Media,
          description = "电脑设备画面加载中",
          testTag = "computer-device-player-loading-skeleton",
        )
      } else if (playerDataValue(playerDataState) == null) {
        // Reached when loading has finished and there is still no data, so the empty state is
        // tagged as meaningful error content.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.ERROR),
        ) {
          PlayerCenterState {
            Text("当前没有可播放的电脑任务")
          }
        }
      } else {
        // This branch runs only when the data holder is non-null, because both null cases are
        // handled above; the current error text is passed along for the connection-state panel.
        ComputerPlayerContent(icons, playerDataValue(playerDataState)!!, errorTextValue(errorTextState), onShowFeedback)
      }
    }
  }

  // The two action sheets share the single actionSheet field, so at most one of them is composed
  // at a time.
  if (taskActionStateValue(taskActionState).actionSheet == ComputerPlayerTaskActionSheet.CompleteTakeover) {
    CozeActionSheet(
      visible = true,
      onDismiss = {
        dispatchTaskAction(
          taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
          onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
          ComputerPlayerTaskAction.DismissActionSheet,
        )
      },
      actions = listOf(
        ActionSheetItem(
          text = "完成接管",
          disabled = isOperating(operatingState),
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.SelectCompleteTakeover,
            )
          },
        ),
      ),
    )
  }

  // Its terminate item opens the confirmation dialog instead of terminating, so every terminate
  // path in this screen passes through the dialog.
  if (taskActionStateValue(taskActionState).actionSheet == ComputerPlayerTaskActionSheet.More) {
    CozeActionSheet(
      visible = true,
      onDismiss = {
        dispatchTaskAction(
          taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
          onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
          ComputerPlayerTaskAction.DismissActionSheet,
        )
      },
      actions = listOf(
        ActionSheetItem(
          text = "终止任务",
          isDanger = true,
          disabled = isOperating(operatingState),
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.RequestTerminateConfirmation,
            )
          },
        ),
      ),
    )
  }

  // The dialog has its own flag, independent of actionSheet; only its confirm button dispatches
  // ConfirmTerminate, while back/outside dismissal and cancel both dispatch
  // DismissTerminateConfirmation.
  if (taskActionStateValue(taskActionState).showTerminateConfirmation) {
    CozeAlertDialog(
      onDismissRequest = {
        dispatchTaskAction(
          taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
          onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
          ComputerPlayerTaskAction.DismissTerminateConfirmation,
        )
      },
      confirmButton = {
        TextButton(
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.ConfirmTerminate,
            )
          },
        ) {
          Text("终止")
        }
      },
      dismissButton = {
        TextButton(
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.DismissTerminateConfirmation,
            )
          },
        ) {
          Text("取消")
        }
      },
      title = {
        Text("终止任务")
      },
      text = {
        Text("终止后，该电脑任务将被停止执行。")
      },
    )
  }
}

/**
 * Renders the remote-screen area and the floating toolbar for loaded data. The controller,
 * interaction mode and toolbar state are all remembered with data.vncUrl as key, so a new URL
 * starts them fresh: no controller, Viewport mode and a toolbar at its initial position.
 */
@Composable
private fun ComputerPlayerContent(
    icons: DeviceIcons,
    data: ComputerPlayerData,
    errorText: String?,
    onFeedback: (DeviceFeedbackKind, String) -> Unit
) {
    // Obtained during composition because the paste handler runs later in a click callback, where
    // composable reads are not possible.
    val readClipboardText = rememberComputerClipboardTextReader()
    // Used once, when the toolbar state is first created, to turn theme spacing into pixels; the
    // reducer works only in pixels.
    val density = LocalDensity.current
    // Stays null until the VNC view hands over its bridge controller through onVncControllerReady;
    // the keyboard, paste and mode handlers receive this holder and read it when they run.
    val vncController = remember(data.vncUrl) {
        mutableStateOf<ComputerVncController?>(null)
    }
    // Starts in Viewport mode, which is also the mode that highlights the pointer-mode button in
    // the toolbar.
    val viewportInteractionMode = remember(data.vncUrl) {
        mutableStateOf(ComputerViewportInteractionMode.Viewport)
    }
    // Paddings, edge overflow and the starting top position are converted to pixels here with the
    // current density; a later density change does not rebuild the state unless the VNC URL also
    // changes.
    val toolbarState = remember(data.vncUrl) {
        mutableStateOf(
            ComputerPlayerToolbarState(
                expandedHorizontalPadding = with(density) { CozeTokens.Spacing.app(10).toPx() },
                verticalPadding = with(density) { CozeTokens.Spacing.app(10).toPx() },
                collapsedHorizontalOverflow = with(density) { CozeTokens.Spacing.s4.toPx() },
                initialTop = with(density) { CozeTokens.Spacing.app(160).toPx() }
            )
        )
    }
    // Each size change of the player area is handed to onViewportSizeChanged together with the
    // toolbar state holder.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
            .background(Color.Black)
            .onSizeChanged { size -> onViewportSizeChanged(toolbarState, size) },
        contentAlignment = Alignment.TopStart
    ) {
        // A non-blank VNC URL mounts the web view; otherwise the connection-state panel explains
        // why nothing is playing.
        when (data.viewportPresentation()) {
            // The gesture mode comes from the remembered interaction mode, so switching modes
            // recomposes the web view with the new value.
            ComputerPlayerViewportPresentation.VncOnly -> ComputerVncWebView(
                url = data.vncUrl,
                modifier = Modifier.fillMaxSize(),
                interactionMode = viewportInteractionMode.value.viewportGestureMode,
                showZoomControls = true,
                onBridgeController = { controller -> onVncControllerReady(vncController, controller) },
                onRemoteClipboardSynced = { onRemoteClipboardSynced(onFeedback) },
                onLoadError = {
                    onFeedback(DeviceFeedbackKind.Error, "Failed to load VNC resource.")
                }
            )
            // Centred inside the black area; it receives the same error text that
            // connectionErrorText uses to choose its message.
            ComputerPlayerViewportPresentation.ConnectionState -> ComputerConnectionState(
                icons = icons,
                data = data,
                errorText = errorText,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // On toggle, the new mode is stored first, then pushed to the bridge if one exists. With
        // no controller, the WebView picks the mode up through interactionMode on recomposition.
        FloatingToolbar(
            state = toolbarState.value,
            interactionMode = viewportInteractionMode.value,
            onPointerMode = { onToggleViewportMode(onFeedback, viewportInteractionMode, vncController) },
            onKeyboard = { onFocusRemoteKeyboard(onFeedback, vncController) },
            onPaste = { onPasteClipboardToRemote(readClipboardText, onFeedback, vncController) },
            onToggleSide = { onCollapseToolbar(toolbarState, vncController) },
            onToggleCollapsed = { onExpandToolbar(toolbarState) },
            modifier = Modifier
                .offset {
                    // Read inside the offset lambda, so moving the toolbar only re-places it and
                    // does not recompose.
                    contentOffset(toolbarState, this)
                }
                .onSizeChanged { size -> onToolbarSizeChanged(toolbarState, size) }
                .pointerInput(toolbarState.value.collapsed, toolbarState) {
                    // The detector restarts whenever collapsed flips or the toolbar state is
                    // replaced, because those are the pointerInput keys. Every drag delta and every drag end or cancel goes through
                    // the reducer, and each change is consumed so other pointer handlers see it as
                    // handled.
                    detectDragGestures(
                        onDragEnd = {
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragStopped
                            ).state
                        },
                        onDragCancel = {
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragStopped
                            ).state
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            toolbarState.value = toolbarState.value.reduce(
                                ComputerPlayerToolbarAction.DragBy(
                                    x = dragAmount.x,
                                    y = dragAmount.y
                                )
                            ).state
                        }
                    )
                }
        )
    }
}

/**
 * Draws the toolbar in one of two shapes. When collapsed it is a small tab against the screen edge
 * named by state.side; otherwise it is a vertical column of pointer-mode, keyboard and paste
 * buttons, a divider and a collapse button. The caller's modifier, carrying the offset, size
 * reporting and drag handling, goes on the outer element of either shape, so the tab can be
 * dragged too.
 */
@Composable
private fun FloatingToolbar(
    state: ComputerPlayerToolbarState,
    interactionMode: ComputerViewportInteractionMode,
    onPointerMode: () -> Unit,
    onKeyboard: () -> Unit,
    onPaste: () -> Unit,
    onToggleSide: () -> Unit,
    onToggleCollapsed: () -> Unit,
    modifier: Modifier,
) {
    // Collapsed: a small tab at the screen edge that expands the toolbar when clicked.
    if (state.collapsed) {
        // The tab is drawn flat on the edge it sits against and rounded on the inner side, e.g. on
        // the Left side only topEnd and bottomEnd get the medium radius.
        Box(
            modifier = modifier
                .size(CozeTokens.Spacing.s10, CozeTokens.Spacing.s12)
                .background(
                    color = ComputerToolbarCollapsedBackground,
                    shape = if (state.side == ComputerPlayerToolbarSide.Left) {
                        // Left-side shape; the else branch mirrors it for the Right side.
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = CozeTokens.Radius.roundedMd,
                            bottomEnd = CozeTokens.Radius.roundedMd,
                            bottomStart = 0.dp,
                        )
                    } else {
                        RoundedCornerShape(
                            topStart = CozeTokens.Radius.roundedMd,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp,
                            bottomStart = CozeTokens.Radius.roundedMd,
                        )
                    },
                )
                .padding(
                    start = if (state.side == ComputerPlayerToolbarSide.Right) CozeTokens.Spacing.s2 else CozeTokens.Spacing.s0,
                    top = 0.dp,
                    end = if (state.side == ComputerPlayerToolbarSide.Left) CozeTokens.Spacing.s2 else CozeTokens.Spacing.s0,
                    bottom = 0.dp,
                )
                .cozeClickable(onClick = onToggleCollapsed),
            contentAlignment = if (state.side == ComputerPlayerToolbarSide.Left) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            // The chevron points away from the edge, toward where the toolbar will open:
            // chevronLast on the left side, chevronFirst on the right.
            Icon(
                imageVector = if (state.side == ComputerPlayerToolbarSide.Left) CozeIcons.chevronLast else CozeIcons.chevronFirst,
                contentDescription = "展开工具栏",
                modifier = Modifier.size(CozeTokens.Spacing.app(18)),
                tint = CozeTokens.Palette.Text.text2,
            )
        }
        // Early return so the collapsed tab and the expanded column are never composed together.
        return
    }

    // The expanded column shares the same modifier, so dragging works in both shapes and the
    // offset carries over across collapse and expand.
    Column(
        modifier = modifier
            .background(
                color = CozeTokens.Palette.Alpha.black40,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .padding(CozeTokens.Spacing.s2),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Its label follows the current mode's feedbackText, and the last argument is true only in
        // Viewport mode.
        ToolbarIcon(CozeIcons.move, onPointerMode, interactionMode.feedbackText, interactionMode == ComputerViewportInteractionMode.Viewport)
        ToolbarIcon(CozeIcons.keyboard, onKeyboard, "键盘")
        ToolbarIcon(CozeIcons.copy, onPaste, "粘贴")
        // Thin divider that separates the three remote actions from the collapse control.
        Box(
            modifier = Modifier
                .width(CozeTokens.Spacing.app(14))
                .height(CozeTokens.Spacing.app(1))
                .background(CozeTokens.Palette.Alpha.white80),
        )
        // Wired by ComputerPlayerContent to onCollapseToolbar, while the collapsed tab's click
        // goes to onExpandToolbar, so these two callbacks form the collapse/expand pair.
        ToolbarIcon(
            if (state.side == ComputerPlayerToolbarSide.Left) CozeIcons.chevronFirst else CozeIcons.chevronLast,
            onToggleSide,
            "折叠工具栏",
        )
    }
}

/**
 * Square icon button used for the header's overflow menu; when disabled it ignores clicks but
 * looks the same.
 */
@Composable
private fun HeaderIconActionButton(
    icon: ImageVector,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.s8)
            .background(
                color = CozeTokens.Palette.Alpha.white90,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .cozeClickable(enabled = !disabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "更多操作",
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = CozeTokens.Palette.Alpha.white10,
        )
    }
}

/**
 * Header row with a back arrow on the left and, on the right, the task actions that
 * computerPlayerHeaderPresentation allows for the context and the current task status.
 */
@Composable
private fun ComputerPlayerHeader(
    icons: DeviceIcons,
    data: ComputerPlayerData?,
    context: ComputerPlayerTaskContext,
    isBusy: Boolean,
    onBack: () -> Unit,
    onTakeover: () -> Unit,
    onMore: () -> Unit,
    onTerminate: () -> Unit
) {
    val task = data?.currentTask
    // A null task gives a null status, so a computer context then shows no action buttons, while a
    // browser context still offers takeover.
    val presentation = computerPlayerHeaderPresentation(context, task?.status)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = icons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(24.dp)
                .cozeClickable(onClick = onBack),
            tint = Color.White
        )
        Spacer(Modifier.weight(1f))
        // CompleteTakeover takes precedence: when it is present the overflow button is shown
        // beside it, and the Terminate branch is skipped.
        if (ComputerPlayerHeaderAction.CompleteTakeover in presentation.actions) {
            HeaderActionButton(
                icon = CozeIcons.circleCheck,
                label = "接管完成",
                isBusy = isBusy,
                onClick = onTakeover
            )
            Spacer(Modifier.width(CozeTokens.Spacing.s2))
            // isBusy is passed as the disabled flag, so the overflow menu cannot open while an
            // operation runs.
            HeaderIconActionButton(CozeIcons.ellipsisVertical, isBusy, onMore)
        } else if (ComputerPlayerHeaderAction.Terminate in presentation.actions) {
            // Shown only for a terminate-able status without takeover; the header's onTerminate
            // lambda dispatches a confirmation request, not the termination itself.
            HeaderActionButton(
                icon = CozeIcons.circleStop,
                label = "终止任务",
                isBusy = isBusy,
                onClick = onTerminate
            )
        }
    }
}

/**
 * Card summarising a task: name, user prompt clipped to two lines, and interrupt content in
 * orange, each line drawn only when its text is not blank.
 */
@Composable
internal fun ComputerTaskInfo(task: ComputerTask) {
    // Nothing is drawn at all when all three texts are blank, so no empty card background appears.
    if (task.name.isBlank() && task.userPrompt.isBlank() && task.interruptContent.isBlank()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(CozeTokens.Radius.roundedMd))
            .padding(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start
    ) {
        if (task.name.isNotBlank()) {
            Text(
                text = task.name,
                color = Color.White,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium)
            )
        }
        if (task.userPrompt.isNotBlank()) {
            Text(
                text = task.userPrompt,
                color = Color.White.copy(alpha = 0.72f),
                maxLines = 2,
                style = CozeTokens.Typography.xs12
            )
        }
        if (task.interruptContent.isNotBlank()) {
            Text(
                text = task.interruptContent,
                color = CozeTokens.Palette.Chromatic.Orange.orange3,
                style = CozeTokens.Typography.xs12
            )
        }
    }
}

/**
 * Pill-shaped header button. While busy it shows a spinner in place of the icon and ignores
 * clicks, but keeps its label.
 */
@Composable
private fun HeaderActionButton(
    icon: ImageVector,
    label: String,
    isBusy: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.14f), RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .cozeClickable(enabled = !isBusy, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
    ) {
        // The spinner has the same 14dp size as the icon, so the pill keeps its width when busy
        // toggles.
        if (isBusy) {
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = Color.White,
                strokeWidth = 1.5.dp
            )
        } else {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White)
        }
        Text(
            text = label,
            color = Color.White,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium)
        )
    }
}

// Runs the task operation on the repository; computer tasks reload the player afterwards,
// browser tasks notify the caller and leave the screen.
internal fun operateTask(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    successMessage: String,
    action: String,
) {
    // The whole operation runs in one coroutine on the given scope, so its steps run in order and
    // the operating flag wraps all of them.
    scope.launch {
        // Set before any other work, so the buttons and sheet items turn disabled while the
        // operation is being resolved.
        setOperating(operating, true)
        // Same precedence as the header: the loaded data's context, otherwise the caller's
        // context.
        val taskContext = playerDataOf(playerData)?.taskContext ?: context
        // A null result from toPlayerTaskOperation, for example with no loaded run id, makes the
        // coroutine clear the flag and return without calling the repository or showing feedback.
        val operation =
            taskContext.toPlayerTaskOperation(
                runId = playerDataOf(playerData)?.currentTask?.runId,
                action = action,
            ) ?: run {
                setOperating(operating, false)
                return@launch
            }
        // The operation's type picks the repository call: a computer task is addressed by run id
        // and action, a browser task by session id, claw id and its own operation value.
        val result =
            when (operation) {
                is ComputerPlayerTaskOperation.Computer -> {
                    repository.operateComputerTask(operation.runId, operation.action)
                }
                is ComputerPlayerTaskOperation.Browser -> {
                    repository.operateBrowserTask(operation.sessionId, operation.clawId, operation.operation)
                }
            }
        // On success the feedback is shown first, then the follow-up depends on the operation
        // type; on failure the exception message is used, with a fixed fallback when it is null.
        result
            .onSuccess {
                onShowFeedback(DeviceFeedbackKind.Success, successMessage)
                // Browser tasks notify the caller and then navigate back; computer tasks stay on
                // the screen and reload it.
                when (operation) {
                    is ComputerPlayerTaskOperation.Browser -> {
                        onBrowserTaskUpdated()
                        onBack()
                    }
                    is ComputerPlayerTaskOperation.Computer -> {
                        // The reload is passed the caller's context parameter, not the context
                        // resolved from loaded data above.
                        load(
                            scope = scope,
                            deviceRepository = repository,
                            computerId = computerId,
                            taskContext = context,
                            loading = loading,
                            errorText = errorText,
                            data = playerData,
                        )
                    }
                }
            }.onFailure {
                onShowFeedback(DeviceFeedbackKind.Error, it.message ?: "任务操作失败")
            }
        // Reached after both the success and the failure path, so the operating flag is cleared
        // whichever way the result went.
        setOperating(operating, false)
    }
}

private fun playerDataValue(state: MutableState<ComputerPlayerData?>): ComputerPlayerData? = state.value

private fun playerDataOf(state: MutableState<ComputerPlayerData?>): ComputerPlayerData? = state.value

private fun isOperating(state: MutableState<Boolean>): Boolean = state.value

private fun setOperating(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isLoading(state: MutableState<Boolean>): Boolean = state.value

private fun errorTextValue(state: MutableState<String?>): String? = state.value

private fun taskActionStateValue(state: MutableState<ComputerPlayerTaskActionState>): ComputerPlayerTaskActionState =
    state.value

private fun taskActionStateOf(state: MutableState<ComputerPlayerTaskActionState>): ComputerPlayerTaskActionState =
    state.value

/**
 * Used by contentOffset; the offset is read through this helper inside the offset lambda, so the
 * read happens at placement time.
 */
internal fun readToolbarState(state: MutableState<ComputerPlayerToolbarState>): ComputerPlayerToolbarState = state.value

internal fun writeToolbarState(state: MutableState<ComputerPlayerToolbarState>, value: ComputerPlayerToolbarState) {
    state.value = value
}

internal fun readVncController(state: MutableState<ComputerVncController?>): ComputerVncController? = state.value

internal fun writeVncController(state: MutableState<ComputerVncController?>, value: ComputerVncController?) {
    state.value = value
}

internal fun readViewportMode(state: MutableState<ComputerViewportInteractionMode>): ComputerViewportInteractionMode =
    state.value

internal fun writeViewportMode(state: MutableState<ComputerViewportInteractionMode>, value: ComputerViewportInteractionMode) {
    state.value = value
}

private fun MutableState<ComputerPlayerData?>.setPlayerData(value: ComputerPlayerData) {
    this.value = value
}

private fun MutableState<ComputerPlayerTaskActionState>.setTaskActionState(value: ComputerPlayerTaskActionState) {
    this.value = value
}

private fun MutableState<String?>.setErrorText(value: String?) {
    this.value = value
}

private fun MutableState<ComputerVncController?>.setVncController(value: ComputerVncController?) {
    this.value = value
}

private fun MutableState<ComputerViewportInteractionMode>.setViewportInteractionMode(
    value: ComputerViewportInteractionMode,
) {
    this.value = value
}

private fun MutableState<ComputerPlayerToolbarState>.setToolbarState(
    value: ComputerPlayerToolbarState,
) {
    this.value = value
}

// Reduces the action into the new action state and runs the resulting task mutation, if any.
internal fun dispatchTaskAction(
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    operating: MutableState<Boolean>,
    playerData: MutableState<ComputerPlayerData?>,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    onBack: () -> Unit,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    action: ComputerPlayerTaskAction,
) {
    // The reducer returns both the next state and an optional mutation; the state is stored before
    // the mutation runs, so a sheet or dialog closes before the operation starts.
    val reduction = taskActionStateOf(taskActionState).reduce(action)
    taskActionState.setTaskActionState(reduction.state)
    // Both mutations use the same operateTask path and differ only in the success message and the
    // action value, "resume" for takeover and "terminate" for termination.
    when (reduction.mutation) {
        ComputerPlayerTaskMutation.CompleteTakeover -> {
            operateTask(
                scope = scope,
                context = context,
                repository = repository,
                computerId = computerId,
                loading = loading,
                errorText = errorText,
                playerData = playerData,
                operating = operating,
                onBack = onBack,
                onShowFeedback = onShowFeedback,
                onBrowserTaskUpdated = onBrowserTaskUpdated,
                successMessage = "已完成接管",
                action = "resume",
            )
        }
        ComputerPlayerTaskMutation.Terminate -> {
            operateTask(
                scope = scope,
                context = context,
                repository = repository,
                computerId = computerId,
                loading = loading,
                errorText = errorText,
                playerData = playerData,
                operating = operating,
                onBack = onBack,
                onShowFeedback = onShowFeedback,
                onBrowserTaskUpdated = onBrowserTaskUpdated,
                successMessage = "已终止任务",
                action = "terminate",
            )
        }
        // Actions that only open or close sheets and dialogs yield no mutation and do nothing
        // further.
        null -> Unit
    }
}

private fun openCompleteTakeoverSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.OpenCompleteTakeoverSheet,
    )
}

private fun openMoreSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.OpenMoreSheet,
    )
}

private fun requestTerminateConfirmation(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.RequestTerminateConfirmation,
    )
}

private fun dismissActionSheet(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.DismissActionSheet,
    )
}

private fun selectCompleteTakeover(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.SelectCompleteTakeover,
    )
}

private fun selectTerminate(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.SelectTerminate,
    )
}

private fun dismissTerminateConfirmation(
    scope: CoroutineScope,
    context: ComputerPlayerTaskContext,
    repository: DeviceRepository,
    computerId: String,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    playerData: MutableState<ComputerPlayerData?>,
    operating: MutableState<Boolean>,
    onBack: () -> Unit,
    onShowFeedback: (DeviceFeedbackKind, String) -> Unit,
    onBrowserTaskUpdated: () -> Unit,
    taskActionState: MutableState<ComputerPlayerTaskActionState>,
) {
    dispatchTaskAction(
        scope = scope,
        context = context,
        repository = repository,
        computerId = computerId,
        loading = loading,
        errorText = errorText,
        playerData = playerData,
        operating = operating,
        onBack = onBack,
        onShowFeedback = onShowFeedback,
        onBrowserTaskUpdated = onBrowserTaskUpdated,
        taskActionState = taskActionState,
        action = ComputerPlayerTaskAction.DismissTerminateConfirmation,
    )
}

/**
 * Picks the message for the connection-state panel: a supplied error text wins unless it is null
 * or blank; otherwise a blank instanceId gives the missing-instance message and a present one
 * gives the failed-address message. E.g. errorText "  " with instanceId "" falls through to the
 * missing-instance message.
 */
internal fun ComputerPlayerData.connectionErrorText(errorText: String?): String {
    return errorText?.takeIf { it.isNotBlank() }
        ?: if (instanceId.isBlank()) {
            "未获取到云电脑实例"
        } else {
            "获取云电脑连接地址失败"
        }
}

/**
 * Only blankness matters: any non-blank URL counts as mountable, and "" or whitespace does not.
 */
internal fun ComputerPlayerData.shouldMountVnc(): Boolean {
    return vncUrl.isNotBlank()
}

/**
 * Two outcomes only: VncOnly when shouldMountVnc holds, ConnectionState otherwise.
 */
internal fun ComputerPlayerData.viewportPresentation(): ComputerPlayerViewportPresentation {
    return when {
        shouldMountVnc() -> ComputerPlayerViewportPresentation.VncOnly
        else -> ComputerPlayerViewportPresentation.ConnectionState
    }
}

/**
 * Decides the header buttons from the task context and status text, with matching done by
 * substring on the lowercased status. A browser context always allows takeover; a status
 * containing interrupted or waiting allows takeover; one containing running, pending or resumed
 * allows terminate; takeover wins when both apply.
 */
internal fun computerPlayerHeaderPresentation(
    taskContext: ComputerPlayerTaskContext,
    taskStatus: String?,
): ComputerPlayerHeaderPresentation {
    // A null status becomes "", which matches none of the keywords, and lowercasing makes
    // "INTERRUPTED" and "interrupted" behave the same.
    val normalizedStatus = taskStatus.orEmpty().lowercase()
    val canCompleteTakeover =
        taskContext is ComputerPlayerTaskContext.Browser ||
            normalizedStatus.contains("interrupted") ||
            normalizedStatus.contains("waiting")
    // Substring matching means any status containing one of these words counts, e.g.
    // "task_running" selects Terminate.
    val canTerminate =
        normalizedStatus.contains("running") ||
            normalizedStatus.contains("pending") ||
            normalizedStatus.contains("resumed")
    // Worked cases: computer context with "Waiting" gives CompleteTakeover and More; with
    // "RUNNING" it gives Terminate; with "done" or null it gives an empty list; a browser context
    // gives CompleteTakeover and More whatever the status.
    return ComputerPlayerHeaderPresentation(
        actions =
            when {
                // Checked first, so a status such as "resumed_waiting" that matches both groups
                // yields the takeover pair and not Terminate.
                canCompleteTakeover -> {
                    listOf(
                        ComputerPlayerHeaderAction.CompleteTakeover,
                        ComputerPlayerHeaderAction.More,
                    )
                }
                canTerminate -> listOf(ComputerPlayerHeaderAction.Terminate)
                else -> emptyList()
            },
    )
}
