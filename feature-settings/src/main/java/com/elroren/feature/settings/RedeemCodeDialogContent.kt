/*
 * Builds the Compose pieces of a redeem-code dialog: a single-line code field with placeholder,
 * clear icon and error line, a preview of what a code grants, and the primary action button. All
 * state is hoisted, so the caller owns the text, enabled flag, error text and focus requester, and
 * gets edits and the keyboard Done action back through callbacks. The preview takes a
 * RedeemCodePreview and uses its plan level to pick a gradient style, coin image and shadow. It
 * draws that plan card above optional duration and credit rows.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.RedeemCodePreview
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless field: typing only shows if the caller writes the new text back into value from
 * onValueChange. A non-blank errorText does two things: it turns the border red and shows the
 * message under the row.
 */
@Composable
internal fun RedeemCodeInput(
    value: String,
    enabled: Boolean,
    errorText: String,
    placeholder: String = "请输入兑换码",
    focusRequester: FocusRequester,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Blank counts as no error, which matches the isNotBlank check at the bottom, so the red
        // border and the message always appear together.
        val borderColor = when {
            errorText.isBlank() -> SettingsBorderColor
            else -> CozeTokens.Palette.Chromatic.Red.red3
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(44))
                .clip(RoundedCornerShape(10.dp))
                .background(SettingsCardBackground)
                .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text area whatever width the clear icon leaves, so the field
            // narrows when the icon appears. The placeholder and the text field share this Box and
            // overlap, so the hint sits under the cursor and is never part of the value.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // Uses isEmpty, not isBlank, so a value of only spaces already hides the
                // placeholder.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.base16,
                        maxLines = 1,
                    )
                }
                // ImeAction.Done plus the onDone handler let the keyboard submit the code.
                // singleLine keeps Enter from adding a newline.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    enabled = enabled,
                    textStyle = CozeTokens.Typography.base16.copy(color = SettingsPrimaryText),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onDone() }),
                    singleLine = true,
                    cursorBrush = SolidColor(SettingsActionBackground),
                )
            }
            // The clear icon is hidden while the field is disabled, so the code cannot be wiped
            // then. Clearing sends "" through onValueChange, so the caller's state stays the only
            // copy of the text.
            if (value.isNotEmpty() && enabled) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "清空兑换码",
                    modifier = Modifier
                        .size(20.dp)
                        .cozeClickable(color = SettingsPressedBackground, onClick = { onValueChange("") }),
                    tint = SettingsTertiaryText,
                )
            }
        }
        if (errorText.isNotBlank()) RedeemErrorText(errorText)
    }
}

/**
 * Fixed-height card, sized from RedeemPreviewCardMetrics. The text sits on the left and the coin
 * at the top-right corner. The 0.80 alpha sits on the Box itself, so it fades the gradient,
 * border, text and coin together.
 */
@Composable
private fun RedeemPreviewPlanCard(
    preview: RedeemCodePreview,
    coinUrls: Map<Int, String?>?,
    planNames: Map<Int, String>?,
) {
    // The same planLevel also picks the coin resource, URL, shadow color and shadow opacity below,
    // so the gradient and the coin always come from one plan level.
    val style = redeemPreviewCardStyle(preview.planLevel)
    val metrics = RedeemPreviewCardMetrics
    val shape = RoundedCornerShape(metrics.CornerRadius)
    // Stops 0 and 1 spread the style's first and second colors across the whole card at the
    // style's angle.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(metrics.Height)
            .alpha(0.80f)
            .clip(shape)
            .background(
                brush = SubscriptionCardV35AngleGradientBrush(
                    angleDegrees = style.angleDegrees,
                    colors = style.colors,
                    listOf(0f, 1f),
                ),
            )
            .border(
                width = metrics.BorderWidth,
                color = CozeTokens.Palette.Alpha.black90,
                shape = shape,
            )
            .testTag("settings_redeem_preview_card"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The end padding keeps the text from running under the coin drawn at TopEnd. Both lines
        // are one line each and end in an ellipsis when too long.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .padding(
                    start = metrics.HorizontalPadding,
                    end = metrics.TextTrailingSpace,
                ),
            verticalArrangement = Arrangement.spacedBy(metrics.TitleSubtitleSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title comes from redeemPreviewPlanName, which gets the level, the preview's own
            // name and the optional planNames map.
            Text(
                text = redeemPreviewPlanName(preview.planLevel, preview.planName, planNames),
                color = CozeTokens.Palette.Text.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A blank displayName drops the subtitle, leaving only the title centered on the card.
            if (preview.displayName.isNotBlank()) {
                Text(
                    text = preview.displayName,
                    color = CozeTokens.Palette.Alpha.black50,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // The coin is anchored at TopEnd. The negative x offset moves it CoinEnd in from the right
        // edge, and CoinTop moves it down. Its content and image widths come from CoinSize through
        // the shared helpers.
        SubscriptionInclineCoinV35(
            resource = subscriptionCardV35CoinResource(preview.planLevel),
            url = redeemCoinUrl(preview.planLevel, coinUrls),
            width = subscriptionInclineCoinContentWidth(metrics.CoinSize),
            imageWidth = subscriptionInclineCoinImageWidth(metrics.CoinSize),
            height = metrics.CoinSize,
            color = subscriptionCardV35CoinShadowColor(preview.planLevel),
            alpha = subscriptionCardV35CoinShadowOpacity(preview.planLevel),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = -metrics.CoinEnd, y = metrics.CoinTop)
                .testTag("settings_redeem_preview_coin"),
        )
    }
}

/**
 * Shows the plan card, then the detail rows. Labels come from messages. coinUrls and planNames
 * default to null and are passed straight to the plan card.
 */
@Composable
internal fun RedeemPreviewCard(preview: RedeemCodePreview, messages: RedeemCodeMessages = RedeemCodeMessages(), coinUrls: Map<Int, String?>? = null, planNames: Map<Int, String>? = null) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(16)))
            .background(SettingsCardBackground),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        RedeemPreviewPlanCard(preview = preview, coinUrls = coinUrls, planNames = planNames)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.app(2), vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each row appears only when its text is not blank, so a preview with neither value
            // shows just the plan card.
            if (preview.durationText.isNotBlank()) RedeemPreviewRow(messages.durationLabel, preview.durationText)
            // Amount and suffix are joined with no separator. For example, amount "500" with
            // suffix "x" gives "500x", so any space must be in the suffix.
            if (preview.creditAmountText.isNotBlank()) {
                RedeemPreviewRow(
                    messages.creditLabel,
                    "${preview.creditAmountText}${preview.creditAmountSuffix}",
                )
            }
        }
    }
}

