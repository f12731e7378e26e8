/*
 * Builds the settings screens that list which personal information is collected and that show the
 * current device's details, along with the plain helpers that supply their text, layout numbers
 * and accessibility descriptions. InfoCollectionScreen reads a fixed presentation and layout spec,
 * then renders the intro paragraphs, a section title and one clickable row per entry, routing each
 * click to one of three callbacks by the row's action. DeviceInfoScreen obtains device info, and
 * DeviceInfoContent turns it and the device id into rows through settingsDeviceInfoRows, then
 * draws each row with InfoDetailRow inside an InfoDetailSection. The tagged nodes get their
 * content descriptions from the same lists they render, so the counts that screen readers hear
 * follow the list sizes.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Maps each text token to its settings color constant. The when has no else, so any new token
 * value needs a branch here.
 */
@Composable
internal fun settingsTextTokenColor(token: SettingsTextToken): Color = when (token) {
    SettingsTextToken.Primary -> SettingsPrimaryText
    SettingsTextToken.Secondary -> SettingsSecondaryText
    SettingsTextToken.Tertiary -> SettingsTertiaryText
    SettingsTextToken.Link -> SettingsLinkText
}

/**
 * Draws one label/value pair. The label takes the row's leftover width and is cut to one line with
 * an ellipsis. The value is right-aligned and capped at valueMaxWidthRatio of the padded width. A
 * blank value shows a fixed placeholder instead of an empty cell. The divider appears only when
 * showDivider and LocalSettingsListDividers are both true, and showDivider defaults to false.
 */
@Composable
internal fun InfoDetailRow(
    label: String,
    value: String,
    spec: InfoDetailRowLayoutSpec = infoDetailRowLayoutSpec(),
    showDivider: Boolean = false,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    labelTestTag: String? = null,
    valueTestTag: String? = null,
) {
    // Semantics are added only for a non-null description, so with null the caller's modifier
    // passes through unchanged.
    val rowModifier = if (contentDescription != null) {
        modifier.semantics { this.contentDescription = contentDescription }
    } else {
        modifier
    }
    Column(modifier = rowModifier.fillMaxWidth()) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().padding(horizontal = spec.horizontalPadding)) {
            // maxWidth here is already reduced by the horizontal padding. On a 360dp-wide row with
            // the default 20dp padding it is 320dp, so a 0.6 ratio caps the value at 192dp.
            val valueMaxWidth = maxWidth * spec.valueMaxWidthRatio
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = spec.minHeight),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weight(1f), Row measures the unweighted value first and gives the label
                // only what remains, so a long value squeezes the label rather than the reverse.
                Text(
                    text = label,
                    style = CozeTokens.Typography.cssPx(
                        fontSize = spec.textFontSizePx,
                        lineHeight = spec.textLineHeightPx,
                        fontWeight = CozeTokens.Weight.medium,
                    ),
                    color = settingsTextTokenColor(spec.labelTextToken),
                    modifier = Modifier.weight(1f).thenTestTag(labelTestTag),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The value may wrap to maxValueLines lines (2 in the default spec) before the
                // ellipsis applies.
                Text(
                    text = value.ifBlank { "未知" },
                    style = CozeTokens.Typography.cssPx(
                        fontSize = spec.textFontSizePx,
                        lineHeight = spec.textLineHeightPx,
                    ),
                    color = settingsTextTokenColor(spec.valueTextToken),
                    maxLines = spec.maxValueLines,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.End,
                    modifier = Modifier.widthIn(max = valueMaxWidth).thenTestTag(valueTestTag),
                )
            }
        }
        if (LocalSettingsListDividers.current && showDivider) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

/**
 * Stacks an optional title above content placed inside SettingsList, spaced by s2. With a null
 * title only the list is drawn.
 */
@Composable
internal fun InfoDetailSection(
    title: String? = null,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        if (title != null) {
            Text(
                text = title,
                style = CozeTokens.Typography.base16Medium,
                color = SettingsPrimaryText,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
            )
        }
        SettingsList {
            content()
        }
    }
}

