/*
 * Shows a first-entry promotion card for listening inside a CozeOverlay, which owns visibility,
 * the scrim and click-outside dismissal. The card stacks a cropped hero image with a round close
 * button layered over it, then a title, a bulleted feature list and a full-width start button. The
 * caller drives two flags. `visible` shows or hides the overlay. `starting` puts the button into
 * its loading state and disables the close button, while the overlay's outside-click dismissal
 * stays enabled. `onDismiss` is wired to both the overlay and the close button, and `onStart` only
 * to the button.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_first_entry_promo
import org.jetbrains.compose.resources.painterResource

/**
 * Each entry becomes one bullet row, in list order. An empty list would leave only the title and
 * the button.
 */
private val FirstEntryPromotionFeatures =
  listOf(
    "Agent 全程旁听，实时转写",
    "会中随时提问，即问即答",
    "会后生成纪要，记录待办",
    "待办一键转发，agent持续跟进",
  )

/**
 * Used both as the visible title and as the pane title in semantics, so accessibility services
 * announce the same text the user sees.
 */
private const val FirstEntryPromotionTitle = "开启旁听录音，会议内容自动沉淀"

@Composable
internal fun ListeningFirstEntryPromotionDialog(
  visible: Boolean,
  starting: Boolean,
  onDismiss: () -> Unit,
  onStart: () -> Unit,
) {
  val colors = CozeTheme.colorScheme
  CozeOverlay(
    visible = visible,
    onDismiss = onDismiss,
    scrimColor = Color(0x4D0A0A0A),
    dismissOnOverlayClick = true,
  ) {
    // Clip comes before background so the fill stays inside the rounded corners. Padding comes
    // after background, so the 3-unit inset around the hero shows the card colour.
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(18))
    Column(
      modifier = Modifier
        .width(CozeTokens.Spacing.app(310))
        .clip(shape)
        .background(colors.bg1)
        .testTag("listening-first-entry-promotion-card")
        .padding(CozeTokens.Spacing.app(3))
        .semantics {
          paneTitle = FirstEntryPromotionTitle
        },
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // In a Box, later children draw over earlier ones, so the close button declared after the
      // hero sits on top of it.
      Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        ListeningFirstEntryPromotionHero()
        // Padding is applied before size, so the 24-unit circle sits 9 units in from the hero's
        // top and end edges. Clip comes before clickable, so the touch ripple stays round. The
        // button is disabled while `starting`, so a tap cannot dismiss the card mid-start.
        Box(
          modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(
              top = CozeTokens.Spacing.app(9),
              end = CozeTokens.Spacing.app(9),
            )
            .size(CozeTokens.Spacing.app(24))
            .clip(CircleShape)
            .background(colors.alphaBlack60)
            .clickable(enabled = !starting, onClick = onDismiss),
          contentAlignment = Alignment.Center,
        ) {
          Icon(
            imageVector = CozeIcons.x,
            contentDescription = "关闭旁听录音引导",
            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
            tint = Color.White,
          )
        }
      }
      Column(
        modifier = Modifier.padding(
          start = CozeTokens.Spacing.app(8),
          top = CozeTokens.Spacing.app(12),
          end = CozeTokens.Spacing.app(8),
          bottom = CozeTokens.Spacing.app(8),
        ),
      ) {
        // With maxLines = 1, any title wider than the card's content width is cut off rather than
        // wrapped.
        Text(
          text = FirstEntryPromotionTitle,
          color = colors.text1,
          fontSize = 18.sp,
          fontWeight = FontWeight.Medium,
          lineHeight = 28.sp,
          maxLines = 1,
        )
        Column(modifier = Modifier.padding(top = CozeTokens.Spacing.app(8))) {
          FirstEntryPromotionFeatures.forEach { feature ->
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top,
            ) {
              // The bullet uses the same font size and line height as its feature text. With top
              // alignment, it lines up with the first line when a feature wraps.
              Text(
                text = "•",
                modifier = Modifier.padding(end = CozeTokens.Spacing.app(8)),
                color = colors.text3,
                fontSize = 16.sp,
                lineHeight = 24.sp,
              )
              Text(
                text = feature,
                color = colors.text3,
                fontSize = 16.sp,
                lineHeight = 24.sp,
              )
            }
          }
        }
        // `loading` mirrors `starting`, the same flag that disables the close button above.
        CozeButton(
          modifier = Modifier
            .padding(top = CozeTokens.Spacing.app(16))
            .fillMaxWidth(),
          size = ButtonSize.Large,
          loading = starting,
          shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
          onClick = onStart,
        ) {
          Text("开启旁听录音")
        }
      }
    }
  }
}

@Composable
private fun ListeningFirstEntryPromotionHero() {
  // A null contentDescription marks the image as decorative. Crop fills the fixed 172-unit height
  // by trimming edges instead of letterboxing.
  Image(
    painter = painterResource(Res.drawable.listening_first_entry_promo),
    contentDescription = null,
    modifier = Modifier
      .fillMaxWidth()
      .height(CozeTokens.Spacing.app(172))
      .clip(RoundedCornerShape(CozeTokens.Spacing.app(16))),
    contentScale = ContentScale.Crop,
  )
}
