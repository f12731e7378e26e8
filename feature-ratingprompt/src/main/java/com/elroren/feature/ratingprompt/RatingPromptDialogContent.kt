/*
 * Draws a rating card with a logo, title, one-line subtitle, star row, action button and close
 * button. After a rating of 4 or more it also draws a full-size celebration layer. The caller owns
 * the shared states. The star row is their only writer: it stores the rating in stars, the row's
 * centre in celebrationOrigin, and increments celebrationKey. The celebration layer reads that key
 * as its seed and the centre as its origin. The caller's feedback flag alone picks the button's
 * label and callback, and onActionShown fires only when a new rating maps to a different tracking
 * component.
 */
package com.elroren.feature.ratingprompt

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.rate.CozeRate
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseMuted
import torletor.features_rating_prompt.generated.resources.Res
import torletor.features_rating_prompt.generated.resources.coze_app_logo
import org.jetbrains.compose.resources.painterResource

// Content of the rating prompt dialog, laid out inside a BoxWithConstraints.
internal class RatingPromptDialogContent(
    private val onClose: () -> Unit,
    private val feedback: Boolean,
    private val onFeedback: () -> Unit,
    private val onEncourage: () -> Unit,
    private val onActionShown: (RatingPromptTrackingComponent) -> Unit,
    private val celebrationOrigin: MutableState<Offset>,
    private val stars: MutableIntState,
    private val celebrationKey: MutableIntState,
    ) {
    /**
     * Composes everything into the caller's constraints scope, whose maxWidth sizes the card and
     * whose space the celebration layer fills.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val dialogPadding = 20.dp
        // This spacing is used both above and below the title block, so the card's layout stays
        // symmetric around it.
        val structuralSpacing = 12.dp + ratingPromptStructuralSpacingAdjustment
        val dialogShape = RoundedCornerShape(18.dp)
        // The card width is the available width minus 20dp on each side, kept between 240dp and
        // 310dp. For example, maxWidth 400dp gives 360dp, capped to 310dp. A maxWidth of 260dp
        // gives 220dp, raised to 240dp.
        val dialogWidth = minOf(310.dp, (scope.maxWidth - dialogPadding * 2).coerceAtLeast(240.dp))
        Box(
            modifier = Modifier
                .width(dialogWidth)
                .shadow(elevation = 12.dp, shape = dialogShape)
                .clip(dialogShape)
                .background(CozeTheme.colorScheme.baseMuted)
                .border(width = 0.5.dp, color = Color.White.copy(alpha = 0.20f), shape = dialogShape)
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 20dp top padding keeps the logo clear of the close button that overlays the
            // card's top end corner.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dialogPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(Res.drawable.coze_app_logo),
                    contentDescription = "扣子",
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(16.dp)),
                )
                Spacer(modifier = Modifier.height(structuralSpacing))
                Text(
                    text = "喜欢扣子吗？",
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.cssPx(18, 28).copy(fontWeight = FontWeight.Medium),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(1.dp))
                Text(
                    text = "一起并肩作战这么久，期待听到你的真实感受～",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.cssPx(13, 20),
                    textAlign = TextAlign.Center,
                    softWrap = false,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(structuralSpacing))
                Box(
                    modifier = Modifier.height(32.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CozeRate(
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            val position = coordinates.positionInRoot()
                            // This records the centre of the star row in root pixels. For example,
                            // position (100, 200) with size 176×32 gives (188, 216).
                            celebrationOrigin.value =
                                Offset(
                                    x = position.x + coordinates.size.width / 2f,
                                    y = position.y + coordinates.size.height / 2f,
                                )
                        },
                        value = stars.intValue.toFloat(),
                        onValueChange = { value ->
                            val nextRating = value.toInt()
                            val nextComponent = actionComponent(nextRating)
                            if (nextComponent != actionComponent(stars.intValue)) {
                                // The tracking component is computed for the previous rating
                                // before stars is overwritten below. If the assignment ran first,
                                // both sides would match and nothing would ever be reported. The
                                // new rating is the star value truncated, so 3.5 becomes 3.
                                onActionShown(nextComponent)
                            }
                            stars.intValue = nextRating
                            if (nextRating >= 4) {
                                // Each pick of 4 or more increments the key, even when the rating
                                // is unchanged, so picking 4 and then 5 gives keys 1 and 2 and two
                                // seeds. Picks below 4 leave the key alone.
                                celebrationKey.intValue = celebrationKey.intValue + 1
                            }
                        },
                        starSize = 24.dp,
                        starSpacing = 8.dp,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp + ratingPromptStructuralSpacingAdjustment))
                // The click target depends only on the feedback flag, not on the stars currently
                // shown.
                CozeButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    size = ButtonSize.Large,
                    shape = RoundedCornerShape(12.dp),
                    onClick = if (feedback) onFeedback else onEncourage,
                ) {
                    RatingPromptButtonLabel(feedback = feedback)
                }
                }
                // The close button is declared after the Column inside the same Box, so it draws
                // on top of it at the top end corner.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(CozeTheme.colorScheme.alphaBlack80)
                        .cozeClickable(onClick = onClose),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭",
                        modifier = Modifier.size(12.dp),
                        tint = Color.White,
                    )
                }
            }
        // A key of 0 means no rating of 4 or more has been picked yet. The layer is emitted after
        // the card, filling the caller's space, and it reads the origin last stored by the star
        // row.
        if (celebrationKey.intValue > 0) {
            RatingCelebration(
                seed = celebrationKey.intValue,
                tapOrigin = celebrationOrigin.value,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** The action button's label: feedback for a low rating, a store review for a high one. */
@Composable
internal fun RatingPromptButtonLabel(feedback: Boolean) {
    // The label is kept to one line so it fits the fixed 44dp button height.
    Text(
        text = if (feedback) "提点建议" else "去应用商店鼓励一下",
        color = Color.White,
        style = CozeTokens.Typography.cssPx(16, 24).copy(fontWeight = FontWeight.Medium),
        maxLines = 1,
    )
}
