/*
 * Builds and draws a comparison table of subscription rights against plans.
 * subscriptionBenefitsMatrixPresentation turns the plan options into rows of cells grouped by
 * group code, and SubscriptionBenefitsMatrix draws those rows through the row and cell
 * composables. A plan whose level equals the selected level is drawn as a highlighted column. The
 * highlight style, the outer extension layout and the border painter work together so that the
 * column's cells form one outlined strip that reaches past the table's top and bottom edges.
 * subscriptionBenefitsScrollTarget is a separate pure helper for scrolling the table's top to a
 * viewport edge.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.elroren.domain.commerce.SubscriptionPlanMatrixRight
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Shared layout switches read by the composables below: whether the outer border is painted behind
 * the content, whether row items stretch to one height, the inset of rows from the border, and the
 * z-index of highlighted cells.
 */
val SubscriptionBenefitsMatrixLayout = SubscriptionBenefitsMatrixLayoutPolicy(true, true, false, 1.0f, 1, 0.8f, false)

/**
 * The right with this code shows each plan's short name in its cells instead of the plan's own
 * value for that right.
 */
private const val CONFIGURATION_NAME_RIGHT_CODE = "ConfigurationName"
/**
 * Dp that a highlighted column reaches beyond the first and last rows; the same amount is added
 * back as content padding so the cell's content does not move.
 */
private const val HIGHLIGHT_OUTER_EXTENSION_DP = 6
private const val HIGHLIGHT_CORNER_RADIUS_DP = 12
/**
 * Rights whose root group code is in this set are dropped before any row is built.
 */
private val HIDDEN_SUBSCRIPTION_RIGHT_ROOT_GROUP_CODES = setOf(
    "EnterpriseManagementServices",
    "CozeProgrammingRights",
)
/**
 * Built-in short plan names keyed by level, used only when no userLevelTextSimple map is supplied;
 * several levels map to the same name.
 */
private val SUBSCRIPTION_PLAN_SIMPLE_NAMES = mapOf(
    1 to "进阶版",
    2 to "高阶版",
    3 to "旗舰版",
    4 to "尊享版",
    112 to "进阶版",
    114 to "高阶版",
    116 to "旗舰版",
    118 to "尊享版",
)

/**
 * Groups are flattened into one row list, so row indices, striping and first/last-row rounding run
 * across group boundaries.
 */
@Composable
fun SubscriptionBenefitsMatrix(
    presentation: SubscriptionBenefitsMatrixPresentation,
    modifier: Modifier = Modifier,
) {
    if (presentation.isEmpty) return
    val rows = presentation.groups.flatMap { it.rows }
    val outerShape = CozeTokens.Radius.roundedXl
    val parentBorderColor = SettingsPrimaryText.copy(alpha = 0.05f)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("subscription-benefits-matrix-root"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The stroke is inset by half its width so the whole 1dp line stays inside the box; at
        // density 2 that is 2px wide, a 1px inset and a rectangle 2px smaller than the box.
        val borderLayerModifier = if (SubscriptionBenefitsMatrixLayout.parentBorderBehindContent) {
            Modifier.drawBehind {
                val strokeWidth = 1.dp.toPx()
                val inset = strokeWidth / 2f
                drawRoundRect(
                    color = parentBorderColor,
                    topLeft = Offset(inset, inset),
                    size = Size(size.width - strokeWidth, size.height - strokeWidth),
                    cornerRadius = CornerRadius(outerShape.toPx()),
                    style = Stroke(width = strokeWidth),
                )
            }
        } else {
            Modifier
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("subscription-benefits-matrix-table")
                .then(borderLayerModifier),
            contentAlignment = Alignment.TopStart,
        ) {
            // This padding keeps the rows off the border line drawn around the table.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SubscriptionBenefitsMatrixLayout.parentBorderInsetDp.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // isFirst is the same test as index == 0; it gives the first row a taller minimum
                // height and emphasized text.
                rows.forEachIndexed { index, row ->
                    SubscriptionBenefitsMatrixRow(
                        row = row,
                        plans = presentation.plans,
                        index = index,
                        rowCount = rows.size,
                        isFirst = index == 0,
                        isOddRow = index % 2 != 0,
                    )
                }
            }
        }
    }
}

