/*
 * Renders the appearance settings page, with a theme illustration above a row of option cards in
 * the fixed order Light, Dark, System. Tapping an enabled card calls updateAppearance, which
 * stores the value being saved in savingAppearance; any non-null value disables every card until
 * the launched save finishes. A successful save goes to onAppearanceChanged, and a failure becomes
 * a SettingsNotice shown by the dialog. The highlighted card comes only from the appearance
 * parameter, so the caller must pass the new value back for the selection to move.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.themeFollowSystem
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.icon_theme_illustration
import torletor.features_settings.generated.resources.icon_theme_illustration_dark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

/**
 * Used both as the scaffold title and as the start of the root content description.
 */
internal const val AppearanceScreenTitle: String = "外观设置"

/**
 * With softWrap false, a label only reaches a second line at an explicit newline, and none of the
 * labels below has one.
 */
internal const val AppearanceOptionLabelMaxLines: Int = 2

/**
 * This width and the height below are passed into the illustration spec, whose aspectRatio sets
 * the image's height from its full width.
 */
private const val ThemeIllustrationWidthPx: Int = 1098

private const val ThemeIllustrationHeightPx: Int = 591

/**
 * Builds a new spec from design tokens on each call: s3 padding around the page, s6 between the
 * illustration and the option row, and s3 between cards.
 */
internal fun appearancePageLayoutSpec(): AppearancePageLayoutSpec =
    AppearancePageLayoutSpec(
        contentPadding = CozeTokens.Spacing.s3,
        verticalSpacing = CozeTokens.Spacing.s6,
        optionSpacing = CozeTokens.Spacing.s3,
    )

/**
 * The border is always drawn at 1.dp, and only its colour changes with selection, so selecting a
 * card does not change its size.
 */
internal fun appearanceOptionCardLayoutSpec(): AppearanceOptionCardLayoutSpec =
    AppearanceOptionCardLayoutSpec(
        contentPadding = CozeTokens.Spacing.s4,
        contentSpacing = CozeTokens.Spacing.s3,
        iconSize = CozeTokens.Spacing.s6,
        borderWidth = 1.dp,
        cornerRadius = CozeTokens.Radius.roundedXl,
    )

internal fun appearanceIllustrationSpec(): AppearanceIllustrationSpec =
    AppearanceIllustrationSpec(
        widthPx = ThemeIllustrationWidthPx,
        heightPx = ThemeIllustrationHeightPx,
    )

/**
 * Sets the left-to-right order of the cards, and its size (3) appears in both content
 * descriptions.
 */
internal val AppearanceOptionOrder: List<SettingsAppearance> = listOf(
    SettingsAppearance.Light,
    SettingsAppearance.Dark,
    SettingsAppearance.System,
)

/** 提供“外观设置”页签，用于切换亮色、暗色或跟随系统主题模式。 */
@Composable
fun AppearanceSettingsScreen(
    appearance: SettingsAppearance,
    saveAppearance: suspend (SettingsAppearance) -> Unit,
    onAppearanceChanged: (SettingsAppearance) -> Unit,
    onBack: () -> Unit,
) {
    // This scope is tied to the composition, so a save still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Holds the value being saved while a save is in flight, and is null otherwise.
    var savingAppearance by remember { mutableStateOf<SettingsAppearance?>(null) }
    // Set by a failed save and cleared to null when the dialog is dismissed.
    var notice by remember { mutableStateOf<SettingsNotice?>(null) }

    SettingsScaffold(
        title = AppearanceScreenTitle,
        onBack = onBack,
    ) {
        val layout = appearancePageLayoutSpec()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .testTag("appearance-settings-root")
                .semantics {
                    // For example, this reads "外观设置，3 个主题选项".
                    contentDescription = "$AppearanceScreenTitle，${AppearanceOptionOrder.size} 个主题选项"
                }
                .padding(layout.contentPadding),
            verticalArrangement = Arrangement.spacedBy(layout.verticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            ThemeIllustration()
            // IntrinsicSize.Max, together with each card's weight(1f) and fillMaxHeight, gives
            // every card an equal width and the height of the tallest card.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .testTag("appearance-settings-options")
                    .semantics {
                        contentDescription = "主题选项，${AppearanceOptionOrder.size} 项"
                    },
                horizontalArrangement = Arrangement.spacedBy(layout.optionSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // Every card is both selected-checked and enabled-checked on each recomposition,
                // so all cards grey out together while a save runs.
                AppearanceOptionOrder.forEach { option ->
                    val selected_state = appearance == option
                    val interaction_enabled = savingAppearance == null
                    // onClick checks savingAppearance again, so a tap that lands before
                    // recomposition disables the card still cannot start a second save.
                    AppearanceOptionCard(
                        appearance = option,
                        selected = selected_state,
                        enabled = interaction_enabled,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        onClick = {
                            if (savingAppearance == null) scope.updateAppearance(
                                saveAppearance = saveAppearance,
                                value = option,
                                onSaving = { setting_state -> savingAppearance = setting_state },
                                onSuccess = onAppearanceChanged,
                                onFailure = { notice_state -> notice = notice_state },
                            )
                        },
                    )
                }
            }
        }
    }

    // Placed outside the scaffold content, so it can be shown over the whole page.
    SettingsNoticeDialog(
        notice = notice,
        onDismiss = { notice = null },
    )
}

