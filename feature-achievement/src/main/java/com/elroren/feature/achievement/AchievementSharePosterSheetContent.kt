/*
 * Shows an achievement share-poster sheet: a centred card, a row with save and share buttons, and
 * a close button in the top corner. The card is drawn on screen and, in the same draw pass,
 * recorded into the caller's GraphicsLayer as a 640 px wide, posterHeightPx tall image on a
 * rounded background with an outline. The card reports asset readiness into posterAssetsReady.
 * That flag, together with saving and sharing, decides whether the buttons are enabled. Each
 * button launches a coroutine in the supplied scope that passes the layer, its own flag and the
 * callbacks to savePoster or sharePoster. The caller owns all the state: the flags, the layer and
 * the scope.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless apart from the hoisted MutableStates. posterHeightPx sets the recorded bitmap height
 * and is also passed to the scale-factor helper. posterBackground and posterBorder only colour the
 * recorded poster, never the on-screen card.
 */
@Composable
internal fun AchievementSharePosterSheetContent(
    task: AchievementTaskPresentation,
    badge: AchievementBadgePresentation?,
    consecutiveText: String?,
    technicalReporter: AchievementTechnicalReporter,
    onDismiss: () -> Unit,
    onSavePoster: suspend (ByteArray) -> Result<Unit>,
    onSharePoster: suspend (ByteArray, String) -> Result<Unit>,
    onResult: (String) -> Unit,
    graphicsLayer: GraphicsLayer,
    posterAssetsReady: MutableState<Boolean>,
    saving: MutableState<Boolean>,
    sharing: MutableState<Boolean>,
    scope: CoroutineScope,
    posterHeightPx: Int,
    posterBackground: Color,
    posterBorder: Color,
) {
    // dividerColor is read here, during composition, because the drawBehind lambda below runs in a
    // draw scope rather than a composable one.
    val colorScheme = CozeTheme.colorScheme
    val dividerColor = colorScheme.alphaBlack90
    val tokens = CozeTokens.Spacing
    // The same shape is reused by shadow, clip and border so that all three follow identical
    // 14-unit corners.
    val cornerRadius = RoundedCornerShape(tokens.app(14))
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = tokens.app(16), vertical = tokens.app(24)),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. widthIn before fillMaxWidth lets the card fill the width
        // but never exceed 320. shadow comes before clip so the shadow is not clipped away. The
        // negative offset lifts the card 50 units above centre.
        Box(
            modifier = Modifier
                .offset(y = -tokens.app(50))
                .widthIn(max = tokens.app(320))
                .fillMaxWidth()
                .shadow(
                    elevation = tokens.app(8),
                    shape = cornerRadius
                )
                .clip(cornerRadius)
                .border(tokens.app(1), colorScheme.baseBorder, cornerRadius)
                .background(colorScheme.bg1),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(tokens.app(24)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // onReadyChanged is the only writer of posterAssetsReady shown here. Until it
                // reports true, both buttons stay disabled.
                AchievementSharePosterCard(
                    presentation = task,
                    badge = badge,
                    consecutiveText = consecutiveText,
                    onReadyChanged = { ready -> posterAssetsReady.value = ready },
                    // Records the card into the graphics layer at poster resolution (640 px wide)
                    modifier = Modifier.drawWithContent {
                        // The on-screen card is drawn first and unchanged. Recording is a side
                        // effect that repeats on every draw pass, so the layer always holds the
                        // latest rendering.
                        drawContent()
                        // Skips recording while the card has no measured size, so no poster is
                        // built from an empty or unlaid-out card.
                        if (size.width > 0f && size.height > 0f) {
                            // The factor comes from the helper; this code only uses it to scale
                            // the card uniformly and centre it in the poster.
                            val scaleFactor = achievementPosterScaleFactor(
                                size.width,
                                size.height,
                                posterHeightPx
                            )
                            val scaledWidth = size.width * scaleFactor
                            val scaledHeight = size.height * scaleFactor
                            // Each call replaces the layer's previous recording. Its fixed width
                            // of 640 is why 640 appears in the border and centring maths below.
                            graphicsLayer.record(IntSize(640, posterHeightPx)) {
                                // Fills the whole poster area with a 28 px rounded background
                                // behind the scaled card.
                                drawRoundRect(
                                    color = posterBackground,
                                    cornerRadius = CornerRadius(28f, 28f)
                                )
                                // The outline is inset 1 px on each side, with a size 2 px smaller
                                // and a radius 1 px smaller, so the 1 px stroke follows the
                                // background's rounded edge inside the bitmap.
                                drawRoundRect(
                                    color = posterBorder,
                                    topLeft = Offset(1f, 1f),
                                    size = Size(638f, posterHeightPx - 2f),
                                    cornerRadius = CornerRadius(27f, 27f),
                                    style = Stroke(width = 1f)
                                )
                                // Centres the scaled card. For example, a 320×400 card with factor
                                // 1.5 becomes 480×600; with posterHeightPx 800 the translation is
                                // left 80 and top 100.
                                drawContext.transform.translate(
                                    left = (640f - scaledWidth) / 2f,
                                    top = (posterHeightPx - scaledHeight) / 2f
                                )
                                // The translate is applied directly to the transform, so the
                                // finally block reverses it exactly, even if drawing throws.
                                // withTransform restores its own scale automatically.
                                try {
                                    withTransform({
                                        scale(scaleFactor, scaleFactor, Offset.Zero)
                                    }) {
                                        // The label is required: inside record the receiver is the
                                        // layer's scope, and this call re-draws the card's content
                                        // into the poster.
                                        this@drawWithContent.drawContent()
                                    }
                                } finally {
                                    drawContext.transform.translate(
                                        left = -(640f - scaledWidth) / 2f,
                                        top = -(posterHeightPx - scaledHeight) / 2f
                                    )
                                }
                            }
                        }
                    }
                )
                // The first top padding pushes the row down, drawBehind draws a dashed line (4 on,
                // 4 off) at the top of what remains, and the second padding places the buttons 16
                // below that line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = tokens.app(16))
                        .drawBehind {
                            drawLine(
                                color = dividerColor,
                                start = Offset(0f, 0f),
                                end = Offset(size.width, 0f),
                                strokeWidth = tokens.app(1).toPx(),
                                pathEffect = PathEffect.dashPathEffect(
                                    intervals = floatArrayOf(
                                        tokens.app(4).toPx(),
                                        tokens.app(4).toPx()
                                    ),
                                    phase = 0f
                                )
                            )
                        }
                        .padding(top = tokens.app(16)),
                    horizontalArrangement = Arrangement.spacedBy(tokens.app(8)),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons share the same enabled rule, so save and share cannot be
                    // started while either is running or before the assets are ready.
                    CozeButton(
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Default,
                        enabled = posterAssetsReady.value && !saving.value && !sharing.value,
                        onClick = {
                            scope.launch {
                                // Receives saving and posterAssetsReady by reference rather than
                                // as values, and reports its outcome through onResult.
                                savePoster(
                                    task = task,
                                    technicalReporter = technicalReporter,
                                    onSavePoster = onSavePoster,
                                    saving = saving,
                                    graphicsLayer = graphicsLayer,
                                    posterAssetsReady = posterAssetsReady,
                                    onResult = onResult
                                )
                            }
                        }
                    ) {
                        // Reads the same saving state as the enabled check, so the label and the
                        // disabled state change together.
                        SavePosterButtonLabel(saving = saving)
                    }
                    // Uses the default variant, which visually separates it from the outlined save
                    // button.
                    CozeButton(
                        modifier = Modifier.weight(1f),
                        size = ButtonSize.Default,
                        enabled = posterAssetsReady.value && !saving.value && !sharing.value,
                        onClick = {
                            scope.launch {
                                sharePoster(
                                    task = task,
                                    technicalReporter = technicalReporter,
                                    sharing = sharing,
                                    graphicsLayer = graphicsLayer,
                                    posterAssetsReady = posterAssetsReady,
                                    onSharePoster = onSharePoster,
                                    onResult = onResult
                                )
                            }
                        }
                    ) {
                        ShareButtonLabel(sharing = sharing)
                    }
                }
            }
        }
        // Aligned to the outer padded Box rather than the card, so it sits at the sheet's corner.
        // The clickable area is 24, while the icon inside it is 16.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = tokens.app(8), end = tokens.app(8))
                .size(tokens.app(24))
                .cozeClickable(
                    onClick = onDismiss,
                    role = Role.Button
                ),
            contentAlignment = Alignment.Center
        ) {
            // The content description gives screen readers a label for this icon-only button.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭成就分享海报",
                modifier = Modifier.size(tokens.app(16)),
                tint = colorScheme.text3
            )
        }
    }
}