/**
 * Renders the collection list. The presentation and layout spec come from plain function calls,
 * not remembered state, so they are rebuilt on every recomposition. Callers supply one callback
 * per row action.
 */
@Composable
fun InfoCollectionScreen(
    onBack: () -> Unit,
    onOpenPersonalProfile: () -> Unit,
    onOpenDeviceInfo: () -> Unit,
    onOpenAppInfo: () -> Unit,
) {
    SettingsScaffold(title = "个人信息收集清单", onBack = onBack) {
        val presentation = infoCollectionPresentation()
        val layout = infoCollectionLayoutSpec()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .testTag("info-collection-root")
                .semantics { contentDescription = infoCollectionRootDescription(presentation) }
                .verticalScroll(rememberScrollState()),
        ) {
            // Background is applied before padding, so the card color also fills the padded area
            // around the paragraphs.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("info-collection-intro")
                    .semantics { contentDescription = infoCollectionIntroDescription(presentation) }
                    .background(SettingsCardBackground)
                    .padding(layout.introPadding),
                verticalArrangement = Arrangement.spacedBy(layout.introParagraphSpacing),
            ) {
                // Paragraph test tags are keyed by index, so reordering introParagraphs changes
                // which tag each text carries.
                presentation.introParagraphs.forEachIndexed { index, paragraph ->
                    Text(
                        text = paragraph,
                        style = CozeTokens.Typography.cssPx(
                            fontSize = layout.introTextFontSizePx,
                            lineHeight = layout.introTextLineHeightPx,
                        ),
                        color = settingsTextTokenColor(presentation.introTextToken),
                        modifier = Modifier.testTag(InfoCollectionTestTags.introParagraph(index)),
                    )
                }
            }
            Text(
                text = presentation.sectionTitle,
                style = CozeTokens.Typography.cssPx(
                    fontSize = layout.sectionTitleFontSizePx,
                    lineHeight = layout.sectionTitleLineHeightPx,
                ),
                color = settingsTextTokenColor(presentation.sectionTitleTextToken),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("info-collection-section-title")
                    .semantics { contentDescription = infoCollectionSectionDescription(presentation) }
                    .padding(layout.sectionTitleMargin),
            )
            // Rows follow the order of presentation.rows, and each row's icon and click target
            // both come from its action.
            SettingsList(shape = RoundedCornerShape(layout.listShapeRadius)) {
                presentation.rows.forEach { row ->
                    val rowIcon = infoCollectionRowIcon(row.action)
                    // Every row gets the same style, because it is derived only from the layout
                    // spec.
                    val titleStyle = CozeTokens.Typography.cssPx(
                        fontSize = layout.rowTitleFontSizePx,
                        lineHeight = layout.rowTitleLineHeightPx,
                        fontWeight = CozeTokens.Weight.medium,
                    )
                    // The click handler dispatches by action, so two rows sharing an action would
                    // open the same destination.
                    SettingsListItem(
                        title = row.title,
                        icon = rowIcon,
                        onClick = {
                            when (row.action) {
                                InfoCollectionRowAction.PersonalProfile -> onOpenPersonalProfile()
                                InfoCollectionRowAction.DeviceInfo -> onOpenDeviceInfo()
                                InfoCollectionRowAction.AppInfo -> onOpenAppInfo()
                            }
                        },
                        showDividerBelow = row.showDivider,
                        contentDescription = infoCollectionRowDescription(row),
                        testTag = InfoCollectionTestTags.row(row.action),
                        textStyle = titleStyle,
                        iconSize = layout.rowIconSize,
                    )
                }
            }
        }
    }
}

/**
 * Supplies fixed content for the collection screen: two intro paragraphs, a section title and
 * three rows in profile, device, app order. Only the last row sets showDivider = false explicitly;
 * the first two take the constructor default.
 */
