/*
 * Shows one report's detail in the settings scaffold. A remembered holder hands out a controller
 * for the repository and report id, and the screen renders that controller's state. Content goes
 * to ReportDetailContent. Every other state goes through reportDetailStateView to an empty-state
 * view, with a retry button only when the view has action text.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportDetailStatus
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * A submitted report's detail, [reason] being the report id the route carries. Loading, a missing
 * id and a failed load each show a state view; a failure offers a retry.
 */
@Composable
fun ReportDetailScreen(
    reportRepository: ReportRepository,
    reason: String,
    onBack: () -> Unit,
) {
    val holder = remember { ReportDetailPresentationStateHolder() }
    val controller = holder.controllerFor(reportRepository, reason)
    val state = controller.state
    // Keyed on both controller and state, so load() runs again every time the state value changes,
    // not just once per controller.
    LaunchedEffect(controller, state) { controller.load() }
    SettingsScaffold(title = "举报详情", onBack = onBack) {
        SettingsPageColumn {
            when (state) {
                is ReportDetailPresentationState.Content -> ReportDetailContent(state.detail)
                else -> {
                    val presentation = reportDetailStateView(state)
                    SettingsEmptyState(
                        icon = if (state is ReportDetailPresentationState.Loading) CozeIcons.refreshCcw else CozeIcons.circleAlert,
                        title = presentation.title,
                        message = presentation.description,
                    )
                    // Of the four states, only LoadFailure maps to non-null action text, so the
                    // retry button appears only after a failed load.
                    presentation.actionText?.let { actionText ->
                        TextButton(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            onClick = controller::retry,
                        ) {
                            Text(actionText)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The when covers all four states with no else. Content is mapped here too, although the screen
 * renders Content through ReportDetailContent instead.
 */
internal fun reportDetailStateView(state: ReportDetailPresentationState): ReportDetailStateViewPresentation = when (state) {
    ReportDetailPresentationState.MissingId -> ReportDetailStateViewPresentation("举报不存在", "未找到该举报记录", null)
    is ReportDetailPresentationState.Loading -> ReportDetailStateViewPresentation("加载中", "正在读取举报详情", null)
    is ReportDetailPresentationState.LoadFailure -> ReportDetailStateViewPresentation("加载失败", "举报详情加载失败", "重试")
    is ReportDetailPresentationState.Content -> ReportDetailStateViewPresentation("举报详情", state.detail.reason, null)
}

@Composable
private fun ReportDetailContent(detail: ReportDetail) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // This when has no else branch. A new ReportDetailStatus value needs its own label here.
        // Note that Approved is labelled as in progress, not approved.
        val status = when (detail.status) {
            ReportDetailStatus.Submitted -> "已提交"
            ReportDetailStatus.Approved -> "处理中"
            ReportDetailStatus.Completed -> "已完成"
        }
        // List order sets display order. A blank value drops its label too, so an empty
        // propertyLoss hides the whole property-loss pair.
        listOf(
            "处理状态" to status,
            "举报对象" to detail.target,
            "举报原因" to detail.reason,
            "财产损失" to detail.propertyLoss,
            "详细描述" to detail.detail,
        ).filter { (_, value) -> value.isNotBlank() }.forEach { (label, value) ->
            Text(text = label, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
            Text(text = value, color = SettingsPrimaryText, style = CozeTokens.Typography.sm14)
        }
    }
}
