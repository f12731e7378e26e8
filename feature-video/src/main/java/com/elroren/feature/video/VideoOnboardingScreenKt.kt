/*
 * Shared composables for a demo video onboarding flow: an image tile, a flow footer and a script
 * detail sheet. RemoteImageTile shows a remote image, with a placeholder icon until a painter
 * exists. FlowFooter picks between a notice line, a next or restart button and a skip link based
 * on introShown and isLast, and passes clicks to the caller's onNext and onPrev. ScriptDetailSheet
 * places OnboardingFlowProgress over three ScriptSection cards with fixed text. Nothing here holds
 * state, so the caller owns navigation and the sheet's dismissal.
 */
package com.elroren.feature.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun RemoteImageTile(imageUrl: String, modifier: Modifier = Modifier) {
    // When the painter is null, the else branch below draws a placeholder icon instead of the
    // image.
    val image = rememberCozeImagePainter(imageUrl)
    // The Surface supplies the rounded shape and a subtle background, so the placeholder shows the
    // same tile outline as the image.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsSubtleBackground,
    ) {
        // Crop fills the whole tile and cuts off any overflow, so every tile keeps the size the
        // caller's modifier gives it, whatever the image's aspect ratio.
        if (image != null) {
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The placeholder icon has a fixed 24dp size and is centred, so it does not grow with
            // the tile.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.image,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = SettingsTertiaryText,
                )
            }
        }
    }
}

@Composable
internal fun FlowFooter(
    nextCta: String,
    introShown: Boolean,
    isLast: Boolean,
    onNext: () -> Unit,
    onPrev: () -> Unit,
) {
    // The footer sits on the card background and fills the width, with s2 spacing between the
    // button and the skip link.
    Surface(color = SettingsCardBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Until the flow is done, only the notice line shows. No button or link is composed,
            // so neither onNext nor onPrev can fire.
            if (introShown) {
                // The button is always wired to onNext, so the caller must tell a next step from a
                // restart by its own isLast state.
                CozeButton(
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Large,
                    onClick = onNext,
                ) {
                    // isLast switches the icon and the label together. nextCta is shown only
                    // while the flow is done and this is not the last round.
                    Icon(
                        imageVector = if (isLast) CozeIcons.refreshCw else CozeIcons.arrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    // The spacer keeps a fixed s2 gap between the icon and the label.
                    Spacer(Modifier.width(CozeTokens.Spacing.s2))
                    Text(if (isLast) "再来一段" else nextCta, style = CozeTokens.Typography.base16)
                }
                // On the last round, the skip link is dropped and only the restart button remains,
                // still wired to onNext.
                if (!isLast) {
                    // The skip link is a clickable text that calls onPrev, so the caller decides
                    // where skipping leads.
                    Text(
                        text = "跳过，查看最终结果",
                        modifier = Modifier
                            .fillMaxWidth()
                            .cozeClickable(onClick = onPrev)
                            .padding(vertical = CozeTokens.Spacing.s1),
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                        textAlign = TextAlign.Center,
                    )
                }
            } else {
                // This notice is the only content while introShown is false.
                Text(
                    text = "当前案例项目不消耗个人积分，不支持续聊",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = CozeTokens.Spacing.s2),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
internal fun ScriptDetailSheet(onDismiss: () -> Unit) {
    // Closing the sheet goes only through onDismiss; the sheet keeps no visibility state of its
    // own.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsPageBackground,
    ) {
        // verticalScroll comes before padding, so the padding sits inside the scrolled content and
        // scrolls with it, and long text stays reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s5),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // With activeIndex 1, the bars for steps 0 and 1 are filled and step 1's name is shown
            // in bold, matching the STEP 02 card below.
            OnboardingFlowProgress(steps = OnboardingFlowSteps, activeIndex = 1)
            // Each label's step name matches the entry at the same position in
            // OnboardingFlowSteps.
            ScriptSection(
                label = "STEP 01 / 拟定方向",
                title = "录音制作过程，生成纯人声讲故事短视频",
                footer = "8s × 2 分镜",
            )
            ScriptSection(
                label = "STEP 02 / 分镜与脚本",
                title = "80s 国风闺蜜故事，插画风格，水墨意境",
                footer = "2 场景 · 画面→口播同步",
            )
            ScriptSection(
                label = "STEP 03 / 视频与配音",
                title = "第一人称, 平静叙事",
                footer = "声音：安静朗读 · 豆包大模型",
            )
            // The closing paragraph uses a 24sp line height so wrapped lines stay evenly spaced.
            Text(
                text = "这是媒体方的官方宣传片，我想要一组适合分发的宣传片",
                color = settingsSecondaryText,
                style = CozeTokens.Typography.base16,
                lineHeight = 24.sp,
            )
        }
    }
}

/** The three steps of the demo flow, in the order the script sheet's sections name them. */
internal val OnboardingFlowSteps: List<String> = listOf("拟定方向", "分镜与脚本", "视频与配音")

/** One bar a step; steps up to activeIndex are filled, the step at activeIndex is named in bold. */
@Composable
internal fun OnboardingFlowProgress(steps: List<String>, activeIndex: Int) {
    // Any activeIndex at or past the last index fills every bar but bolds no name. A negative
    // index fills none.
    Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        // Each column gets weight 1f, so with three steps every step takes a third of the row,
        // minus the s2 gaps.
        steps.forEachIndexed { index, step ->
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                // The Surface has no content; it only draws the 4dp rounded bar, with its colour
                // chosen by the step's position.
                Surface(
                    modifier = Modifier.fillMaxWidth().height(4.dp),
                    shape = RoundedCornerShape(2.dp),
                    color = if (index <= activeIndex) SettingsPrimaryText else SettingsBorderColor,
                ) {}
                // Only the active step gets both the primary colour and the medium weight. Earlier
                // steps keep the tertiary colour, even though their bars are filled.
                Text(
                    text = step,
                    color = if (index == activeIndex) SettingsPrimaryText else SettingsTertiaryText,
                    style = if (index == activeIndex) CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium) else CozeTokens.Typography.xs12,
                )
            }
        }
    }
}

/** A card of the script sheet: the step label, its title and a footer line. */
@Composable
internal fun ScriptSection(label: String, title: String, footer: String) {
    // Each card fills the width and stacks its three lines with s2 spacing.
    Surface(color = SettingsCardBackground, shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Text style and colour fall from label to title to footer, so the title stands out.
            Text(text = label, color = SettingsTertiaryText, style = CozeTokens.Typography.xs12)
            Text(text = title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16Medium)
            Text(text = footer, color = settingsSecondaryText, style = CozeTokens.Typography.sm14)
        }
    }
}
