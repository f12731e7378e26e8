package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun CodingModelDialog(
    models: List<CodingProjectModel>,
    selectedModelName: String,
    loading: Boolean,
    error: String?,
    onSelectModel: (String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    onDismiss: () -> Unit
) {
    // A selection that is no longer among the models falls back to "Auto"
    val selectedExists = selectedModelName.isBlank() || models.any { it.name == selectedModelName }
    // A blank name already means Auto, so it passes through unchanged. With an empty models list,
    // every non-blank name falls back here.
    val effectiveSelectedModelName = if (selectedExists) selectedModelName else ""
    // Outside clicks and slide-to-close are both disabled, so the close button in the header is
    // the shown way to close the panel.
    CozeBasicPanel(
        open = true,
        onClose = onDismiss,
        modifyPanelHeight = BasicPanelHeight.Fixed(537.dp),
        panelContainerBackgroundColor = settingsCardBackground,
        panelContentPadding = PaddingValues(0.dp),
        panelGap = CozeTokens.Spacing.S6,
        canOutsideClick = false,
        canSlideToClose = false
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)) {
                Text(
                    text = "切换模型",
                    modifier = Modifier.align(Alignment.Center),
                    color = settingsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium
                )
                // This is a 56x32 pill pinned to the end of the header. It sits in the same Box as
                // the centred title, so the title stays centred regardless of the button.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = CozeTokens.Spacing.S3)
                        .width(56.dp)
                        .height(32.dp)
                        .background(settingsSubtleBackground, CircleShape)
                        .cozeClickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭",
                        modifier = Modifier.size(20.dp),
                        tint = settingsPrimaryText
                    )
                }
            }

            when {
                // Loading wins over error, and the model list shows only when neither applies.
                // weight(1f) gives each branch the height left below the 56dp header inside the
                // fixed 537dp panel.
                loading -> CodingModelPanelMessage("模型加载中...", loading = true, modifier = Modifier.weight(1f))
                error != null -> CodingModelPanelMessage(error, modifier = Modifier.weight(1f))
                else -> Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = CozeTokens.Spacing.S3)
                        .padding(bottom = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "内置模型",
                        modifier = Modifier
                            .height(24.dp)
                            .padding(horizontal = CozeTokens.Spacing.S2),
                        color = settingsTertiaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
                    )
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.S2))
                    // Picking Auto reports an empty name, which is the same blank value that
                    // effectiveSelectedModelName treats as Auto.
                    CodingModelRow(
                        title = "Auto",
                        subtitle = "自动选择最优模型",
                        selected = effectiveSelectedModelName.isBlank(),
                        loading = true,
                        onClick = { onSelectModel("") }
                    )
                    // A row with available false stays clickable; only the subtitle changes. What
                    // a click does is decided by resolveCodingWelcomeModelSelection.
                    models.forEach { model ->
                        CodingModelRow(
                            title = model.displayName,
                            subtitle = if (model.available) "" else "当前模型使用人数较多，请切换其他模型或稍作等待",
                            tags = model.tags,
                            selected = model.name == effectiveSelectedModelName,
                            onClick = {
                                when (val selection = resolveCodingWelcomeModelSelection(model)) {
                                    // Only this branch changes the selection. The quota and
                                    // permission outcomes leave the current model as it is, and
                                    // none of the branches dismiss the dialog.
                                    CodingWelcomeModelSelection.Select -> onSelectModel(model.name)
                                    is CodingWelcomeModelSelection.OpenQuotaUpgrade -> onOpenUpgradeDialog(
                                        selection.request,
                                        selection.modelConfigKey
                                    )

                                    // A denied model only shows a toast. The panel stays open so
                                    // another model can be picked.
                                    CodingWelcomeModelSelection.PermissionDenied -> CozeToastManager.showText("当前账号暂无该模型权限")
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
