package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeButton
import com.elroren.ui.theme.CozeTokens

@Composable
fun UnregisterScreen(
    onBack: () -> Unit,
    onOpenPolicy: () -> Unit,
    authRepository: AuthRepository,
    onOpenCancelWebPage: (CancelAccountWebViewConfig) -> Unit,
    onShowMessage: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The store is rebuilt only when authRepository or scope changes. The previous owner is then
    // cleared by the DisposableEffect below.
    val owner = remember(authRepository, scope) { FeatureStoreOwner(UnregisterStore(scope, authRepository)) }
    // Clearing on dispose stops the store when the screen leaves composition or the owner is
    // replaced, so it does not outlive the screen.
    DisposableEffect(owner) { onDispose { owner.clear() } }
    val store = owner.store
    val uiState by store.state.collectAsState()
    var assetAlertOpen by remember { mutableStateOf(false) }
    var volcanoAlertOpen by remember { mutableStateOf(false) }
    var volcanoCancelledAlertOpen by remember { mutableStateOf(false) }
    var agreed by remember { mutableStateOf(false) }
    var volcanoChecking by remember { mutableStateOf(false) }

    SettingsScaffold(title = "注销扣子账号", onBack = onBack) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // weight(1f) gives the card all remaining height, which keeps the agreement row and
            // button at the bottom.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = settingsCardBackground(),
            ) {
                unregisterAgreementRow(uiState)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            ) {
                // Tapping anywhere on the row toggles agreement, not only the checkbox.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Shifts the agreement row up by two pixels.
                        .graphicsLayer { translationY = -2f }
                        .cozeClickable { agreed = !agreed },
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CozeCheckbox(
                        checked = agreed,
                        onCheckedChange = { agreed = it },
                        size = CheckboxSize.Small,
                        shape = CircleShape,
                    )
                    Text(
                        text = "已阅读并同意 ",
                        color = settingsTertiaryText(),
                        style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                    Text(
                        text = "注销删除协议",
                        color = settingsPrimaryText(),
                        style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium),
                        modifier = Modifier.cozeClickable(onClick = onOpenPolicy),
                    )
                }
                // Submit is gated only by the local agreed flag. That flag is held in remember,
                // not in the store.
                CozeButton(
                    onClick = { store.dispatch(UnregisterIntent.Submit) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    enabled = agreed,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        disabledBackgroundColor = Color(0xFF888684),
                        disabledContentColor = Color.White,
                    ),
                ) {
                    Text(
                        text = unregisterSubmitLabel(uiState),
                        style = CozeTokens.Typography.sm.copy(fontWeight = CozeTokens.Weight.medium),
                    )
                }
            }
        }
    }

    if (assetAlertOpen) {
        AssetAlert(onClose = { assetAlertOpen = false })
    }
    if (volcanoAlertOpen) {
        VolcanoAlert(
            checking = volcanoChecking,
            userInfo = uiState.userInfo,
            onClose = { volcanoAlertOpen = false },
            onConfirm = {
                volcanoChecking = true
                store.dispatch(UnregisterIntent.CheckVolcano)
            },
        )
    }
    if (volcanoCancelledAlertOpen) {
        VolcanoCancelledAlert(
            onClose = {
                volcanoCancelledAlertOpen = false
                store.dispatch(UnregisterIntent.Submit)
            },
        )
    }
    // Store effects drive navigation, the alerts and messages.
    LaunchedEffect(store, onOpenCancelWebPage, onShowMessage) {
        // Collection restarts whenever store or either callback changes. Callers should pass
        // stable lambdas to avoid resubscribing on every recomposition.
        store.effects.collect { effect ->
            when (effect) {
                is UnregisterEffect.OpenCancelWeb -> onOpenCancelWebPage(effect.config)
                // Effects only open alerts. Each flag is cleared by its alert's own onClose.
                UnregisterEffect.ShowAssetAlert -> assetAlertOpen = true
                is UnregisterEffect.ShowVolcanoAlert -> volcanoAlertOpen = true
                UnregisterEffect.VolcanoCancelled -> {
                    // The Volcano alert is closed and replaced by the cancelled alert. Checking is
                    // reset so a later reopen starts idle.
                    volcanoChecking = false
                    volcanoAlertOpen = false
                    volcanoCancelledAlertOpen = true
                }
                is UnregisterEffect.ShowMessage -> {
                    // A message ends any pending Volcano check but leaves the alert open, so the
                    // user can confirm again.
                    volcanoChecking = false
                    onShowMessage(effect.message)
                }
            }
        }
    }
}