/**
 * Draws a fixed-width label box followed by one equally weighted cell for each entry of row.cells;
 * cells are paired with plans by position.
 */
@Composable
private fun SubscriptionBenefitsMatrixRow(
    row: SubscriptionBenefitsMatrixRow,
    plans: List<SubscriptionBenefitsMatrixPlan>,
    index: Int,
    rowCount: Int,
    isFirst: Boolean,
    isOddRow: Boolean,
) {
    // Light primary text picks the dark pair of backgrounds, dark text the light pair; odd and
    // even rows alternate between the two values of the pair.
    val isLightText = SettingsPrimaryText.luminance() > 0.5f
    val rowBackground = if (isOddRow) {
        if (isLightText) Color(0x330A0A0A) else Color(0x33FFFFFF)
    } else {
        if (isLightText) Color(0xF20A0A0A) else Color(0xF2FFFFFF)
    }
    val borderColor = SettingsPrimaryText.copy(alpha = 0.3f)
    // The first and last rows round the table's outer corners on the label box and on the last
    // cell so they follow the outer shape.
    val isFirstRow = index == 0
    val isLastRow = index == rowCount - 1
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(SubscriptionBenefitsMatrixTestTags.row(index))
            .then(
                if (SubscriptionBenefitsMatrixLayout.rowItemsStretch) {
                    // Minimum intrinsic height, together with fillMaxHeight on each child, makes
                    // every box in the row as tall as its tallest one.
                    Modifier.height(IntrinsicSize.Min)
                } else {
                    Modifier
                },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(CozeTokens.Spacing.app(108))
                .testTag(SubscriptionBenefitsMatrixTestTags.label(index))
                .then(
                    if (SubscriptionBenefitsMatrixLayout.rowItemsStretch) {
                        Modifier.fillMaxHeight()
                    } else {
                        Modifier
                    },
                )
                .heightIn(min = if (isFirst) CozeTokens.Spacing.app(44) else CozeTokens.Spacing.app(36))
                .clip(
                    RoundedCornerShape(
                        topStart = if (isFirstRow) CozeTokens.Radius.roundedXl else 0.dp,
                        bottomStart = if (isLastRow) CozeTokens.Radius.roundedXl else 0.dp,
                    ),
                )
                .background(rowBackground)
                .padding(horizontal = CozeTokens.Spacing.app(10), vertical = CozeTokens.Spacing.app(9)),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Labels longer than seven characters are split onto two lines near their middle.
            Text(
                text = row.name.evenSubscriptionBenefitLabel(),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12.copy(fontWeight = CozeTokens.Weight.medium, lineHeight = 15.sp),
            )
        }
        row.cells.forEachIndexed { columnIndex, cell ->
            val plan = plans.getOrNull(columnIndex)
            val highlighted = plan?.highlighted == true
            val highlightStyle = subscriptionBenefitsMatrixHighlightStyle(highlighted, index, rowCount)
            // Highlighted cells take the style's radii, 12dp on top in the first row, 12dp on the
            // bottom in the last row and 0 elsewhere; other cells round only the table's outer
            // corners in the last column.
            val cellShape = if (highlighted) {
                RoundedCornerShape(
                    topStart = highlightStyle.topCornerRadiusDp.dp,
                    topEnd = highlightStyle.topCornerRadiusDp.dp,
                    bottomEnd = highlightStyle.bottomCornerRadiusDp.dp,
                    bottomStart = highlightStyle.bottomCornerRadiusDp.dp,
                )
            } else {
                RoundedCornerShape(
                    topEnd = if (isFirstRow && columnIndex == row.cells.lastIndex) {
                        CozeTokens.Radius.roundedXl
                    } else {
                        0.dp
                    },
                    bottomEnd = if (isLastRow && columnIndex == row.cells.lastIndex) {
                        CozeTokens.Radius.roundedXl
                    } else {
                        0.dp
                    },
                )
            }
            // Order matters here: the outer extension sits before clip, background, border and
            // padding, so all of those are measured and drawn over the extended height.
            val cellModifier = Modifier
                .weight(1f)
                .testTag(SubscriptionBenefitsMatrixTestTags.cell(index, columnIndex))
                .then(
                    if (SubscriptionBenefitsMatrixLayout.rowItemsStretch) {
                        Modifier.fillMaxHeight()
                    } else {
                        Modifier
                    },
                )
                .heightIn(min = if (isFirst) CozeTokens.Spacing.app(44) else CozeTokens.Spacing.app(36))
                .zIndex(if (highlighted) SubscriptionBenefitsMatrixLayout.highlightedCellZIndex else 0f)
                .then(
                    if (highlighted) {
                        Modifier.subscriptionBenefitsOuterExtension(highlightStyle)
                    } else {
                        Modifier
                    },
                )
                .clip(cellShape)
            // The border is drawn after the content, so it stays visible on top of it.
            val highlightBorderModifier = if (highlighted) {
                Modifier.drawWithContent {
                    drawContent()
                    drawSubscriptionBenefitsHighlightBorder(borderColor, highlightStyle)
                }
            } else {
                Modifier
            }
            // Highlighted cells compose the faint primary tint over the card background rather
            // than using the row stripe.
            val cellBackground = if (highlighted) {
                SettingsPrimaryText.copy(alpha = 0.03f).compositeOver(SettingsCardBackground)
            } else {
                rowBackground
            }
            // The extra padding equals the outer extension, so content keeps its place; in the
            // first row the cell grows 6dp upward and gains 6dp of top padding.
            Box(
                modifier = cellModifier
                    .background(cellBackground)
                    .then(highlightBorderModifier)
                    .padding(
                        start = CozeTokens.Spacing.app(4),
                        top = CozeTokens.Spacing.app(4) + highlightStyle.topContentPaddingDp.dp,
                        end = CozeTokens.Spacing.app(4),
                        bottom = CozeTokens.Spacing.app(4) + highlightStyle.bottomContentPaddingDp.dp,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Only the first row passes emphasized, which switches text to the primary color
                // and medium weight.
                SubscriptionBenefitsMatrixCell(cell = cell, highlighted = highlighted, emphasized = isFirst)
            }
        }
    }
}