/**
 * SpaceBetween pushes the label to the left edge and the value to the right. Only the value has
 * maxLines and an ellipsis, so a long label is not cut.
 */
@Composable
private fun RedeemPreviewRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
        )
        Text(
            text = value,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Maps the plan level to a tone, then to a fixed gradient angle in degrees and two colors (stop 0,
 * stop 1). The when has no else branch and must return a value, so it has to cover every tone; a
 * new tone needs its own case here.
 */
internal fun redeemPreviewCardStyle(planLevel: Int): RedeemPreviewCardStyle {
    val tone = subscriptionCardV35Tone(planLevel)
    return when (tone) {
        SubscriptionCardV35Tone.Free -> RedeemPreviewCardStyle(
            tone = tone,
            angleDegrees = 111f,
            colors = listOf(Color(0xFFDDE0E5), Color(0xFFF7F8F9)),
        )
        SubscriptionCardV35Tone.Blue -> RedeemPreviewCardStyle(
            tone = tone,
            angleDegrees = 103f,
            colors = listOf(Color(0xFFB5D0ED), Color(0xFFF0F6FC)),
        )
        SubscriptionCardV35Tone.Purple -> RedeemPreviewCardStyle(
            tone = tone,
            angleDegrees = 111f,
            colors = listOf(Color(0xFFD2C4E3), Color(0xFFF7F3FC)),
        )
        SubscriptionCardV35Tone.Peach -> RedeemPreviewCardStyle(
            tone = tone,
            angleDegrees = 101f,
            colors = listOf(Color(0xFFEAD4C2), Color(0xFFF9F2EC)),
        )
        SubscriptionCardV35Tone.Indigo -> RedeemPreviewCardStyle(
            tone = tone,
            angleDegrees = 106f,
            colors = listOf(Color(0xFFB7B8E4), Color(0xFFEDEEF7)),
        )
    }
}

/**
 * enabled and loading go straight to the button. hasPreview only changes the label through
 * redeemCodeActionLabel, and onPrimary is called for both labels. fillMaxWidth is appended to the
 * caller's modifier, so the button always fills the width it is given.
 */
@Composable
internal fun RedeemDialogAction(
    hasPreview: Boolean,
    enabled: Boolean,
    loading: Boolean,
    messages: RedeemCodeMessages = RedeemCodeMessages(),
    modifier: Modifier = Modifier,
    onPrimary: () -> Unit,
) {
    CozeButton(
        modifier = modifier.fillMaxWidth(),
        variant = ButtonVariant.Primary,
        size = ButtonSize.Large,
        enabled = enabled,
        loading = loading,
        onClick = onPrimary,
    ) {
        CozeButtonText(redeemCodeActionLabel(hasPreview, messages))
    }
}

/**
 * Uses the same red3 as the input's error border, so the message and the border match.
 */
@Composable
internal fun RedeemErrorText(text: String) {
    Text(
        text = text,
        color = CozeTokens.Palette.Chromatic.Red.red3,
        style = CozeTokens.Typography.sm14,
    )
}
