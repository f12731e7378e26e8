/*
 * Renders a bottom panel for buying extra points. PointsV35TopUpDialog collects the coordinator's
 * state and passes each snapshot to the stateless PointsV35TopUpDialogContent, which shows one
 * body: an upgrade prompt, a spinner, an error with retry, an empty message, or a three-column SKU
 * grid. A purchase footer is added only when SKUs have loaded and the list is not empty. User
 * actions leave as callbacks that the dialog binds to coordinator methods, so state changes happen
 * in the coordinator and the UI re-renders from the new state. A separate agreement panel can be
 * shown alongside, and both panels hide whenever either the caller's visible flag or the state's
 * visible flag is false.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.activity_reward_coin_tilted
import org.jetbrains.compose.resources.painterResource

/**
 * Holds no state of its own. Every tap is reported through a callback and only shows on screen
 * once the caller supplies a new state. The body and the footer are gated by separate checks on
 * the same state fields.
 */
@Composable
fun PointsV35TopUpDialogContent(
    state: PointsV35TopUpDialogState,
    onSelectSku: (String) -> Unit,
    onAgreementChecked: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onOpenUpgrade: () -> Unit,
    onRetry: () -> Unit,
    onPurchase: () -> Unit,
) {
    // The outer column is capped at 655dp and the scroll box below at 475dp. The footer is a
    // sibling of that box, not inside it, so it stays below the scrolling area instead of
    // scrolling away with the grid.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(max = 655.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only this box scrolls. rememberScrollState keeps the scroll position across
        // recompositions for as long as this box stays in composition.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(max = 475.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = CozeTokens.Spacing.s3),
            contentAlignment = Alignment.TopStart,
        ) {
            // The branch order sets priority: permission first, then load status, then emptiness.
            // For example, a user with canBuyPoints false sees the upgrade prompt even when
            // skuLoadState is Failed.
            when {
                !state.canBuyPoints ->
                    PointsV35TopUpUpgradePrompt(onUpgrade = onOpenUpgrade)
                // NotLoaded and Loading both show the spinner, so nothing blank appears before
                // loading starts.
                state.skuLoadState == PointsV35TopUpSkuLoadState.NotLoaded ||
                    state.skuLoadState == PointsV35TopUpSkuLoadState.Loading ->
                    PointsV35TopUpLoading()
                // A null message is turned into "", and PointsV35TopUpError then swaps it for its
                // default text through ifBlank.
                state.skuLoadState == PointsV35TopUpSkuLoadState.Failed ->
                    PointsV35TopUpError(
                        message = state.loadErrorMessage ?: "",
                        onRetry = onRetry,
                    )
                // Reached only after the NotLoaded, Loading and Failed states are ruled out. In
                // the grid below, cells are disabled while purchasing, so the selection cannot
                // change during a purchase.
                state.skus.isEmpty() ->
                    PointsV35TopUpEmpty()
                else ->
                    PointsV35TopUpSkuGrid(
                        skus = state.skus,
                        selectedSkuId = state.selectedSkuId,
                        enabled = !state.purchasing,
                        onSelectSku = onSelectSku,
                    )
            }
        }
        // The footer has its own gate and requires skuLoadState to be exactly Loaded with a
        // non-empty list, matching the case where the grid is shown.
        if (state.canBuyPoints && state.skuLoadState == PointsV35TopUpSkuLoadState.Loaded && state.skus.isNotEmpty()) {
            // Whether the purchase button is enabled is taken from state.canSubmitPurchase, not
            // worked out here, so any rule that changes it belongs in the state type.
            PointsV35TopUpFooter(
                agreementChecked = state.agreementChecked,
                purchasing = state.purchasing,
                canSubmit = state.canSubmitPurchase,
                errorMessage = state.purchaseErrorMessage,
                onAgreementChecked = onAgreementChecked,
                onOpenAgreement = onOpenAgreement,
                onPurchase = onPurchase,
            )
        }
    }
}

/**
 * Connects a coordinator to the stateless content. visible defaults to true, and onOpenAgreement
 * defaults to a no-op, so agreement links do nothing unless the caller supplies a handler.
 */