internal fun infoCollectionPresentation(): InfoCollectionPresentation = InfoCollectionPresentation(
    introParagraphs = listOf(
        "扣子将尽全力保护你的个人信息安全，并保障你在个人信息处理中的相关权益。",
        "以下我们将向你逐一说明收集个人信息的情况，我们收集的信息范围取决于你具体使用的服务以及你的授权情况，如你未使用相应的功能服务或拒绝相关权限，我们不会收集对应的信息。",
    ),
    introTextToken = SettingsTextToken.Secondary,
    sectionTitle = "个人信息列表",
    sectionTitleTextToken = SettingsTextToken.Secondary,
    rows = listOf(
        InfoCollectionRowPresentation("个人资料", InfoCollectionRowAction.PersonalProfile),
        InfoCollectionRowPresentation("当前设备信息", InfoCollectionRowAction.DeviceInfo),
        InfoCollectionRowPresentation("应用信息", InfoCollectionRowAction.AppInfo, showDivider = false),
    ),
)

/**
 * Font sizes and line heights are integer px values passed to cssPx, while spacing, radius and
 * icon size are dp. A zero listShapeRadius gives the list square corners, and a zero
 * introParagraphSpacing puts the paragraphs edge to edge.
 */
internal fun infoCollectionLayoutSpec(): InfoCollectionLayoutSpec = InfoCollectionLayoutSpec(
    introPadding = 16.dp,
    introParagraphSpacing = 0.dp,
    introTextFontSizePx = 14,
    introTextLineHeightPx = 20,
    sectionTitleMargin = 12.dp,
    sectionTitleFontSizePx = 14,
    sectionTitleLineHeightPx = 20,
    listShapeRadius = 0.dp,
    rowTitleFontSizePx = 16,
    rowTitleLineHeightPx = 24,
    rowIconSize = 20.dp,
)

/**
 * These defaults apply to every InfoDetailRow that doesn't pass its own spec: a 52dp minimum
 * height, 20dp side padding, and a value capped at 60% of the padded width and two lines.
 */
internal fun infoDetailRowLayoutSpec(): InfoDetailRowLayoutSpec = InfoDetailRowLayoutSpec(
    minHeight = 52.dp,
    horizontalPadding = 20.dp,
    labelTextToken = SettingsTextToken.Primary,
    valueTextToken = SettingsTextToken.Secondary,
    textFontSizePx = 15,
    textLineHeightPx = 22,
    valueMaxWidthRatio = 0.6f,
    maxValueLines = 2,
)

/**
 * This is a when expression with no else, so any new InfoCollectionRowAction value must get an
 * icon here for the code to compile.
 */
private fun infoCollectionRowIcon(action: InfoCollectionRowAction): ImageVector = when (action) {
    InfoCollectionRowAction.PersonalProfile -> CozeIcons.userRound
    InfoCollectionRowAction.DeviceInfo -> CozeIcons.shieldCheck
    InfoCollectionRowAction.AppInfo -> CozeIcons.mcp
}

/**
 * The spoken count comes from the list size. With the three rows of infoCollectionPresentation,
 * the root description includes 3.
 */
internal fun infoCollectionRootDescription(presentation: InfoCollectionPresentation): String =
    "个人信息收集清单，${presentation.rows.size} 项入口"

internal fun infoCollectionIntroDescription(presentation: InfoCollectionPresentation): String =
    "个人信息收集说明，${presentation.introParagraphs.size} 段"

internal fun infoCollectionSectionDescription(presentation: InfoCollectionPresentation): String =
    "${presentation.sectionTitle}，${presentation.rows.size} 项"

/**
 * Appends a fixed suffix to the row title for screen readers.
 */
internal fun infoCollectionRowDescription(row: InfoCollectionRowPresentation): String = "${row.title}，查看详情"

internal fun deviceInfoSectionDescription(rows: List<SettingsDeviceInfoRow>): String =
    "当前设备信息，${rows.size} 条信息"

