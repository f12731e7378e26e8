package com.elroren.feature.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ComputerPlayerData
import com.elroren.domain.device.ComputerPlayerTaskContext
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ToolbarIcon(
    icon: ImageVector,
    onClick: () -> Unit,
    contentDescription: String,
    active: Boolean = false,
) {
    // An active icon inverts the colours: white80 background with a background-coloured tint,
    // against a transparent background with a white10 tint when inactive.
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.S8)
            .background(
                color = if (active) CozeTokens.Palette.Alpha.white80 else Color.Transparent,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(CozeTokens.Spacing.S4),
            tint = if (active) CozeTokens.Palette.Base.background else CozeTokens.Palette.Alpha.white10,
        )
    }
}

// Fetches the computer's player data and publishes it, or the failure message, into the given states.
private fun load(
    scope: CoroutineScope,
    deviceRepository: DeviceRepository,
    computerId: String,
    taskContext: ComputerPlayerTaskContext?,
    loading: MutableState<Boolean>,
    errorText: MutableState<String?>,
    data: MutableState<ComputerPlayerData?>,
) {
    scope.launch {
        loading.value = true
        // Clearing the previous error before fetching keeps a stale failure from showing while the
        // retry runs.
        errorText.value = null
        // On failure, data keeps its earlier value rather than being cleared, and a null exception
        // message falls back to the fixed text.
        deviceRepository.getComputerPlayerData(computerId, taskContext)
            .onSuccess { result ->
                data.value = result
                // A successful load still overwrites errorText with the VNC error from the result,
                // so the screen can show data and an error together; a null value here clears the
                // error.
                errorText.value = result.vncErrorText
            }
            .onFailure { error ->
                errorText.value = error.message ?: "电脑设备加载失败"
            }
        // Runs after either branch, so loading is reset whether the fetch succeeded or failed.
        loading.value = false
    }
}

@Composable
private fun ComputerConnectionState(
    icons: DeviceIcons,
    data: ComputerPlayerData,
    errorText: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(0.88f)
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
            .padding(horizontal = CozeTokens.Spacing.S5, vertical = CozeTokens.Spacing.S6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.S3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = icons.monitor,
            contentDescription = null,
            modifier = Modifier.size(44.dp),
            tint = Color.White,
        )
        Text(
            text = data.name,
            color = Color.White,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = data.connectionErrorText(errorText),
            color = Color.White.copy(alpha = 0.64f),
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
        // The spec line is left out entirely when blank, rather than shown as empty.
        if (data.spec.isNotBlank()) {
            Text(
                text = data.spec,
                color = Color.White.copy(alpha = 0.72f),
                style = CozeTokens.Typography.mini13,
            )
        }
        // Blank values show placeholders so the rows keep a fixed layout.
        PlayerInfoRow("实例", data.instanceId.ifBlank { "-" })
        PlayerInfoRow("连接", data.primaryIpAddress.ifBlank { "未获取到连接地址" })
        // Task details appear only when a current task is present.
        data.currentTask?.let { task ->
            ComputerTaskInfo(task)
        }
    }
}