/**
 * Draws one of three forms: a check icon, a dash for an empty cell, or a single line of text that
 * ends in an ellipsis when too long.
 */
@Composable
private fun SubscriptionBenefitsMatrixCell(
    cell: SubscriptionBenefitsMatrixCell,
    highlighted: Boolean,
    emphasized: Boolean,
) {
    val cellTextColor = if (emphasized) SettingsPrimaryText else SettingsSecondaryText
    when (cell) {
        // The check is tinted at full strength in the highlighted column and at half alpha
        // elsewhere.
        SubscriptionBenefitsMatrixCell.Check -> Icon(
            imageVector = CozeIcons.check,
            contentDescription = "支持",
            modifier = Modifier.size(CozeTokens.Spacing.s4),
            tint = if (highlighted) SettingsPrimaryText else SettingsPrimaryText.copy(alpha = 0.5f),
        )
        // The dash keeps the secondary color even in the emphasized first row.
        SubscriptionBenefitsMatrixCell.Empty -> Text(
            text = "-",
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.xs12,
        )
        is SubscriptionBenefitsMatrixCell.Text -> Text(
            text = cell.value,
            color = cellTextColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.xs12.copy(
                fontWeight = if (emphasized) CozeTokens.Weight.medium else FontWeight.Normal,
            ),
        )
    }
}