internal fun deviceInfoPageDescription(rows: List<SettingsDeviceInfoRow>): String =
    "设备详情页，${rows.size} 条信息"

/**
 * Uses the same blank fallback as InfoDetailRow's displayed value, so spoken and shown text match
 * when the value is blank.
 */
internal fun settingsDeviceInfoRowDescription(row: SettingsDeviceInfoRow): String =
    "${row.label}，${row.value.ifBlank { "未知" }}"

/**
 * Reads device info via rememberSettingsDeviceInfo outside the scaffold and hands it to
 * DeviceInfoContent, which renders whatever SettingsDeviceInfo it receives.
 */
@Composable
fun DeviceInfoScreen(
    onBack: () -> Unit,
    deviceId: String,
) {
    val deviceInfo = rememberSettingsDeviceInfo()
    SettingsScaffold(title = "设备详情", onBack = onBack) {
        DeviceInfoContent(deviceId = deviceId, deviceInfo = deviceInfo)
    }
}

/**
 * Builds the rows once per composition and shares that one list among the page description, the
 * section description and the rows themselves, so their counts agree.
 */
@Composable
internal fun DeviceInfoContent(
    deviceId: String,
    deviceInfo: SettingsDeviceInfo,
) {
    val rows = settingsDeviceInfoRows(deviceId, deviceInfo)
    SettingsPageColumn(
        modifier = Modifier
            .testTag("device-info-root")
            .semantics { contentDescription = deviceInfoPageDescription(rows) },
    ) {
        InfoDetailSection(
            modifier = Modifier
                .testTag("device-info-section")
                .semantics { contentDescription = deviceInfoSectionDescription(rows) },
        ) {
            // Row, label and value tags are all keyed by row.label, so labels must stay unique for
            // the tags to stay unique.
            rows.forEach { row ->
                InfoDetailRow(
                    label = row.label,
                    value = row.value,
                    showDivider = row.showDivider,
                    modifier = Modifier.testTag(DeviceInfoTestTags.row(row.label)),
                    contentDescription = settingsDeviceInfoRowDescription(row),
                    labelTestTag = DeviceInfoTestTags.label(row.label),
                    valueTestTag = DeviceInfoTestTags.value(row.label),
                )
            }
        }
    }
}

/**
 * Builds the rows in a fixed order: an OAID row first when showOaid is set, then Did, model, OS
 * name and OS version. Each blank field is replaced by its own placeholder. Did is always added,
 * so the list holds four or five rows. For example, with showOaid true there are five rows,
 * lastIndex is 4, and rows 0 to 3 get dividers.
 */
internal fun settingsDeviceInfoRows(
    deviceId: String,
    deviceInfo: SettingsDeviceInfo,
): List<SettingsDeviceInfoRow> {
    val rows = buildList {
        if (deviceInfo.showOaid) {
            add(SettingsDeviceInfoRow("OAID", "未知 OAID"))
        }
        add(SettingsDeviceInfoRow("Did", deviceId.ifBlank { "未知 DID" }))
        add(SettingsDeviceInfoRow("设备型号", deviceInfo.modelName.ifBlank { "未知设备型号" }))
        add(SettingsDeviceInfoRow("设备操作系统", deviceInfo.osName.ifBlank { "未知操作系统" }))
        add(SettingsDeviceInfoRow("设备系统版本", deviceInfo.osVersion.ifBlank { "未知系统版本" }))
    }
    return rows.withTrailingDividerFlags()
}

// Every row except the last one gets a divider below it.
private fun List<SettingsDeviceInfoRow>.withTrailingDividerFlags(): List<SettingsDeviceInfoRow> =
    mapIndexed { index, row ->
        row.copy(showDivider = index < lastIndex)
    }

/**
 * A null tag returns the receiver unchanged, so callers can pass optional tags straight through.
 */
private fun Modifier.thenTestTag(tag: String?): Modifier = if (tag != null) testTag(tag) else this