@Composable
fun PointsV35TopUpDialog(
    coordinator: PointsV35TopUpCoordinator,
    onOpenUpgrade: () -> Unit,
    visible: Boolean = true,
    onOpenAgreement: (String, String) -> Unit = { _, _ -> },
) {
    // collectAsState recomposes on each new state value. Because state is a delegated property,
    // the lambdas below read the latest snapshot when they run, not the one from when they were
    // created.
    val state by coordinator.state.collectAsState()
    // Both flags must be true. With visible = true but state.visible = false, the main panel and
    // the agreement panel are both hidden.
    val effectiveVisible = visible && state.visible

    // The title falls back to a default text when there is no request or no request type. The
    // close description uses the same fallback inside its sentence.
    CozeBasicPanel(
        visible = effectiveVisible,
        onCloseAction = coordinator::dismiss,
        modifier = Modifier.testTag("points-v35-top-up-panel"),
        title = state.request?.type?.dialogTitle ?: "增购积分",
        closeContentDescription = "关闭${state.request?.type?.dialogTitle ?: "增购积分"}弹窗",
        panelColor = BasicPanelColor.Grey,
        contentScrollable = false,
        contentPadding = PaddingValues(0.dp),
        dismissible = { !state.purchasing },
        onDismiss = {
            if (!state.purchasing) {
                // Dismissal is guarded twice. dismissible tells the panel not to allow dismissing
                // while purchasing, and this check ignores any dismiss that still arrives during a
                // purchase.
                coordinator.dismiss()
            }
        },
    ) {
        // The footer's agreement link opens only the first entry of subscriptionAgreements,
        // passing its title and url. first() needs that list to hold at least one entry.
        PointsV35TopUpDialogContent(
            state = state,
            onSelectSku = coordinator::selectSku,
            onAgreementChecked = coordinator::setAgreementChecked,
            onOpenAgreement = {
                val agreement = subscriptionAgreements.first()
                onOpenAgreement(agreement.title, agreement.url)
            },
            onOpenUpgrade = onOpenUpgrade,
            onRetry = coordinator::retry,
            onPurchase = coordinator::requestPurchase,
        )
    }
    // The agreement panel is a sibling of the main panel, not its child. Its visibility also
    // requires effectiveVisible, so hiding the dialog hides it too.
    PointsV35TopUpAgreementPanel(
        visible = effectiveVisible && state.agreementPromptVisible,
        onDismiss = coordinator::dismissAgreement,
        onOpenAgreement = onOpenAgreement,
        onConfirm = coordinator::confirmAgreement,
    )
}

/**
 * The loading, error, empty and upgrade placeholders all use a fixed 280dp height, so moving
 * between these states does not change the body height.
 */
