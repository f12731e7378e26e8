/*
 * Draws a modal privacy consent dialog over a dimmed full screen. The dialog has a centered title,
 * agreement text with tappable links that scrolls inside a fixed-height box, and disagree and
 * agree buttons. Link taps are forwarded to onOpenUrl, and each button calls its own callback.
 * While isProcessing is true, both buttons are disabled and the agree label switches to a
 * processing label. The caller owns isProcessing and decides what agreeing or disagreeing does.
 */
package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTokens

@Composable
fun PrivacyConsentHostSurface(
    isProcessing: Boolean,
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    // Remembered so the agreement text keeps its scroll position across recompositions.
    val dialogScrollState = rememberScrollState()
    val tokens = CozeTokens.Spacing
    // Fixed height taken from the spacing tokens, so longer agreement text scrolls inside the box
    // instead of making the dialog taller.
    val dialogInnerScrollHeight = tokens.app(200)
    // A semi-transparent black scrim covers the whole screen, and the 28dp horizontal padding
    // keeps the card away from the screen edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.38f))
            .padding(horizontal = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(loginSurfaceColor)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "欢迎使用扣子",
                modifier = Modifier.fillMaxWidth(),
                color = loginText1,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
            )
            Spacer(Modifier.height(16.dp))
            // Runs from transparent to the card's own surface color, so the overlay blends into
            // the card behind it.
            val dialogScrollGradient = Brush.verticalGradient(
                colors = listOf(Color.Transparent, loginSurfaceColor),
            )
            // The fixed height gives the verticalScroll child a bounded viewport; without it the
            // text would measure at full length and nothing would scroll.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dialogInnerScrollHeight),
            ) {
                // The bottom padding equals the fade height (tokens.s3), so when scrolled to the
                // end the last line sits above the gradient instead of under it.
                AgreementText(
                    text = privacyConsentAnnotatedText(loginText5, loginLinkText),
                    onOpenAgreement = onOpenUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(dialogScrollState)
                        .padding(bottom = tokens.s3),
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.Normal,
                )
                // Fades the bottom edge of the scrollable agreement text into the surface.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(tokens.s3)
                        .background(dialogScrollGradient),
                )
            }
            Spacer(Modifier.height(18.dp))
            // Equal weights of 1f split the row width evenly between the two buttons, with 12dp
            // between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Disagree is also disabled while processing, so neither choice can be tapped
                // until the current one finishes.
                LoginDialogButton(
                    text = "不同意",
                    primary = false,
                    modifier = Modifier.weight(1f),
                    enabled = !isProcessing,
                    onClick = onDisagree,
                )
                // Stays disabled and shows the processing label until isProcessing turns false,
                // which blocks repeated agree taps.
                LoginDialogButton(
                    text = if (isProcessing) "处理中" else "同意",
                    primary = true,
                    modifier = Modifier.weight(1f),
                    enabled = !isProcessing,
                    onClick = onAgree,
                )
            }
        }
    }
}