// Splits a long label onto two lines at the break point closest to the middle, never inside an ASCII word.
private fun String.evenSubscriptionBenefitLabel(): String {
    // Short labels of seven characters or fewer, and labels that already contain a line break, are
    // returned unchanged.
    if (length <= 7 || contains('\n')) return this
    val middle = length / 2
    // A break index lies between two characters that are not both ASCII letters or digits; for
    // "Max users" the indices 3 and 4 qualify, and the middle is 4, which gives "Max \nusers".
    val possibleBreaks = (1 until length).filter { index ->
        val left = this[index - 1]
        val right = this[index]
        !(left.isLetterOrDigit() && left.code < 128 && right.isLetterOrDigit() && right.code < 128)
    }
    // minByOrNull keeps the first of equally near breaks, so the left one wins; a label made only
    // of ASCII letters and digits has no break and is returned unchanged.
    val breakIndex = possibleBreaks
        .minByOrNull { index -> abs(index - middle) }
        ?: return this
    return substring(0, breakIndex) + "\n" + substring(breakIndex)
}

// Measures the content taller by the negative outer offsets and shifts it up, so a highlighted cell
// reaches past its row without changing the row's own height.
private fun Modifier.subscriptionBenefitsOuterExtension(
    highlightStyle: SubscriptionBenefitsMatrixHighlightStyle,
): Modifier {
    // Negative outer offsets become positive extensions, and zero or positive offsets give none.
    val topExtension = (-highlightStyle.topOuterOffsetDp).coerceAtLeast(0).dp
    val bottomExtension = (-highlightStyle.bottomOuterOffsetDp).coerceAtLeast(0).dp
    return layout { measurable, constraints ->
        val topExtensionPx = topExtension.roundToPx()
        val verticalExtensionPx = topExtensionPx + bottomExtension.roundToPx()
        // Both minimum and maximum heights grow by the extension, so a stretched row's fixed
        // height H becomes H plus 6dp for a first-row cell.
        val placeable = measurable.measure(constraints.extendHeight(verticalExtensionPx))
        // The reported height removes the extension again, clamped to the incoming constraints, so
        // the row still sees height H.
        val layoutHeight = (placeable.height - verticalExtensionPx)
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width = placeable.width, height = layoutHeight) {
            // Shifting up by the top extension makes the content overhang the top by that amount
            // and the bottom by the bottom extension.
            placeable.placeRelative(0, -topExtensionPx)
        }
    }
}

/**
 * Paints the highlighted column's outline piece by piece: a full rounded rectangle for a
 * single-row table, an edge open at the bottom for the first row, one open at the top for the last
 * row, and only side lines for middle rows, so stacked cells join into one outline.
 */
private fun DrawScope.drawSubscriptionBenefitsHighlightBorder(
    color: Color,
    highlightStyle: SubscriptionBenefitsMatrixHighlightStyle,
) {
    val strokeWidth = 1.dp.toPx()
    val inset = strokeWidth / 2f
    val topCornerRadius = highlightStyle.topCornerRadiusDp.dp.toPx()
    val bottomCornerRadius = highlightStyle.bottomCornerRadiusDp.dp.toPx()
    val path = Path()
    val right = size.width
    val bottom = size.height
    when {
        // Only a one-row table is both top and bottom; the top radius is used for every corner,
        // and the highlight style gives both radii the same 12dp.
        highlightStyle.top && highlightStyle.bottom -> {
            drawRoundRect(
                color = color,
                topLeft = Offset(inset, inset),
                size = Size(size.width - strokeWidth, size.height - strokeWidth),
                cornerRadius = CornerRadius(topCornerRadius),
                style = Stroke(width = strokeWidth),
            )
        }
        highlightStyle.top -> {
            path.moveTo(inset, bottom)
            path.lineTo(inset, topCornerRadius)
            // Each rounded corner is a quadratic curve whose control point is the corner itself,
            // from the end of one edge to the start of the next.
            path.quadraticBezierTo(inset, inset, topCornerRadius, inset)
            path.lineTo(right - topCornerRadius, inset)
            path.quadraticBezierTo(right - inset, inset, right - inset, topCornerRadius)
            path.lineTo(right - inset, bottom)
            drawPath(path, color = color, style = Stroke(width = strokeWidth))
        }
        highlightStyle.bottom -> {
            path.moveTo(inset, 0f)
            path.lineTo(inset, bottom - bottomCornerRadius)
            path.quadraticBezierTo(inset, bottom - inset, bottomCornerRadius, bottom - inset)
            path.lineTo(right - bottomCornerRadius, bottom - inset)
            path.quadraticBezierTo(right - inset, bottom - inset, right - inset, bottom - bottomCornerRadius)
            path.lineTo(right - inset, 0f)
            drawPath(path, color = color, style = Stroke(width = strokeWidth))
        }
        else -> {
            if (highlightStyle.left) {
                drawLine(
                    color = color,
                    start = Offset(inset, 0f),
                    end = Offset(inset, bottom),
                    strokeWidth = strokeWidth,
                )
            }
            if (highlightStyle.right) {
                drawLine(
                    color = color,
                    start = Offset(right - inset, 0f),
                    end = Offset(right - inset, bottom),
                    strokeWidth = strokeWidth,
                )
            }
        }
    }
}