/**
 * The modifier order matters. clip comes before background and cozeClickable, so the fill and
 * pressed colour stay inside the rounded shape. padding comes last, so the padded area is still
 * clickable.
 */
@Composable
private fun AppearanceOptionCard(
    appearance: SettingsAppearance,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val layout = appearanceOptionCardLayoutSpec()
    val card_shape = RoundedCornerShape(layout.cornerRadius)
    val content_color = if (enabled) SettingsPrimaryText else SettingsTertiaryText
    val border_color = if (selected) MaterialTheme.colors.primary else Color.Transparent
    Column(
        modifier = modifier
            .clip(card_shape)
            .background(SettingsCardBackground)
            .cozeClickable(
                enabled = enabled,
                color = SettingsPressedBackground,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .border(layout.borderWidth, border_color, card_shape)
            .testTag(AppearanceSettingsTestTags.option(appearance))
            .semantics {
                // For example, a selected Dark card reads "外观选项，暗色，已选中".
                contentDescription = appearanceOptionDescription(
                    appearance = appearance,
                    selected = selected,
                )
                stateDescription = if (selected) "已选中" else "未选中"
                this.selected = selected
                role = Role.RadioButton
                // Disabled cards are marked disabled for accessibility services, in addition to
                // cozeClickable ignoring taps.
                if (!enabled) disabled()
            }
            .padding(layout.contentPadding),
        verticalArrangement = Arrangement.spacedBy(
            layout.contentSpacing,
            Alignment.CenterVertically,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no description of its own because the card's semantics already name the
        // option.
        Icon(
            imageVector = appearance.appearanceIcon,
            contentDescription = null,
            modifier = Modifier.size(layout.iconSize),
            tint = content_color,
        )
        // With overflow set to Clip and softWrap false, a label too long for a narrow card is cut
        // off at the edge instead of wrapping.
        Text(
            text = appearance.appearanceLabel,
            style = CozeTokens.Typography.base16,
            color = content_color,
            textAlign = TextAlign.Center,
            maxLines = AppearanceOptionLabelMaxLines,
            overflow = TextOverflow.Clip,
            softWrap = false,
        )
    }
}

/**
 * Both painters are loaded on every composition, and CozeTheme.isDark picks which one is shown, so
 * the image follows the current theme.
 */
@Composable
private fun ThemeIllustration() {
    val illustration_spec = appearanceIllustrationSpec()
    val light_image = painterResource(Res.drawable.icon_theme_illustration)
    val dark_image = painterResource(Res.drawable.icon_theme_illustration_dark)
    Image(
        painter = if (CozeTheme.isDark) dark_image else light_image,
        contentDescription = ThemeIllustrationSemanticsLabel,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("appearance-settings-illustration")
            .aspectRatio(
                ratio = illustration_spec.aspectRatio,
            ),
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * Also used as the illustration's accessibility description.
 */
internal const val ThemeIllustrationSemanticsLabel: String = "主题插图"

/**
 * The when has no else branch, so adding a SettingsAppearance value without a label here stops the
 * code from compiling.
 */
val SettingsAppearance.appearanceLabel: String
    get() = when (this) {
        SettingsAppearance.Light -> "亮色"
        SettingsAppearance.Dark -> "暗色"
        SettingsAppearance.System -> "跟随系统"
    }

/**
 * This is exhaustive in the same way as appearanceLabel; each option has its own icon.
 */
val SettingsAppearance.appearanceIcon: ImageVector
    get() = when (this) {
        SettingsAppearance.Light -> CozeIcons.sun
        SettingsAppearance.Dark -> CozeIcons.moon
        SettingsAppearance.System -> CozeIcons.sunMoon
    }

/**
 * Matches the card's stateDescription wording, so selection is announced in both the description
 * and the state.
 */
internal fun appearanceOptionDescription(
    appearance: SettingsAppearance,
    selected: Boolean,
): String = "外观选项，${appearance.appearanceLabel}，${if (selected) "已选中" else "未选中"}"

/** 保存所选外观：保存期间标记为保存中，成功后回调，失败时给出提示。 */
private fun CoroutineScope.updateAppearance(
    saveAppearance: suspend (SettingsAppearance) -> Unit,
    value: SettingsAppearance,
    onSaving: (SettingsAppearance?) -> Unit,
    onSuccess: (SettingsAppearance) -> Unit,
    onFailure: (SettingsNotice) -> Unit,
) {
    // onSaving(value) runs before this coroutine is queued; all three cards stay disabled from
    // onSaving(value) until onSaving(null), so two saves never run at once.
    onSaving(value)
    // The launch runs after onSaving(value), so the disabled state is already set when the save
    // begins.
    launch {
        // runCatching turns any Throwable from saveAppearance into the failure branch.
        runCatching {
            saveAppearance(value)
        }.onSuccess {
            // Runs only after saveAppearance returns normally.
            onSuccess(value)
        }.onFailure { failure ->
            onFailure(
                SettingsNotice(
                    title = "保存失败",
                    message = failure.message ?: "请稍后重试",
                ),
            )
        }
        // Runs after either branch, clearing the saving state and enabling the cards again.
        onSaving(null)
    }
}
