/*
 * Renders the add-extension panel as a dismissible panel sized from the surrounding constraints,
 * and fills it with AgentExtensionAddPanelContentLambda. The constructor captures the scope
 * choice, candidate content, kind, icons and callbacks, and invoke passes all of them unchanged to
 * the content. onDismiss is shared by the panel and the content, so both close paths call the same
 * callback. The panel is always passed visible = true, so the caller decides whether the panel is
 * shown by whether it calls invoke.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Values are fixed once constructed. cloudPhoneAlertVisible stays a MutableState so the content
 * can read and change a flag that the caller owns.
 */
internal class AgentExtensionAddPanelLambda(
    private val onDismiss: () -> Unit,
    private val spacingUnit: Float,
    private val showTeamScope: Boolean,
    private val scope: ExtensionScope,
    private val onScopeChange: (ExtensionScope) -> Unit,
    private val candidates: AgentExtensionContent,
    private val kind: ExtensionKind,
    private val onRetry: () -> Unit,
    private val isPersonalSpace: Boolean,
    private val onUseInstalled: (ExtensionSummary) -> Unit,
    private val onAdd: (ExtensionSummary) -> Unit,
    private val icons: ExtensionStoreIcons,
    private val benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    private val mutationKey: String?,
    private val renderExtensionImage: @Composable (
        model: String,
        modifier: Modifier,
        onFailure: @Composable () -> Unit,
    ) -> Unit,
    private val cloudPhoneAlertVisible: MutableState<Boolean>,
) {
    @Composable
    @Suppress("NonSkippableComposable")
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        // The status bar inset arrives in pixels, and density converts it to dp so it can be
        // subtracted from maxHeight.
        val statusBarHeight: Dp =
            with(density) { WindowInsets.statusBars.getTop(density).toDp() }
        // 95% of the available height, minus the status bar and a small top gap.
        val panelHeight: Dp = boxScope.maxHeight * 0.95f - statusBarHeight - CozeTokens.Spacing.s2
        // For example, with maxHeight 800dp and a 24dp status bar, the height is 760 - 24 = 736dp,
        // minus the s2 gap.
        val fixedHeight = BasicPanelHeight.Fixed(panelHeight)
        val horizontalPadding: Dp = CozeTokens.Spacing.app(18)
        val panelColor: Color = CozeTheme.colorScheme.bg2
        val scrimColor: Color = CozeTokens.Palette.Alpha.black60
        // Zero content padding lets the content fill the surface. The only horizontal inset comes
        // from panelSurfaceModifier.
        val contentPadding: PaddingValues = PaddingValues(0.dp)
        val topCornerRadius: Dp = 0.dp
        // The handle, close button and panel scrolling are all off, so closing goes through
        // onDismiss and any scrolling is left to the content.
        CozeBasicPanel(
            visible = true,
            onDismiss = onDismiss,
            showIndicator = false,
            showClose = false,
            panelHeight = fixedHeight,
            backgroundColor = panelColor,
            contentScrollable = false,
            contentPadding = contentPadding,
            cornerRadius = topCornerRadius,
            panelSurfaceModifier = Modifier.padding(horizontal = horizontalPadding),
            scrimColor = scrimColor,
            content = {
                AgentExtensionAddPanelContentLambda(
                    spacingUnit = spacingUnit,
                    showTeamScope = showTeamScope,
                    scope = scope,
                    onScopeChange = onScopeChange,
                    candidates = candidates,
                    kind = kind,
                    onRetry = onRetry,
                    isPersonalSpace = isPersonalSpace,
                    onUseInstalled = onUseInstalled,
                    onAdd = onAdd,
                    icons = icons,
                    benefitPresentationResolver = benefitPresentationResolver,
                    mutationKey = mutationKey,
                    renderExtensionImage = renderExtensionImage,
                    onDismiss = onDismiss,
                    cloudPhoneAlertVisible = cloudPhoneAlertVisible,
                )()
            },
        )
    }
}
