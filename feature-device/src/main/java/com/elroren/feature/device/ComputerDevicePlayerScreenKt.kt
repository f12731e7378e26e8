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

private val ComputerToolbarCollapsedBackground = Color(0xFFC9C7C3)

private fun contentOffset(state: MutableState<ComputerContentState>, density: Density): IntOffset {
  // Offsets are rounded to the nearest pixel: (10.4, -2.6) becomes IntOffset(10, -3).
  var x: Int = contentStateValue(state).offset.x.roundToInt()
  var y: Int = contentStateValue(state).offset.y.roundToInt()
  return IntOffset(x, y)
}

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
  // Coroutines started on this scope are cancelled when the screen leaves composition.
  val scope = rememberCoroutineScope()
  val loadingState = remember { mutableStateOf(true) }
  val errorTextState = remember { mutableStateOf<String?>(null) }
  val playerDataState = remember { mutableStateOf<ComputerPlayerData?>(null) }
  val operatingState = remember { mutableStateOf(false) }
  // Which sheet or dialog is open lives only in this state and changes only through
  // dispatchTaskAction, so every button and dismissal uses the same path.
  val taskActionState = remember { mutableStateOf(ComputerPlayerTaskActionState()) }

  // Reload the player data whenever the device or the task context changes.
  LaunchedEffect(deviceRepository, computerId, taskContext) {
    load(scope, deviceRepository, computerId, taskContext, loadingState, errorTextState, playerDataState)
  }

  Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
    Column(modifier = Modifier.fillMaxSize()) {
      val playerData = playerDataValue(playerDataState)
      // Until data loads, the header uses the task context passed in; after that, the one carried
      // by the loaded data wins, so the two can differ.
      val headerTaskContext = playerDataValue(playerDataState)?.taskContext ?: taskContext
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
            ComputerPlayerTaskAction.OpenMore,
          )
        },
        {
          // The header's terminate callback sends the same action as the More sheet item, so both
          // open the confirmation dialog instead of terminating straight away.
          dispatchTaskAction(
            taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
            onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
            ComputerPlayerTaskAction.RequestTerminateTask,
          )
        },
      )
      val statusData = playerDataValue(playerDataState)
      if (statusData != null) {
        // The current task's status takes priority; the device-level status is the fallback when
        // there is no current task.
        TaskStatusBar(icons, statusData.currentTask?.status ?: statusData.status)
      }
      // The skeleton shows only before the first data arrives; a later reload keeps the last
      // loaded content on screen instead of blanking it.
      if (isLoading(loadingState) && playerDataValue(playerDataState) == null) {
        PageLoadingSkeleton(
          layout = PageLoadingSkeletonLayout.Media,
          contentDescription = "电脑设备画面加载中",
          testTag = "computer-device-player-loading-skeleton",
        )
      } else if (playerDataValue(playerDataState) == null) {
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
        // Both earlier branches cover null data, so the value read here is non-null.
        ComputerPlayerContent(icons, playerDataValue(playerDataState)!!, errorTextValue(errorTextState), onShowFeedback)
      }
    }
  }

  // `actionSheet` holds a single value, so this sheet and the More sheet are never shown at the
  // same time.
  if (taskActionStateValue(taskActionState).actionSheet == ComputerPlayerTaskActionSheet.CompleteTakeover) {
    CozeActionSheet(
      visible = true,
      onDismissRequest = {
        dispatchTaskAction(
          taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
          onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
          ComputerPlayerTaskAction.DismissActionSheet,
        )
      },
      items = listOf(
        ActionSheetItem(
          title = "完成接管",
          loading = isOperating(operatingState),
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.ConfirmCompleteTakeover,
            )
          },
        ),
      ),
    )
  }

  if (taskActionStateValue(taskActionState).actionSheet == ComputerPlayerTaskActionSheet.More) {
    CozeActionSheet(
      visible = true,
      onDismissRequest = {
        dispatchTaskAction(
          taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
          onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
          ComputerPlayerTaskAction.DismissActionSheet,
        )
      },
      items = listOf(
        ActionSheetItem(
          title = "终止任务",
          destructive = true,
          loading = isOperating(operatingState),
          onClick = {
            dispatchTaskAction(
              taskActionState, scope, taskContext, deviceRepository, operatingState, playerDataState,
              onShowFeedback, onBrowserTaskUpdated, onBack, computerId, loadingState, errorTextState,
              ComputerPlayerTaskAction.RequestTerminateTask,
            )
          },
        ),
      ),
    )
  }

  // The terminate confirmation has its own flag rather than an `actionSheet` value, so it is not
  // tied to the sheet choice.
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
              ComputerPlayerTaskAction.SubmitTerminateTask,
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
