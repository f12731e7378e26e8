/*
 * Renders a scrollable catalogue of the design-system palette so every color can be checked by
 * eye. ColorShowcasePage builds a fixed list of ColorGroup values, each a title plus ColorItem
 * name/color pairs, reading colors from CozeTokens, MaterialTheme.colors and
 * CozeTheme.colorScheme, including the imported extension properties such as baseAccent and
 * baseMuted. A LazyColumn emits one section per group, and every ColorItem in a section is passed
 * to the private ColorSwatch, which draws a rounded, bordered square above its label. Nothing is
 * remembered or mutated: the page is a pure function of the current theme, and the group list is
 * rebuilt whenever the composable body runs.
 */
package com.elroren.ui.showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent
import com.elroren.ui.theme.baseAccentForeground
import com.elroren.ui.theme.baseBorder
import com.elroren.ui.theme.baseMuted
import com.elroren.ui.theme.baseMutedForeground

/**
 * 颜色展示页面
 * 显示所有设计系统中定义的颜色
 */
@Composable
fun ColorShowcasePage(modifier: Modifier = Modifier) {
    // Read once at the top and reused by every group below, so all scheme-based swatches in one
    // composition pass come from the same scheme object; ColorSwatch reads CozeTheme.colorScheme
    // again on its own for its border and label colors.
    val colorScheme = CozeTheme.colorScheme
    
    // The list's order is the on-screen order, top to bottom, and there are 29 groups. Labels are
    // display text only and need not be unique: "Outline" appears in both Base Colors (baseBorder)
    // and Special (outline), and border2 is shown twice, as OutlineVariant and Border2. The first
    // group takes its values straight from CozeTokens rather than from colorScheme. Base Colors
    // mixes MaterialTheme.colors with scheme extensions, so that group shows both sources side by
    // side. Adding a color means adding a ColorItem here; no other code has to change.
    val colorGroups = listOf(
            // cozeSpace Figma Token 颜色
            ColorGroup(
                title = "CozeSpace Figma Tokens",
                colors = listOf(
                    ColorItem("base/background", CozeTokens.Base.background),
                    ColorItem("base/secondary", CozeTokens.Base.secondary),
                    ColorItem("sidebar/fg", CozeTokens.Base.sidebarForeground),
                    ColorItem("fg/plus", CozeTokens.Fg.cozFgPlus),
                    ColorItem("text-1", CozeTokens.CozeSpace.Text.text1),
                    ColorItem("text-2", CozeTokens.CozeSpace.Text.text2),
                    ColorItem("text-3", CozeTokens.CozeSpace.Text.text3),
                    ColorItem("text-5", CozeTokens.CozeSpace.Text.text5),
                    ColorItem("blue/600", CozeTokens.TailwindColors.Blue.c600),
                )
            ),
            ColorGroup(
                title = "Base Colors",
                colors = listOf(
                    ColorItem("Primary", MaterialTheme.colors.primary),
                    ColorItem("OnPrimary", MaterialTheme.colors.onPrimary),
                    ColorItem("Secondary", MaterialTheme.colors.secondary),
                    ColorItem("OnSecondary", MaterialTheme.colors.onSecondary),
                    ColorItem("Accent", colorScheme.baseAccent),
                    ColorItem("OnAccent", colorScheme.baseAccentForeground),
                    ColorItem("Background", MaterialTheme.colors.background),
                    ColorItem("OnBackground", MaterialTheme.colors.onBackground),
                    ColorItem("Surface", MaterialTheme.colors.surface),
                    ColorItem("OnSurface", MaterialTheme.colors.onSurface),
                    ColorItem("SurfaceVariant", colorScheme.baseMuted),
                    ColorItem("OnSurfaceVariant", colorScheme.baseMutedForeground),
                    ColorItem("Error", MaterialTheme.colors.error),
                    ColorItem("OnError", MaterialTheme.colors.onError),
                    ColorItem("Outline", colorScheme.baseBorder),
                    ColorItem("OutlineVariant", colorScheme.border2)
                )
            ),
            ColorGroup(
                title = "Brand Colors",
                colors = listOf(
                    ColorItem("Brand1", colorScheme.brand1),
                    ColorItem("Brand2", colorScheme.brand2),
                    ColorItem("Brand3", colorScheme.brand3),
                    ColorItem("Brand4", colorScheme.brand4),
                    ColorItem("Brand5", colorScheme.brand5),
                    ColorItem("Brand6", colorScheme.brand6),
                    ColorItem("Brand7", colorScheme.brand7)
                )
            ),
            ColorGroup(
                title = "Text Colors",
                colors = listOf(
                    ColorItem("Text1", colorScheme.text1),
                    ColorItem("Text2", colorScheme.text2),
                    ColorItem("Text3", colorScheme.text3),
                    ColorItem("Text4", colorScheme.text4),
                    ColorItem("Text5", colorScheme.text5)
                )
            ),
            ColorGroup(
                title = "Grey Fill",
                colors = listOf(
                    ColorItem("GreyFill1", colorScheme.greyFill1),
                    ColorItem("GreyFill2", colorScheme.greyFill2),
                    ColorItem("GreyFill3", colorScheme.greyFill3)
                )
            ),
            ColorGroup(
                title = "Brand Purple Fill",
                colors = listOf(
                    ColorItem("BrandPurple1", colorScheme.brandPurpleFill1),
                    ColorItem("BrandPurple2", colorScheme.brandPurpleFill2),
                    ColorItem("BrandPurple3", colorScheme.brandPurpleFill3)
                )
            ),
            ColorGroup(
                title = "Border",
                colors = listOf(
                    ColorItem("Border1", colorScheme.border1),
                    ColorItem("Border2", colorScheme.border2),
                    ColorItem("Border3", colorScheme.border3)
                )
            ),
            ColorGroup(
                title = "Red",
                colors = listOf(
                    ColorItem("Red1", colorScheme.red1),
                    ColorItem("Red2", colorScheme.red2),
                    ColorItem("Red3", colorScheme.red3)
                )
            ),
            ColorGroup(
                title = "Orange",
                colors = listOf(
                    ColorItem("Orange1", colorScheme.orange1),
                    ColorItem("Orange2", colorScheme.orange2),
                    ColorItem("Orange3", colorScheme.orange3)
                )
            ),
            ColorGroup(
                title = "Yellow",
                colors = listOf(
                    ColorItem("Yellow1", colorScheme.yellow1),
                    ColorItem("Yellow2", colorScheme.yellow2),
                    ColorItem("Yellow3", colorScheme.yellow3)
                )
            ),
            ColorGroup(
                title = "Green",
                colors = listOf(
                    ColorItem("Green1", colorScheme.green1),
                    ColorItem("Green2", colorScheme.green2),
                    ColorItem("Green3", colorScheme.green3)
                )
            ),
            ColorGroup(
                title = "Blue",
                colors = listOf(
                    ColorItem("Blue1", colorScheme.blue1),
                    ColorItem("Blue2", colorScheme.blue2),
                    ColorItem("Blue3", colorScheme.blue3)
                )
            ),
            ColorGroup(
                title = "Indigo",
                colors = listOf(
                    ColorItem("Indigo1", colorScheme.indigo1),
                    ColorItem("Indigo2", colorScheme.indigo2),
                    ColorItem("Indigo3", colorScheme.indigo3)
                )
            ),
            ColorGroup(
                title = "Purple",
                colors = listOf(
                    ColorItem("Purple1", colorScheme.purple1),
                    ColorItem("Purple2", colorScheme.purple2),
                    ColorItem("Purple3", colorScheme.purple3)
                )
            ),
            ColorGroup(
                title = "Pink",
                colors = listOf(
                    ColorItem("Pink1", colorScheme.pink1),
                    ColorItem("Pink2", colorScheme.pink2),
                    ColorItem("Pink3", colorScheme.pink3)
                )
            ),
            ColorGroup(
                title = "Red Low",
                colors = listOf(
                    ColorItem("RedLow1", colorScheme.redLow1),
                    ColorItem("RedLow2", colorScheme.redLow2),
                    ColorItem("RedLow3", colorScheme.redLow3)
                )
            ),
            ColorGroup(
                title = "Orange Low",
                colors = listOf(
                    ColorItem("OrangeLow1", colorScheme.orangeLow1),
                    ColorItem("OrangeLow2", colorScheme.orangeLow2),
                    ColorItem("OrangeLow3", colorScheme.orangeLow3)
                )
            ),
            ColorGroup(
                title = "Yellow Low",
                colors = listOf(
                    ColorItem("YellowLow1", colorScheme.yellowLow1),
                    ColorItem("YellowLow2", colorScheme.yellowLow2),
                    ColorItem("YellowLow3", colorScheme.yellowLow3)
                )
            ),
            ColorGroup(
                title = "Green Low",
                colors = listOf(
                    ColorItem("GreenLow1", colorScheme.greenLow1),
                    ColorItem("GreenLow2", colorScheme.greenLow2),
                    ColorItem("GreenLow3", colorScheme.greenLow3)
                )
            ),
            ColorGroup(
                title = "Blue Low",
                colors = listOf(
                    ColorItem("BlueLow1", colorScheme.blueLow1),
                    ColorItem("BlueLow2", colorScheme.blueLow2),
                    ColorItem("BlueLow3", colorScheme.blueLow3)
                )
            ),
            ColorGroup(
                title = "Indigo Low",
                colors = listOf(
                    ColorItem("IndigoLow1", colorScheme.indigoLow1),
                    ColorItem("IndigoLow2", colorScheme.indigoLow2),
                    ColorItem("IndigoLow3", colorScheme.indigoLow3)
                )
            ),
            ColorGroup(
                title = "Purple Low",
                colors = listOf(
                    ColorItem("PurpleLow1", colorScheme.purpleLow1),
                    ColorItem("PurpleLow2", colorScheme.purpleLow2),
                    ColorItem("PurpleLow3", colorScheme.purpleLow3)
                )
            ),
            ColorGroup(
                title = "Pink Low",
                colors = listOf(
                    ColorItem("PinkLow1", colorScheme.pinkLow1),
                    ColorItem("PinkLow2", colorScheme.pinkLow2),
                    ColorItem("PinkLow3", colorScheme.pinkLow3)
                )
            ),
            ColorGroup(
                title = "Nature Tone",
                colors = listOf(
                    ColorItem("GrayGreen", colorScheme.grayGreenLow),
                    ColorItem("OatYellow", colorScheme.oatYellowLow),
                    ColorItem("CloudBlue", colorScheme.cloudBlueLow),
                    ColorItem("FogGray", colorScheme.fogGrayLow),
                    ColorItem("MintGreen", colorScheme.mintGreenLow),
                    ColorItem("Lavender", colorScheme.lavenderPurpleLow),
                    ColorItem("Ivory1", colorScheme.ivoryYellow1),
                    ColorItem("Ivory2", colorScheme.ivoryYellow2),
                    ColorItem("Ivory3", colorScheme.ivoryYellow3),
                    ColorItem("FlaxYellow", colorScheme.flaxYellow)
                )
            ),
            ColorGroup(
                title = "Chart",
                colors = listOf(
                    ColorItem("Chart1", colorScheme.chart1),
                    ColorItem("Chart2", colorScheme.chart2),
                    ColorItem("Chart3", colorScheme.chart3),
                    ColorItem("Chart4", colorScheme.chart4),
                    ColorItem("Chart5", colorScheme.chart5)
                )
            ),
            ColorGroup(
                title = "Alpha White",
                colors = listOf(
                    ColorItem("Alpha5", colorScheme.alpha5),
                    ColorItem("Alpha10", colorScheme.alpha10),
                    ColorItem("Alpha20", colorScheme.alpha20),
                    ColorItem("Alpha30", colorScheme.alpha30),
                    ColorItem("Alpha40", colorScheme.alpha40),
                    ColorItem("Alpha50", colorScheme.alpha50),
                    ColorItem("Alpha60", colorScheme.alpha60),
                    ColorItem("Alpha70", colorScheme.alpha70),
                    ColorItem("Alpha80", colorScheme.alpha80),
                    ColorItem("Alpha90", colorScheme.alpha90),
                    ColorItem("Alpha95", colorScheme.alpha95)
                )
            ),
            ColorGroup(
                title = "Alpha Black",
                colors = listOf(
                    ColorItem("AlphaBlk5", colorScheme.alphaBlack5),
                    ColorItem("AlphaBlk10", colorScheme.alphaBlack10),
                    ColorItem("AlphaBlk20", colorScheme.alphaBlack20),
                    ColorItem("AlphaBlk30", colorScheme.alphaBlack30),
                    ColorItem("AlphaBlk40", colorScheme.alphaBlack40),
                    ColorItem("AlphaBlk50", colorScheme.alphaBlack50),
                    ColorItem("AlphaBlk60", colorScheme.alphaBlack60),
                    ColorItem("AlphaBlk70", colorScheme.alphaBlack70),
                    ColorItem("AlphaBlk80", colorScheme.alphaBlack80),
                    ColorItem("AlphaBlk90", colorScheme.alphaBlack90),
                    ColorItem("AlphaBlk95", colorScheme.alphaBlack95),
                    ColorItem("AlphaBlk97", colorScheme.alphaBlack97)
                )
            ),
            ColorGroup(
                title = "Sidebar",
                colors = listOf(
                    ColorItem("SbFg", colorScheme.sidebarForeground),
                    ColorItem("SbBg", colorScheme.sidebarBackground),
                    ColorItem("SbPrimary", colorScheme.sidebarPrimary),
                    ColorItem("SbPrimaryFg", colorScheme.sidebarPrimaryForeground),
                    ColorItem("SbAccent", colorScheme.sidebarAccent),
                    ColorItem("SbAccentFg", colorScheme.sidebarAccentForeground),
                    ColorItem("SbBorder", colorScheme.sidebarBorder),
                    ColorItem("SbRing", colorScheme.sidebarRing)
                )
            ),
            ColorGroup(
                title = "Special",
                colors = listOf(
                    ColorItem("Ring", colorScheme.ring),
                    ColorItem("Input", colorScheme.input),
                    ColorItem("Popover", colorScheme.popover),
                    ColorItem("PopoverFg", colorScheme.popoverForeground),
                    ColorItem("Highlight", colorScheme.baseHighlight),
                    ColorItem("Outline", colorScheme.outline)
                )
            )
        )
    
    // Each ColorGroup is one lazy item, so the column composes only the group sections near the
    // viewport. A large group, such as Alpha Black with 12 swatches, is still measured as a single
    // unit. The 16dp horizontal padding narrows the width that each FlowRow can fill, and
    // spacedBy(8.dp) inserts an 8dp gap between consecutive items, including the gap before the
    // trailing spacer item.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One section per group: title followed by a wrapping row of swatches
        items(colorGroups) { g ->
            Spacer(Modifier.height(8.dp))
            // The group title uses subtitle2 in onBackground, so the headings follow the Material
            // theme while the swatch labels below use the scheme's muted foreground.
            Text(
                text = g.title,
                style = MaterialTheme.typography.subtitle2,
                color = MaterialTheme.colors.onBackground
            )
            // A small gap that keeps the title from touching the top row of swatches.
            Spacer(Modifier.height(4.dp))
            // FlowRow breaks onto a new line when the next 72dp swatch no longer fits. For
            // example, a 360dp-wide screen minus 2×16dp padding leaves 328dp: four swatches take
            // 4×72 + 3×8 = 312dp, while five would need 392dp. Each row therefore holds four, and
            // the 8dp vertical spacing separates the wrapped rows.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Swatches appear in list order; a group with an empty color list would show its
                // title and an empty row.
                for (color in g.colors) {
                    // ColorSwatch holds no state, so emitting it in a plain loop without keys is
                    // enough; duplicate entries simply draw identical swatches.
                    ColorSwatch(color)
                }
            }
        }
        
        // Enough bottom padding
        item {
            // Trailing item after the last group: together with the 8dp spacedBy gap before it, it
            // keeps the final swatch row from sitting flush against the bottom edge when the list
            // is scrolled to the end.
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Draws one palette entry as a 48dp rounded square filled with item.color, with item.name centered
 * underneath. The fixed 72dp column width makes every swatch the same width in the FlowRow,
 * whatever the label length, so the rows line up as a grid. It reads only item.name and item.color
 * plus two scheme colors for its own chrome, so it can be reused for any ColorItem.
 */
@Composable
private fun ColorSwatch(item: ColorItem) {
    // The 72dp width is wider than the 48dp square, giving labels room. CenterHorizontally keeps
    // the square and the text on the same vertical axis inside that width.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.width(72.dp)
    ) {
        // The modifier order matters. clip comes before background, so the fill takes the rounded
        // corners. The border is drawn with the same RoundedCornerShape, so its outline matches
        // the clipped fill. The border2 outline keeps colors close to the page background visible,
        // such as white, the Alpha White steps or translucent fills. Translucent colors are drawn
        // over whatever lies behind the box, so they appear blended with the page background
        // rather than as their raw value.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(item.color)
                .border(1.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(8.dp))
        )
        // A 4dp gap between the square and its label.
        Spacer(Modifier.height(4.dp))
        // The label wraps to at most two lines at a 14sp line height, which caps its height near
        // 28sp, so swatches in one FlowRow row stay close in height. A name longer than two lines
        // in 72dp is cut with an ellipsis rather than pushing the layout. The muted foreground
        // color keeps labels visually secondary to the swatch itself.
        Text(
            text = item.name,
            style = MaterialTheme.typography.caption,
            color = CozeTheme.colorScheme.baseMutedForeground,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
