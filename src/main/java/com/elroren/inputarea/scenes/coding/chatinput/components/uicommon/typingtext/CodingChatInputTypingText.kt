/*
 * Reveals a string one character per tick inside a single clipped line. A launched effect advances
 * a remembered character count, then sets a played flag that switches the display to the whole
 * text.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.uicommon.typingtext

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.delay

// 打字机风格的文本：逐字显示，播放结束后显示完整文本
@Composable
fun TypingText(
    text: String,
    modifier: Modifier = Modifier,
    charSpeedMillis: Long = 20L,
    style: TextStyle = TextStyle.Default
) {
    var hasPlayed by remember { mutableStateOf(false) }
    // Starts at 0 on first composition because hasPlayed is false then; the effect below makes
    // every later update.
    var visibleCharacters by remember { mutableIntStateOf(if (hasPlayed) text.length else 0) }

    // Keyed on hasPlayed too, so setting it at the end restarts the effect once, which then just
    // sets the count to the full length; after that, a new text appears whole instead of
    // animating.
    LaunchedEffect(text, charSpeedMillis, hasPlayed) {
        if (hasPlayed) {
            visibleCharacters = text.length
            return@LaunchedEffect
        }

        visibleCharacters = 0
        // Empty text skips this loop, and the delay below is then zero, so it is marked played at
        // once.
        for (index in text.indices) {
            delay(charSpeedMillis)
            visibleCharacters = index + 1
        }
        // Holds the finished text as long again as the reveal took before marking it played, e.g.
        // 10 characters at 20 ms: 200 ms of reveal, then 200 ms more.
        delay(text.length * charSpeedMillis)
        hasPlayed = true
    }

    Text(
        text = if (hasPlayed) text else text.take(visibleCharacters),
        modifier = modifier,
        color = CozeTheme.colorScheme.text3,
        overflow = TextOverflow.Clip,
        maxLines = 1,
        style = style,
    )
}