/**
 * Adds the extension to both height bounds, capped at Infinity; an unbounded maximum stays
 * unbounded, and min and max shift together so min never passes max.
 */
private fun Constraints.extendHeight(extension: Int): Constraints = copy(
    minHeight = (minHeight + extension).coerceAtMost(Constraints.Infinity),
    maxHeight = if (hasBoundedHeight) {
        (maxHeight + extension).coerceAtMost(Constraints.Infinity)
    } else {
        Constraints.Infinity
    },
)

/**
 * Takes the row template from the first plan's rights, drops hidden root groups and rights with an
 * empty code or name, and builds one cell per plan for each right by looking its code up in that
 * plan. Adjacent rows with the same group code are then merged into groups.
 */
fun subscriptionBenefitsMatrixPresentation(
    plans: List<SubscriptionPlanOption>,
    selectedLevel: Int?,
    userLevelTextSimple: Map<Int, String>? = null,
): SubscriptionBenefitsMatrixPresentation {
    // With no plans there are no rights, so the result holds no groups.
    val rights = plans.firstOrNull()?.matrixRights.orEmpty()
        .asSequence()
        .filterNot { it.rootGroupCode in HIDDEN_SUBSCRIPTION_RIGHT_ROOT_GROUP_CODES }
        .filter { it.code.isNotEmpty() && it.name.isNotEmpty() }
        .toList()
    // templateIndex is the position in the filtered list, not in the first plan's original list.
    val rows = rights.mapIndexed { index, right ->
        SubscriptionBenefitsMatrixRow(
            templateIndex = index,
            code = right.code,
            name = right.name,
            cells = plans.map { plan ->
                if (right.code == CONFIGURATION_NAME_RIGHT_CODE) {
                    subscriptionBenefitsMatrixTextCell(
                        subscriptionBenefitsPlanSimpleName(
                            level = plan.level,
                            fallbackName = plan.name,
                            userLevelTextSimple = userLevelTextSimple,
                        ),
                    )
                } else {
                    // A plan that lacks this right gets an empty cell; if a code repeats, the
                    // first match is used.
                    val matrixRight = plan.matrixRights.firstOrNull { it.code == right.code }
                    subscriptionBenefitsMatrixCell(matrixRight)
                }
            },
        )
    }
    // Only adjacent rows merge, so group codes A, A, B, A give three groups sized 2, 1 and 1.
    val groups = buildList<SubscriptionBenefitsMatrixGroup> {
        rows.forEachIndexed { index, row ->
            val groupCode = rights[index].groupCode
            val lastGroup = lastOrNull()
            if (lastGroup?.code == groupCode) {
                // The last group is replaced with a copy that has the row appended.
                this[lastIndex] = lastGroup.copy(rows = lastGroup.rows + row)
            } else {
                add(SubscriptionBenefitsMatrixGroup(code = groupCode, rows = listOf(row)))
            }
        }
    }
    // A null selectedLevel highlights no column; plans that share the selected level are all
    // highlighted.
    return SubscriptionBenefitsMatrixPresentation(
        plans = plans.map { plan ->
            SubscriptionBenefitsMatrixPlan(
                level = plan.level,
                highlighted = plan.level == selectedLevel,
            )
        },
        groups = groups,
    )
}

