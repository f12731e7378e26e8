/*
 * Turns campaign icon names from configuration into vector icons and tint colors, and defines the
 * filled flame icon that one of those names resolves to. campaignMaterialIcon maps a name to an
 * ImageVector or null, and campaignMaterialIconTint picks the tint for the same name. Callers pass
 * the same string to both so that the credit diamond icon keeps its own colors. The flame vector
 * is built once into a private top-level value and is exposed through the CozeIcons.FlameFill
 * extension, which the name lookup returns for "FlameFill".
 */
@file:JvmName("CampaignIconsKt")

package com.elroren.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Built once, when the file's class is initialised, so every read of CozeIcons.FlameFill returns
 * this same instance; coordinates are in a 12 by 12 viewport drawn at 12dp.
 */
private val campaignFlameFillIcon: ImageVector =
    ImageVector.Builder(
        name = "FlameFill",
        defaultWidth = 12.dp,
        defaultHeight = 12.dp,
        viewportWidth = 12f,
        viewportHeight = 12f,
    ).apply {
        // Flame outline.
        path(fill = SolidColor(Color.Black)) {
            // Outer contour: it starts at the left edge at x 2, rises to the tip near (5.7, 1.2),
            // widens to x 10 and closes around a rounded base whose lowest point is at y 11.64.
            moveTo(2f, 7.64264f)
            curveTo(2f, 6.95596f, 2.25329f, 6.27425f, 2.61035f, 5.82965f)
            curveTo(2.74321f, 5.66425f, 2.96589f, 5.60055f, 3.16602f, 5.67096f)
            curveTo(3.36613f, 5.74139f, 3.5f, 5.93049f, 3.5f, 6.14264f)
            curveTo(3.5f, 6.34155f, 3.57907f, 6.53226f, 3.71973f, 6.67291f)
            curveTo(3.86038f, 6.81357f, 4.05109f, 6.89264f, 4.25f, 6.89264f)
            curveTo(4.44891f, 6.89264f, 4.63962f, 6.81357f, 4.78027f, 6.67291f)
            curveTo(4.92093f, 6.53226f, 5f, 6.34155f, 5f, 6.14264f)
            curveTo(5f, 5.7376f, 4.90651f, 5.53855f, 4.74121f, 5.22711f)
            lineTo(4.55273f, 4.86627f)
            curveTo(4.22759f, 4.21624f, 4.18435f, 3.56739f, 4.41162f, 2.9361f)
            curveTo(4.63054f, 2.32818f, 5.08501f, 1.77883f, 5.6709f, 1.26618f)
            lineTo(5.72363f, 1.22614f)
            curveTo(5.85159f, 1.14121f, 6.01288f, 1.11889f, 6.16064f, 1.16901f)
            curveTo(6.32958f, 1.22636f, 6.45521f, 1.36956f, 6.49023f, 1.5445f)
            curveTo(6.71622f, 2.67445f, 7.40056f, 3.77246f, 8.3125f, 4.50202f)
            curveTo(9.40231f, 5.37387f, 10f, 6.45735f, 10f, 7.64264f)
            curveTo(10f, 8.16793f, 9.89633f, 8.6881f, 9.69531f, 9.1734f)
            curveTo(9.49429f, 9.65867f, 9.20002f, 10.0998f, 8.82861f, 10.4713f)
            curveTo(8.4572f, 10.8427f, 8.01603f, 11.1369f, 7.53076f, 11.338f)
            curveTo(7.04546f, 11.539f, 6.52529f, 11.6426f, 6f, 11.6426f)
            curveTo(5.47471f, 11.6426f, 4.95454f, 11.539f, 4.46924f, 11.338f)
            curveTo(3.98397f, 11.1369f, 3.5428f, 10.8427f, 3.17139f, 10.4713f)
            curveTo(2.79998f, 10.0998f, 2.50571f, 9.65867f, 2.30469f, 9.1734f)
            curveTo(2.10367f, 8.6881f, 2f, 8.16793f, 2f, 7.64264f)
            close()

            // Second closed contour in the same path, lying inside the first and following the
            // flame's inner edge.
            moveTo(6f, 6.14264f)
            curveTo(6f, 6.60677f, 5.81549f, 7.05176f, 5.4873f, 7.37994f)
            curveTo(5.15912f, 7.70813f, 4.71413f, 7.89264f, 4.25f, 7.89264f)
            curveTo(3.78875f, 7.89264f, 3.34663f, 7.71018f, 3.01904f, 7.3858f)
            curveTo(3.00766f, 7.47043f, 3f, 7.55631f, 3f, 7.64264f)
            curveTo(3f, 8.03659f, 3.07776f, 8.42662f, 3.22852f, 8.79059f)
            curveTo(3.37928f, 9.15457f, 3.60033f, 9.48516f, 3.87891f, 9.76373f)
            curveTo(4.15748f, 10.0423f, 4.48807f, 10.2634f, 4.85205f, 10.4141f)
            curveTo(5.21602f, 10.5649f, 5.60605f, 10.6426f, 6f, 10.6426f)
            curveTo(6.39395f, 10.6426f, 6.78398f, 10.5649f, 7.14795f, 10.4141f)
            curveTo(7.51193f, 10.2634f, 7.84252f, 10.0423f, 8.12109f, 9.76373f)
            curveTo(8.39967f, 9.48516f, 8.62072f, 9.15457f, 8.77148f, 8.79059f)
            curveTo(8.92224f, 8.42662f, 9f, 8.03659f, 9f, 7.64264f)
            curveTo(9f, 6.82793f, 8.59769f, 6.01142f, 7.6875f, 5.28327f)
            curveTo(6.8307f, 4.59782f, 6.14391f, 3.64426f, 5.75635f, 2.60114f)
            curveTo(5.56232f, 2.83795f, 5.42939f, 3.06154f, 5.35254f, 3.27496f)
            curveTo(5.22382f, 3.63252f, 5.23645f, 3.99756f, 5.44727f, 4.41901f)
            lineTo(5.62598f, 4.75494f)
            curveTo(5.8122f, 5.10438f, 6f, 5.51277f, 6f, 6.14264f)
            close()
        }

        // Inner flame, filled and stroked.
        path(
            fill = SolidColor(Color.Black),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 1f,
        ) {
            // Because this path is stroked as well as filled, its 1-unit stroke extends half a
            // unit past the outline on each side, so the inner flame looks thicker than its
            // coordinates.
            moveTo(5.3238f, 7.17117f)
            lineTo(5.5f, 6.64258f)
            lineTo(5.73224f, 5.94585f)
            curveTo(5.89634f, 5.45355f, 5.76821f, 4.91079f, 5.40127f, 4.54385f)
            lineTo(5.2571f, 4.39968f)
            curveTo(5.09248f, 4.23506f, 5f, 4.01179f, 5f, 3.77898f)
            curveTo(5f, 2.83089f, 6.2949f, 2.55609f, 6.67995f, 3.42247f)
            lineTo(6.92418f, 3.97198f)
            curveTo(6.9743f, 4.08475f, 7.04475f, 4.18733f, 7.13201f, 4.27458f)
            lineTo(8.41421f, 5.55679f)
            curveTo(8.78929f, 5.93186f, 9f, 6.44057f, 9f, 6.97101f)
            verticalLineTo(7.97591f)
            curveTo(9f, 8.40865f, 8.85964f, 8.82972f, 8.6f, 9.17591f)
            lineTo(8.1f, 9.84258f)
            curveTo(7.72229f, 10.3462f, 7.12951f, 10.6426f, 6.5f, 10.6426f)
            horizontalLineTo(5.5f)
            curveTo(4.87049f, 10.6426f, 4.27771f, 10.3462f, 3.9f, 9.84258f)
            lineTo(3.17143f, 8.87115f)
            curveTo(3.06015f, 8.72278f, 3f, 8.54232f, 3f, 8.35686f)
            verticalLineTo(8.11862f)
            curveTo(3f, 7.51046f, 3.69431f, 7.16331f, 4.18084f, 7.52821f)
            curveTo(4.58383f, 7.83045f, 5.1645f, 7.64906f, 5.3238f, 7.17117f)
            close()
        }
    }.build()