@Composable
private fun PointsV35TopUpLoading() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(280.dp)
                .testTag("points-v35-top-up-loading"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The spinner is 28dp, the same size as the icons in the other placeholders.
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            strokeWidth = 2.dp,
            color = CozeTheme.colorScheme.text1,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "正在加载积分商品",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Shows a load failure and offers a retry. The message is the state's load error, or "" when the
 * state has none.
 */
@Composable
private fun PointsV35TopUpError(
    message: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(280.dp)
                .testTag("points-v35-top-up-error"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.circleAlert,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = CozeTheme.colorScheme.text3,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        // ifBlank covers both an empty message and one that is only whitespace, such as the ""
        // produced by the null fallback above.
        Text(
            text = message.ifBlank { "积分商品加载失败，请重试" },
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        // onRetry is passed straight through to the coordinator's retry, so whatever retrying
        // resets happens there.
        CozeButton(
            modifier = Modifier.testTag("points-v35-top-up-retry"),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Default,
            onClick = onRetry,
        ) {
            CozeButtonText("重试")
        }
    }
}

/**
 * Shown for a completed load that returned no SKUs. Unlike the error view, it offers no action.
 */
@Composable
private fun PointsV35TopUpEmpty() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(280.dp)
                .testTag("points-v35-top-up-empty"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = CozeIcons.commerceStar,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = CozeTheme.colorScheme.text3,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "暂无可增购积分商品",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Shown when canBuyPoints is false. Its button calls the caller's onOpenUpgrade, not any
 * coordinator method.
 */
@Composable
private fun PointsV35TopUpUpgradePrompt(
    onUpgrade: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(280.dp)
                .testTag("points-v35-top-up-upgrade-prompt"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Color.Unspecified leaves the icon's own colours untouched instead of tinting it like the
        // other placeholders.
        Icon(
            imageVector = CozeIcons.diamondFillBrown,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "当前版本不支持增购积分",
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            color = CozeTheme.colorScheme.text2,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s1))
        Text(
            text = "如要增购积分，请先升级套餐",
            style = CozeTokens.Typography.xs12,
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s3))
        CozeButton(
            modifier = Modifier.testTag("points-v35-top-up-upgrade"),
            variant = ButtonVariant.Outline,
            size = ButtonSize.Default,
            onClick = onUpgrade,
        ) {
            CozeButtonText("升级")
        }
    }
}

/**
 * Lays out the SKUs in rows of three, followed by the notice texts. Tapping a cell reports its
 * goodsId.
 */
@Composable
private fun PointsV35TopUpSkuGrid(
    skus: List<CreditTopUpSku>,
    selectedSkuId: String?,
    enabled: Boolean,
    onSelectSku: (String) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(3) splits the list into rows of at most three; for example, 7 SKUs become rows
        // of 3, 3 and 1.
        skus.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // A cell is selected when its goodsId equals selectedSkuId. A null id matches no
                // cell, and SKUs that share a goodsId are highlighted together.
                row.forEach { sku ->
                    PointsV35TopUpSkuCell(
                        sku = sku,
                        selected = sku.goodsId == selectedSkuId,
                        enabled = enabled,
                        onClick = { onSelectSku(sku.goodsId) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // Fill an incomplete last row so cells keep equal widths.
                repeat(3 - row.size) {
                    // With 7 SKUs the last row holds 1 cell plus 2 spacers, each with weight 1f,
                    // so that cell still takes a third of the row.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
        // The notice sits inside the scroll box, so it scrolls together with the grid.
        Text(
            text = "温馨提示：积分不可兑换会员，不可转赠，也不可提现；积分充值后有效期为 1 年，不支持退款或换为人民币",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text3,
        )
        Text(
            text = "积分规则",
            style = CozeTokens.Typography.sm14.copy(textDecoration = TextDecoration.Underline),
            color = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Draws one selectable SKU card. The caller passes the weight modifier that sets the card's share
 * of the row.
 */
@Composable
private fun PointsV35TopUpSkuCell(
    sku: CreditTopUpSku,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same shape is used for the surface's background and its border.
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    // The caller's modifier comes first, so the row weight applies before the minimum height, test
    // tag, semantics and click handling.
    Surface(
        modifier =
            modifier
                .heightIn(min = 92.dp)
                .testTag(PointsV35TopUpTestTags.sku(sku.goodsId))
                .semantics {
                    role = Role.Button
                    // Screen readers hear the quantity and the raw priceText together. This uses
                    // priceText as given, not the "-" fallback shown on screen.
                    contentDescription = "${sku.quantity}积分，${sku.priceText}"
                }
                .cozeClickable(
                    enabled = enabled,
                    onClick = onClick,
                ),
        shape = shape,
        color =
            if (selected) {
                CozeTheme.colorScheme.bg1
            } else {
                CozeTheme.colorScheme.alphaBlack97
            },
        border =
            if (selected) {
                // A selected card gets the bg1 background and a 1.5dp text1 border. An unselected
                // card gets alphaBlack97 and no border.
                BorderStroke(1.5.dp, CozeTheme.colorScheme.text1)
            } else {
                null
            },
    ) {
        Column(
            modifier =
                Modifier.padding(
                    horizontal = CozeTokens.Spacing.s2,
                    vertical = CozeTokens.Spacing.s3,
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The coin image has no description because the card's semantics already describe it.
            Image(
                painter = painterResource(Res.drawable.activity_reward_coin_tilted),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Text(
                text = sku.quantity,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                color = CozeTheme.colorScheme.text1,
            )
            // A blank price shows as "-" so the card's layout does not collapse.
            Text(
                text = sku.priceText.ifBlank { "-" },
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text2,
            )
        }
    }
}

/**
 * Shows an optional error, the purchase button and the agreement row. Every control in it is
 * disabled or set to loading while a purchase runs.
 */
@Composable
private fun PointsV35TopUpFooter(
    agreementChecked: Boolean,
    purchasing: Boolean,
    canSubmit: Boolean,
    errorMessage: String?,
    onAgreementChecked: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onPurchase: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = CozeTokens.Spacing.s3,
                    vertical = CozeTokens.Spacing.s3,
                ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The error line appears whenever purchaseErrorMessage is non-null, so an empty string
        // still renders an empty Text.
        errorMessage?.let {
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth(),
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.red3,
                textAlign = TextAlign.Center,
            )
        }
        // Whether the button is enabled comes only from canSubmit. purchasing drives the button's
        // loading look and its label.
        CozeButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("points-v35-top-up-purchase"),
            variant = ButtonVariant.Primary,
            size = ButtonSize.Large,
            enabled = canSubmit,
            loading = purchasing,
            onClick = onPurchase,
        ) {
            CozeButtonText(if (purchasing) "购买中" else "确认增购")
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The checkbox and the agreement text are both disabled while purchasing, so the
            // agreement choice cannot change during a purchase.
            CozeCheckbox(
                checked = agreementChecked,
                onCheckedChange = onAgreementChecked,
                modifier = Modifier.testTag("points-v35-top-up-agreement"),
                enabled = !purchasing,
                variant = CheckboxVariant.Square,
            )
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s1))
            // Tapping this text calls onOpenAgreement; it does not toggle the checkbox.
            Text(
                text = "支付即代表同意《扣子付费协议（含自动续费条款）》",
                modifier =
                    Modifier.cozeClickable(
                        enabled = !purchasing,
                        onClick = onOpenAgreement,
                    ),
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.text3,
            )
        }
    }
}

/**
 * Adapts SubscriptionAgreementPanel's per-agreement callback to a (title, url) pair and attaches
 * test tags to the panel and its confirm button.
 */
@Composable
fun PointsV35TopUpAgreementPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    onOpenAgreement: (String, String) -> Unit,
    onConfirm: () -> Unit,
) {
    // The panel gets the whole subscriptionAgreements list, whereas the footer link opens only its
    // first entry.
    SubscriptionAgreementPanel(
        visible = visible,
        agreements = subscriptionAgreements,
        onDismiss = onDismiss,
        onOpenAgreement = { agreement -> onOpenAgreement(agreement.title, agreement.url) },
        onConfirm = onConfirm,
        modifier = Modifier.testTag("points-v35-top-up-agreement-panel"),
        confirmButtonModifier = Modifier.testTag("points-v35-top-up-agreement-confirm"),
    )
}