/**
 * When a map is passed, only that map is consulted, and a missing or blank entry falls back to
 * fallbackName; the built-in table is used only when the map is null.
 */
fun subscriptionBenefitsPlanSimpleName(
    level: Int,
    fallbackName: String,
    userLevelTextSimple: Map<Int, String>? = null,
): String {
    userLevelTextSimple?.let { simpleNames ->
        return simpleNames[level]?.takeIf(String::isNotBlank) ?: fallbackName
    }
    return SUBSCRIPTION_PLAN_SIMPLE_NAMES[level] ?: fallbackName
}

/**
 * Describes the outline piece for one cell of the highlighted column. With rowCount 5, row 0 gets
 * the top edge, a -6dp outer offset, 6dp of top padding and a 12dp top radius, row 4 the matching
 * bottom values, and rows 1 to 3 only the side lines.
 */
fun subscriptionBenefitsMatrixHighlightStyle(
    highlighted: Boolean,
    rowIndex: Int,
    rowCount: Int,
): SubscriptionBenefitsMatrixHighlightStyle {
    // Cells that are not highlighted, or rows outside 0 until rowCount, get the default style with
    // no extension.
    if (!highlighted || rowIndex !in 0 until rowCount) {
        return SubscriptionBenefitsMatrixHighlightStyle()
    }
    val top = rowIndex == 0
    val bottom = rowIndex == rowCount - 1
    return SubscriptionBenefitsMatrixHighlightStyle(
        left = true,
        top = top,
        right = true,
        bottom = bottom,
        topOuterOffsetDp = if (top) -HIGHLIGHT_OUTER_EXTENSION_DP else 0,
        bottomOuterOffsetDp = if (bottom) -HIGHLIGHT_OUTER_EXTENSION_DP else 0,
        topContentPaddingDp = if (top) HIGHLIGHT_OUTER_EXTENSION_DP else 0,
        bottomContentPaddingDp = if (bottom) HIGHLIGHT_OUTER_EXTENSION_DP else 0,
        topCornerRadiusDp = if (top) HIGHLIGHT_CORNER_RADIUS_DP else 0,
        bottomCornerRadiusDp = if (bottom) HIGHLIGHT_CORNER_RADIUS_DP else 0,
    )
}

/**
 * Scrolls by the gap between the matrix top and the viewport top: current 300, matrix top 820.4
 * and viewport top 120 give 1000.4, rounded to 1000, then clamped to the range from 0 to
 * maxScroll; a negative maxScroll counts as 0.
 */
fun subscriptionBenefitsScrollTarget(
    currentScroll: Int,
    matrixTopInViewport: Float,
    viewportTop: Float,
    maxScroll: Int,
): Int =
    (currentScroll + matrixTopInViewport - viewportTop)
        .roundToInt()
        .coerceIn(0, maxScroll.coerceAtLeast(0))

/**
 * A missing right shows a dash, and a bool right whose value is "true" shows a check; every other
 * value goes through the text rule below.
 */
private fun subscriptionBenefitsMatrixCell(right: SubscriptionPlanMatrixRight?): SubscriptionBenefitsMatrixCell =
    when {
        right == null -> SubscriptionBenefitsMatrixCell.Empty
        right.showType == "bool" && right.showValue == "true" -> SubscriptionBenefitsMatrixCell.Check
        else -> subscriptionBenefitsMatrixTextCell(right.showValue)
    }

/**
 * Blank values and a lone dash both become the empty cell, so they render the same way.
 */
private fun subscriptionBenefitsMatrixTextCell(value: String): SubscriptionBenefitsMatrixCell =
    if (value.isBlank() || value == "-") SubscriptionBenefitsMatrixCell.Empty else SubscriptionBenefitsMatrixCell.Text(value)