/**
 * Matching is exact and case-sensitive, so "flame" or any unknown name gives null, and so does a
 * null name. Callers must handle the null result. Keys do not always equal property names:
 * "IconCreditDiamondFill" resolves to CreditDiamondFill.
 */
fun campaignMaterialIcon(name: String?): ImageVector? =
    when (name) {
        "Megaphone" -> CozeIcons.Megaphone
        "Rocket" -> CozeIcons.rocket
        "Ticket" -> CozeIcons.Ticket
        "Trophy" -> CozeIcons.Trophy
        "CalendarClock" -> CozeIcons.calendarClock
        "BadgeCheck" -> CozeIcons.BadgeCheck
        "PartyPopper" -> CozeIcons.PartyPopper
        "TicketPercent" -> CozeIcons.TicketPercent
        "Gem" -> CozeIcons.Gem
        "Tag" -> CozeIcons.tag
        "Zap" -> CozeIcons.zap
        "Gift" -> CozeIcons.gift
        "Rose" -> CozeIcons.Rose
        "Tags" -> CozeIcons.Tags
        "Clock" -> CozeIcons.clock
        "Coins" -> CozeIcons.Coins
        "Crown" -> CozeIcons.crown
        "Flame" -> CozeIcons.Flame
        "Stars" -> CozeIcons.Stars
        "InfoIcon" -> CozeIcons.InfoIcon
        "ShoppingBag" -> CozeIcons.ShoppingBag
        "FlameFill" -> CozeIcons.FlameFill
        "WalletCards" -> CozeIcons.WalletCards
        "IconCreditDiamondFill" -> CozeIcons.CreditDiamondFill
        "CreditCard" -> CozeIcons.creditCard
        "BadgeQuestionMark" -> CozeIcons.BadgeQuestionMark
        "BellRing" -> CozeIcons.bellRing
        "Flower" -> CozeIcons.Flower
        else -> null
    }

/**
 * Pairs with campaignMaterialIcon and is called with the same name. For example, "Gift" with a
 * null configuredColor returns fallback, and "Gift" with a configured red returns red.
 */
fun campaignMaterialIconTint(
    name: String?,
    configuredColor: Color?,
    fallback: Color,
): Color =
    // The credit diamond icon is drawn untinted.
    if (name == "IconCreditDiamondFill") {
        // Color.Unspecified tells Compose's Icon to apply no color filter, so the vector's own
        // fill colors are shown.
        Color.Unspecified
    } else {
        // A configured color, when present, always takes precedence over the fallback.
        configuredColor ?: fallback
    }

/**
 * Returns the cached vector instead of building a new one on each read.
 */
val CozeIcons.FlameFill: ImageVector
    get() = campaignFlameFillIcon
