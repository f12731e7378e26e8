/*
 * Maps the extension feature's colour roles onto the shared CozeTheme colour scheme, so screens
 * ask for a role such as a warning background instead of a raw palette slot. Every property is a
 * composable getter, so it can only be read during composition. Each read goes back to the current
 * CozeTheme values, so the colours follow light and dark switches.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds no state of its own, and several roles share one slot. For example, surface and card both
 * read bg1, and input and pressedCard both read input, so changing one slot recolours every role
 * that reads it.
 */
object ExtensionTheme {
    val pageBackground: Color @Composable get() = CozeTheme.colorScheme.bg2
    val surface: Color @Composable get() = CozeTheme.colorScheme.bg1
    val card: Color @Composable get() = CozeTheme.colorScheme.bg1
    /**
     * This is the only role that branches on CozeTheme.isDark. Instead of a colour-scheme slot, it
     * picks one of two fixed base palette entries itself.
     */
    val recommendPromptCard: Color @Composable get() = if (CozeTheme.isDark) CozeTokens.Palette.Base.cardDark else CozeTokens.Palette.Base.card
    val input: Color @Composable get() = CozeTheme.colorScheme.input
    val pressedCard: Color @Composable get() = CozeTheme.colorScheme.input
    /**
     * subtleSurface and subtleBorder below read the same alphaBlack95 slot.
     */
    val subtleSurface: Color @Composable get() = CozeTheme.colorScheme.alphaBlack95
    val groupedSurface: Color @Composable get() = CozeTheme.colorScheme.alphaBlack97

    val primaryText: Color @Composable get() = CozeTheme.colorScheme.text1
    val secondaryText: Color @Composable get() = CozeTheme.colorScheme.text2
    val tertiaryText: Color @Composable get() = CozeTheme.colorScheme.text3
    val quaternaryText: Color @Composable get() = CozeTheme.colorScheme.text4
    val mutedText: Color @Composable get() = CozeTheme.colorScheme.text5

    val border: Color @Composable get() = CozeTheme.colorScheme.border2
    val subtleBorder: Color @Composable get() = CozeTheme.colorScheme.alphaBlack95

    /**
     * The action colour reuses the primary text slot, so actions and primary text share one
     * colour.
     */
    val primaryAction: Color @Composable get() = CozeTheme.colorScheme.text1

    val successBackground: Color @Composable get() = CozeTheme.colorScheme.green1
    val successText: Color @Composable get() = CozeTheme.colorScheme.green3
    val successSubtleBackground: Color @Composable get() = CozeTheme.colorScheme.greenLow1
    val successSubtleText: Color @Composable get() = CozeTheme.colorScheme.greenLow3
    val capabilityPanelIconText: Color @Composable get() = CozeTheme.colorScheme.green3

    val warningBackground: Color @Composable get() = CozeTheme.colorScheme.orange1
    val warningText: Color @Composable get() = CozeTheme.colorScheme.orange3
    /**
     * The MCP warning pair reads the same orange slots as warningBackground and warningText, while
     * the agent variant below uses yellow.
     */
    val mcpWarningBackground: Color @Composable get() = CozeTheme.colorScheme.orange1
    val mcpWarningText: Color @Composable get() = CozeTheme.colorScheme.orange3
    val mcpAgentWarningBackground: Color @Composable get() = CozeTheme.colorScheme.yellow1
    val mcpAgentWarningText: Color @Composable get() = CozeTheme.colorScheme.yellow3
    val benefitText: Color @Composable get() = CozeTheme.colorScheme.orangeLow3
    val infoBackground: Color @Composable get() = CozeTheme.colorScheme.blueLow1
    val infoText: Color @Composable get() = CozeTheme.colorScheme.blueLow3
    val capabilityToolIconText: Color @Composable get() = CozeTheme.colorScheme.blue3

    val dangerBackground: Color @Composable get() = CozeTheme.colorScheme.redLow1
    val dangerText: Color @Composable get() = CozeTheme.colorScheme.redLow3
    val destructiveText: Color @Composable get() = CozeTheme.colorScheme.red3

    val purpleBackground: Color @Composable get() = CozeTheme.colorScheme.purpleLow1
    val purpleText: Color @Composable get() = CozeTheme.colorScheme.purpleLow3
    val capabilitySkillIconText: Color @Composable get() = CozeTheme.colorScheme.purple3
    val skillIconBackground: Color @Composable get() = CozeTheme.colorScheme.purple1
    val skillIconText: Color @Composable get() = CozeTheme.colorScheme.purple3
    val pinkBackground: Color @Composable get() = CozeTheme.colorScheme.pinkLow1

    val yellowBackground: Color @Composable get() = CozeTheme.colorScheme.yellowLow1
    val blueBackground: Color @Composable get() = CozeTheme.colorScheme.blueLow1
    val blueText: Color @Composable get() = CozeTheme.colorScheme.blueLow3

    /**
     * Links take brand5, the only role drawn from the brand range.
     */
    val linkText: Color @Composable get() = CozeTheme.colorScheme.brand5
}
