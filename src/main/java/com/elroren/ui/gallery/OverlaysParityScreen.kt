/*
 * Builds a scrollable gallery screen that draws every tips and toast variant inline and lets the
 * user pick and open action sheet, dialog and wheel picker overlays. OverlaysParityScreen keeps
 * all selection state in remembered Compose state and hands it down to OverlaysParityThemeSection
 * and OverlaysFixtureHostSection as values plus setter callbacks. The host's open button records
 * the chosen kind and the section's theme mode, and the screen then draws OverlaysFixtureOverlay
 * above the scrolling column until its dismiss callback clears the kind. The overlay routes each
 * kind to a builder that matches fixed string keys, and any unknown key falls to a default branch.
 * Small layout helpers at the end give sections, rows and segment buttons a shared look taken from
 * theme tokens.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.pickerpanel.CozePickerPanel
import com.elroren.ui.components.pickerpanel.PickerColumn
import com.elroren.ui.components.pickerpanel.PickerOption
import com.elroren.ui.components.tips.CozeTips
import com.elroren.ui.components.tips.TipsAction
import com.elroren.ui.components.tips.TipsSize
import com.elroren.ui.components.tips.TipsVariant
import com.elroren.ui.components.toast.CozeToast
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastPosition
import com.elroren.ui.components.toast.ToastVariant
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * Ids here must equal the keys matched in OverlaysActionSheetFixture, while the labels only appear
 * on picker buttons. "basic" has no branch of its own and is served by the else case, so any id
 * without a matching branch also opens the basic list.
 */
private val ActionSheetFixtures = listOf(
    FixtureOption("basic", "Basic danger"),
    FixtureOption("with-header", "Header"),
    FixtureOption("disabled", "Disabled"),
    FixtureOption("async-prevent-close", "Async / prevent close"),
)

/**
 * Same contract with OverlaysDialogFixture. "default-two-button" is served by the else branch, so
 * renaming it changes nothing on screen, but renaming any other id silently sends it to the
 * default two-button dialog.
 */
private val DialogFixtures = listOf(
    FixtureOption("default-two-button", "Two buttons"),
    FixtureOption("destructive", "Destructive"),
    FixtureOption("one-button", "One button"),
    FixtureOption("three-buttons", "Three buttons"),
    FixtureOption("long-description", "Long text"),
)

/**
 * Ids are matched by wheelPickerConfig. "single-column" reaches its else branch like any unknown
 * id, which yields the one-column picker.
 */
private val WheelPickerFixtures = listOf(
    FixtureOption("single-column", "Single"),
    FixtureOption("double-column", "Double"),
    FixtureOption("triple-column", "Triple"),
)

/**
 * Each entry becomes one labelled tips row in OverlaysTipsSection. Fields a row omits take
 * whatever TipsRow declares for them. The button and click lambdas given here are empty, so
 * tapping them does nothing in this gallery.
 */
private val TipsRows = listOf(
    TipsRow("Default", "这是默认样式的提示，用于展示普通的说明文案。"),
    TipsRow("Alert", "这里是需要用户特别注意的提醒信息。", TipsVariant.Alert),
    TipsRow("Positive", "操作成功！你可以继续下一步操作。", TipsVariant.Positive),
    TipsRow("Negative", "操作失败，请稍后重试或联系管理员。", TipsVariant.Negative),
    TipsRow("Action button", "右侧展示文本按钮，承载次要操作。", TipsVariant.Alert, action = TipsAction.Button("查看详情", {})),
    TipsRow("Arrow entrance", "这是一个可点击的入口型 Tips。", action = TipsAction.Arrow, onClick = {}),
    TipsRow("Closable", "支持关闭的提示，右侧展示关闭按钮。", closable = true),
    TipsRow("Marquee", "这是一个开启了跑马灯效果的 Tips，当文案较长且只保留单行展示空间时使用。", marquee = true),
    TipsRow("Size standard", "标准字号与间距。", size = TipsSize.Standard),
    TipsRow("Size large", "稍大的字号与间距。", size = TipsSize.Large),
    TipsRow("Size extra large", "更醒目的字号与间距。", size = TipsSize.ExtraLarge),
)

/**
 * Each of the thirteen entries is rendered by OverlaysToastsSection in its own fixed-height cell,
 * so all toasts are on screen at once instead of one at a time. Progress values are passed through
 * unchanged as floats, for example 50f and 60f.
 */
private val ToastRows = listOf(
    ToastRow("Text top", "最长可放置十二个文字内容", position = ToastPosition.Top),
    ToastRow("Text center", "居中纯文本提示"),
    ToastRow("Loading", "加载中", ToastVariant.Loading),
    ToastRow("Loading closable", "加载中", ToastVariant.Loading, closable = true),
    ToastRow("Status", "操作成功", ToastVariant.Status),
    ToastRow("Success", "操作成功", ToastVariant.Success),
    ToastRow("Error", "操作失败", ToastVariant.Error),
    ToastRow("Action", "网络连接断开", action = ToastAction("重试", {}, "重试")),
    ToastRow("Progress", "正在保存", ToastVariant.Progress, progress = 50f),
    ToastRow("Progress closable", "正在上传", ToastVariant.Progress, progress = 60f, closable = true),
    ToastRow("Radius capsule", "胶囊形圆角", cornerRadius = CozeRadius.max),
    ToastRow("Radius 0", "直角圆角", cornerRadius = 0.dp),
    ToastRow("Center blur", "居中毛玻璃", ToastVariant.Loading, blurBackdrop = true),
)

/** 数据驱动的可渲染静态 Compose fixture。 */
@Suppress("LongMethod")
@Composable
public fun OverlaysParityScreen(
    fixtureKind: OverlaysParityFixtureKind? = OverlaysParityFixtureKind.ActionSheet,
    actionSheetFixture: String? = "basic",
    dialogFixture: String? = "default-two-button",
    wheelPickerFixture: String? = "single-column",
) {
    // The parameter only seeds this state. remember has no key, so if a caller recomposes with a
    // different fixtureKind, the user's current choice stays. This local var shadows the parameter
    // for the rest of the function. A null seed stays null until a segment is tapped, and the
    // section call below substitutes ActionSheet meanwhile.
    var fixtureKind by remember { mutableStateOf(fixtureKind) }

    // 当前打开的 fixture 及其配色；为 null 时不渲染 overlay。
    var activeFixtureKind by remember { mutableStateOf<OverlaysParityFixtureKind?>(null) }
    // Set together with activeFixtureKind by onOpenFixture. Dismissing does not clear it, but
    // every open overwrites it before the overlay reads it.
    var activeFixtureThemeMode by remember { mutableStateOf<CozeThemeMode?>(null) }

    // Same seeding rule as fixtureKind. Each kind keeps its own key here, so switching from
    // Dialogs to Wheel Picker and back restores the dialog choice made earlier.
    var actionSheetFixture by remember { mutableStateOf(actionSheetFixture) }
    // A null key highlights no picker button, yet opening still works because the overlay call
    // substitutes a default key.
    var dialogFixture by remember { mutableStateOf(dialogFixture) }
    var wheelPickerFixture by remember { mutableStateOf(wheelPickerFixture) }

    // This outer theme only colours the surface. The section and the overlay each wrap themselves
    // again in their own mode.
    KotlinAndroidUITheme(CozeThemeMode.Light) {
        Surface(modifier = Modifier.fillMaxSize(), color = CozeTheme.colorScheme.bg2) {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only one section is rendered, in light mode and with the fixture host, so
                    // every open currently passes Light as the overlay theme.
                    OverlaysParityThemeSection(
                        themeLabel = "Light",
                        themeMode = CozeThemeMode.Light,
                        includeFixtureHost = true,
                        fixtureKind = fixtureKind ?: OverlaysParityFixtureKind.ActionSheet,
                        actionSheetFixture = actionSheetFixture,
                        dialogFixture = dialogFixture,
                        wheelPickerFixture = wheelPickerFixture,
                        onFixtureKindChange = { fixtureKind = it },
                        onActionSheetFixtureChange = { actionSheetFixture = it },
                        onDialogFixtureChange = { dialogFixture = it },
                        onWheelPickerFixtureChange = { wheelPickerFixture = it },
                        onOpenFixture = { kind, theme ->
                            activeFixtureKind = kind
                            activeFixtureThemeMode = theme
                        },
                    )
                }

                // Placed after the scrolling Column inside the Box, so it draws above the gallery.
                // It stays composed while activeFixtureKind is non-null, and onDismiss removes it
                // by nulling that state. The null fallbacks mirror each list's first entry, e.g. a
                // null dialog key opens the default two-button dialog.
                activeFixtureKind?.let { kind ->
                    OverlaysFixtureOverlay(
                        fixtureKind = kind,
                        themeMode = activeFixtureThemeMode ?: CozeThemeMode.Light,
                        actionSheetFixture = actionSheetFixture ?: "basic",
                        dialogFixture = dialogFixture ?: "default-two-button",
                        wheelPickerFixture = wheelPickerFixture ?: "single-column",
                        onDismiss = { activeFixtureKind = null },
                    )
                }
            }
        }
    }
}

/**
 * Renders one themed copy of the gallery: header, tips, toasts and the date picker note, separated
 * by dividers, then optionally the fixture host. includeFixtureHost also gates the divider in
 * front of the host, so no divider trails the last section. The host's one-argument open callback
 * is adapted to append this section's themeMode, which is how the overlay later matches the theme
 * of the section it was opened from.
 */
@Composable
internal fun OverlaysParityThemeSection(
    themeLabel: String,
    themeMode: CozeThemeMode,
    includeFixtureHost: Boolean,
    fixtureKind: OverlaysParityFixtureKind,
    actionSheetFixture: String?,
    dialogFixture: String?,
    wheelPickerFixture: String?,
    onFixtureKindChange: (OverlaysParityFixtureKind) -> Unit,
    onActionSheetFixtureChange: (String) -> Unit,
    onDialogFixtureChange: (String) -> Unit,
    onWheelPickerFixtureChange: (String) -> Unit,
    onOpenFixture: (OverlaysParityFixtureKind, CozeThemeMode) -> Unit,
) {
    // Everything below, helpers included, reads colours from the theme's colour scheme, so they
    // all resolve against this section's mode rather than the screen's.
    KotlinAndroidUITheme(themeMode) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.bg2)
                .padding(top = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OverlaysParityHeader(title = themeLabel)

            Spacer(Modifier.height(18.dp))

            OverlaysTipsSection()

            OverlaysSectionDivider()

            OverlaysToastsSection()

            OverlaysSectionDivider()

            OverlaysDatePickerSection()

            if (includeFixtureHost) {
                OverlaysSectionDivider()

                OverlaysFixtureHostSection(
                    fixtureKind = fixtureKind,
                    actionSheetFixture = actionSheetFixture,
                    dialogFixture = dialogFixture,
                    wheelPickerFixture = wheelPickerFixture,
                    onFixtureKindChange = onFixtureKindChange,
                    onActionSheetFixtureChange = onActionSheetFixtureChange,
                    onDialogFixtureChange = onDialogFixtureChange,
                    onWheelPickerFixtureChange = onWheelPickerFixtureChange,
                    onOpenFixture = { kind -> onOpenFixture(kind, themeMode) },
                )
            }
        }
    }
}

/**
 * Lays out one labelled row per TipsRows entry and forwards every field unchanged, so adding a
 * list entry is enough to show a new variant.
 */
@Composable
private fun OverlaysTipsSection() {
    OverlaysParitySection(
        title = "Tips",
        subtitle = "Figma 94:1115 - PASS - source variants/sizes/actions/marquee",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            TipsRows.forEach { row ->
                OverlaysFixtureRow(row.title) {
                    CozeTips(
                        content = row.content,
                        modifier = Modifier.fillMaxWidth(),
                        variant = row.variant,
                        size = row.size,
                        action = row.action,
                        closable = row.closable,
                        marquee = row.marquee,
                        onClick = row.onClick,
                    )
                }
            }
        }
    }
}

/**
 * One labelled row per ToastRows entry. Each toast sits in OverlaysToastCell and is passed visible
 * = true, so it is drawn statically from the first frame. The row supplies position, corner radius
 * and blur unchanged.
 */
@Composable
private fun OverlaysToastsSection() {
    OverlaysParitySection(
        title = "Toasts",
        subtitle = "Figma 4:32 - PASS - source text/loading/status/success/error/progress/action/radius",
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ToastRows.forEach { row ->
                OverlaysFixtureRow(row.label) {
                    OverlaysToastCell {
                        CozeToast(
                            visible = true,
                            content = row.content,
                            modifier = Modifier,
                            variant = row.variant,
                            position = row.position,
                            closable = row.closable,
                            progress = row.progress,
                            action = row.action,
                            cornerRadius = row.cornerRadius,
                            blurBackdrop = row.blurBackdrop,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows only an explanatory text in the subtle text colour. There is no picker component here to
 * keep in sync with the other sections.
 */
@Composable
private fun OverlaysDatePickerSection() {
    OverlaysParitySection(
        title = "Date Picker Panels",
        subtitle = "Figma 3441:6190 - BLOCKED 1 x 1 - no shared DatePickerPanel API",
    ) {
        Text(
            "DatePickerPanel is absent from Compose parity, Android and iOS public APIs.",
            style = CozeTokens.Typography.xs12,
            color = CozeTheme.colorScheme.text2,
        )
    }
}

/** 分段种类选择器 + 按种类的 fixture 选择器 + "打开"按钮。 */
@Composable
private fun OverlaysFixtureHostSection(
    fixtureKind: OverlaysParityFixtureKind,
    actionSheetFixture: String?,
    dialogFixture: String?,
    wheelPickerFixture: String?,
    onFixtureKindChange: (OverlaysParityFixtureKind) -> Unit,
    onActionSheetFixtureChange: (String) -> Unit,
    onDialogFixtureChange: (String) -> Unit,
    onWheelPickerFixtureChange: (String) -> Unit,
    onOpenFixture: (OverlaysParityFixtureKind) -> Unit,
) {
    OverlaysParitySection(
        title = "Open overlay fixture",
        subtitle = "ActionSheet 1846:7474 - Dialogs 2:20 - Wheel Picker 3:25",
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The three kind buttons only report a new kind upward. Their highlight follows the
            // fixtureKind argument, so the screen's state alone decides which segment looks
            // selected.
            OverlaysSegmentedRow {
                OverlaysSegmentButton(
                    label = "Action Sheet",
                    selected = fixtureKind == OverlaysParityFixtureKind.ActionSheet,
                    onClick = { onFixtureKindChange(OverlaysParityFixtureKind.ActionSheet) },
                )
                OverlaysSegmentButton(
                    label = "Dialogs",
                    selected = fixtureKind == OverlaysParityFixtureKind.Dialog,
                    onClick = { onFixtureKindChange(OverlaysParityFixtureKind.Dialog) },
                )
                OverlaysSegmentButton(
                    label = "Wheel Picker",
                    selected = fixtureKind == OverlaysParityFixtureKind.WheelPicker,
                    onClick = { onFixtureKindChange(OverlaysParityFixtureKind.WheelPicker) },
                )
            }
            // The branch chooses the option list together with the matching key and setter, so
            // each kind edits only its own remembered key and never another kind's.
            when (fixtureKind) {
                OverlaysParityFixtureKind.ActionSheet ->
                    OverlaysFixturePicker(ActionSheetFixtures, actionSheetFixture, onActionSheetFixtureChange)

                OverlaysParityFixtureKind.Dialog ->
                    OverlaysFixturePicker(DialogFixtures, dialogFixture, onDialogFixtureChange)

                OverlaysParityFixtureKind.WheelPicker ->
                    OverlaysFixturePicker(WheelPickerFixtures, wheelPickerFixture, onWheelPickerFixtureChange)
            }
            // Reuses the segment style with selected fixed to false, so it never highlights. It
            // reports only the current kind, and OverlaysParityThemeSection adds the theme mode
            // before the screen stores both.
            OverlaysSegmentButton(
                label = "Open selected fixture",
                selected = false,
                onClick = { onOpenFixture(fixtureKind) },
            )
        }
    }
}

/**
 * Draws one segment button per option. A button is highlighted only when its id equals value
 * exactly, so a null or unrecognised value leaves none selected. Tapping reports the option's id,
 * never its label.
 */
@Composable
private fun OverlaysFixturePicker(
    options: List<FixtureOption>,
    value: String?,
    onValueChange: (String) -> Unit,
) {
    OverlaysSegmentedRow {
        options.forEach { option ->
            OverlaysSegmentButton(
                label = option.label,
                selected = option.id == value,
                onClick = { onValueChange(option.id) },
            )
        }
    }
}

/** 单个 fixture 行：左侧元数据标签、右侧活动渲染的 slot。 */
@Composable
private fun OverlaysFixtureRow(
    label: String,
    control: @Composable () -> Unit,
) {
    // defaultMinSize keeps short rows at least 48 dp high, while taller controls such as the 180
    // dp toast cells can grow the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .border(
                1.dp,
                CozeTheme.colorScheme.border1,
                RoundedCornerShape(CozeRadius.md),
            )
            .background(
                CozeTheme.colorScheme.bg1,
                RoundedCornerShape(CozeRadius.md),
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 92 dp label width makes every control start at the same horizontal offset. The
        // weighted Box after it takes all remaining width.
        Text(
            text = label,
            modifier = Modifier.width(92.dp),
            style = CozeTokens.Typography.cssPx(11, 14, FontWeight.SemiBold)
                .copy(color = CozeTheme.colorScheme.text3),
        )
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            control()
        }
    }
}

/** 可水平滚动的分段按钮行。 */
@Composable
private fun OverlaysSegmentedRow(content: @Composable RowScope.() -> Unit) {
    // Horizontal scrolling lets option lists wider than the screen overflow sideways instead of
    // squeezing buttons. Each call remembers its own scroll position.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
        content = content,
    )
}

/** 活动"打开"fixture 的 host；根据 fixture kind 路由到正确的原语。 */
@Composable
internal fun OverlaysFixtureOverlay(
    fixtureKind: OverlaysParityFixtureKind,
    themeMode: CozeThemeMode,
    actionSheetFixture: String,
    dialogFixture: String,
    wheelPickerFixture: String,
    onDismiss: () -> Unit,
) {
    // Wraps whichever overlay is chosen in the theme mode recorded when it was opened, independent
    // of the light outer theme.
    KotlinAndroidUITheme(themeMode) {
        when (fixtureKind) {
            OverlaysParityFixtureKind.ActionSheet -> OverlaysActionSheetFixture(actionSheetFixture, onDismiss)
            OverlaysParityFixtureKind.Dialog -> OverlaysDialogFixture(dialogFixture, onDismiss)
            OverlaysParityFixtureKind.WheelPicker -> {
                // wheelPickerConfig builds columns whose option values are bare number strings, so
                // each selectedValues entry, keyed by column id, must equal one of those strings.
                // The triple spec, for example, gives three columns of 17, 12 and 30 options with
                // "7" preselected under "month". onChange and onConfirm store nothing, so every
                // open starts again from these preset values.
                val spec = wheelPickerConfig(wheelPickerFixture)
                CozePickerPanel(
                    visible = true,
                    onDismiss = onDismiss,
                    columns = spec.columns,
                    title = spec.title,
                    selectedValues = spec.selectedValues,
                    onChange = { },
                    onConfirm = { },
                )
            }
        }
    }
}

/** 每个 fixture 的 ActionSheet 选项（basic danger、header、disabled、async）。 */
@Composable
private fun OverlaysActionSheetFixture(key: String, onDismiss: () -> Unit) {
    // Dispatches by exact string match, so "basic" and any unknown key use the else list. This
    // function attaches no handlers to the items, and closing is routed only through onDismiss.
    when (key) {
        "with-header" ->
            CozeActionSheet(
                visible = true,
                onDismiss = onDismiss,
                title = "描述的标题",
                subtitle = "此处承载简短的描述，不超过一行",
                items = listOf(
                    ActionSheetItem("常规动作"),
                    ActionSheetItem("常规动作"),
                    ActionSheetItem("常规动作"),
                ),
                cancelText = "取消",
            )
        "disabled" ->
            CozeActionSheet(
                visible = true,
                onDismiss = onDismiss,
                items = listOf(
                    ActionSheetItem("启用选项"),
                    ActionSheetItem("禁用选项", disabled = true),
                ),
                cancelText = "取消",
            )
        "async-prevent-close" ->
            CozeActionSheet(
                visible = true,
                onDismiss = onDismiss,
                items = listOf(
                    ActionSheetItem("异步操作 (2s)"),
                    ActionSheetItem("阻止关闭"),
                ),
                cancelText = "取消",
            )
        else ->
            CozeActionSheet(
                visible = true,
                onDismiss = onDismiss,
                items = listOf(
                    ActionSheetItem("复制"),
                    ActionSheetItem("编辑"),
                    ActionSheetItem("删除", true),
                ),
                cancelText = "取消",
            )
    }
}

/** 每个 fixture 的 Alert 选项（two/one/three button、destructive、long description）。 */
@Composable
private fun OverlaysDialogFixture(key: String, onDismiss: () -> Unit) {
    // Same dispatch rule: "default-two-button" and unknown keys use the else dialog. Buttons are
    // passed in list order, e.g. destructive puts Cancel before Destructive. The long message uses
    // trimIndent, which drops the raw string's first and last blank lines and its common
    // indentation, leaving three newline-separated paragraphs.
    when (key) {
        "one-button" ->
            CozeAlert(
                visible = true,
                onDismiss = onDismiss,
                title = "提示标题",
                buttons = listOf(
                    AlertButton(label = "我知道了", role = AlertButtonRole.Confirm),
                ),
            )
        "three-buttons" ->
            CozeAlert(
                visible = true,
                onDismiss = onDismiss,
                title = "选择操作",
                message = "三个按钮会按源码布局纵向排列。",
                buttons = listOf(
                    AlertButton(label = "主操作", role = AlertButtonRole.Confirm),
                    AlertButton(label = "次要操作", role = AlertButtonRole.Secondary),
                    AlertButton(label = "取消", role = AlertButtonRole.Cancel),
                ),
            )
        "destructive" ->
            CozeAlert(
                visible = true,
                onDismiss = onDismiss,
                title = "删除项目",
                message = "删除后不可恢复，请确认是否继续。",
                buttons = listOf(
                    AlertButton(label = "取消", role = AlertButtonRole.Cancel),
                    AlertButton(label = "删除", role = AlertButtonRole.Destructive),
                ),
            )
        "long-description" ->
            CozeAlert(
                visible = true,
                onDismiss = onDismiss,
                title = "很长的说明标题",
                message = """
                    这是一段用于验证 Dialog 长文本滚动区域的说明。内容会超过普通 Dialog 的舒适高度，源码中 message 区域设置了最大高度和滚动。
                    继续补充第二段说明，用于确认标题、正文、按钮之间的间距不会因为 文本变长而破坏布局。
                    再补充第三段说明，确保 future screenshot 能稳定捕捉溢出裁切状态。
                """.trimIndent(),
                buttons = listOf(
                    AlertButton(label = "取消", role = AlertButtonRole.Cancel),
                    AlertButton(label = "确认", role = AlertButtonRole.Confirm),
                ),
            )
        else ->
            CozeAlert(
                visible = true,
                onDismiss = onDismiss,
                title = "提示标题",
                message = "这是一条两行内的说明内容，用于确认默认双按钮 Dialog。",
                buttons = listOf(
                    AlertButton(label = "取消", role = AlertButtonRole.Cancel),
                    AlertButton(label = "确认", role = AlertButtonRole.Confirm),
                ),
            )
    }
}

// 按 fixture 的列数生成 Wheel Picker 配置，未知 fixture 使用单列。
private fun wheelPickerConfig(key: String): WheelPickerConfig = when (key) {
    "double-column" -> WheelPickerConfig(
        title = "居中标题栏",
        columns = listOf(
            PickerColumn("year", (2019..2035).map { PickerOption("${it}年", it.toString()) }),
            PickerColumn("month", (1..12).map { PickerOption("${it}月", it.toString()) }),
        ),
        selectedValues = mapOf("year" to "2026", "month" to "7"),
    )
    "triple-column" -> WheelPickerConfig(
        title = "居中标题栏",
        columns = listOf(
            PickerColumn("year", (2019..2035).map { PickerOption("${it}年", it.toString()) }),
            PickerColumn("month", (1..12).map { PickerOption("${it}月", it.toString()) }),
            PickerColumn("day", (1..30).map { PickerOption("${it}日", it.toString()) }),
        ),
        selectedValues = mapOf("year" to "2026", "month" to "7", "day" to "15"),
    )
    else -> WheelPickerConfig(
        title = "居中标题栏",
        columns = listOf(
            PickerColumn("year", (2019..2035).map { PickerOption("${it}年", it.toString()) }),
        ),
        selectedValues = mapOf("year" to "2026"),
    )
}

/**
 * Height is fixed at 32 dp, and width follows the label plus 10 dp of padding on each side. clip
 * comes before clickable, so the press indication stays within the rounded shape. Padding comes
 * after clickable, so the padded area is tappable too. Selection swaps the border and text to
 * brand3 and the fill to brand1.
 */
@Composable
internal fun OverlaysSegmentButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(CozeRadius.md)
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(shape)
            .border(
                1.dp,
                if (selected) CozeTheme.colorScheme.brand3 else CozeTheme.colorScheme.border1,
                shape,
            )
            .background(
                if (selected) CozeTheme.colorScheme.brand1 else CozeTheme.colorScheme.bg1,
                shape,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            style = CozeTokens.Typography.xs12.copy(
                color = if (selected) CozeTheme.colorScheme.brand3 else CozeTheme.colorScheme.text2,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

/**
 * Gives each toast a full-width, 180 dp tall, rounded stage. Its linear gradient runs diagonally
 * from bg2 to bg1, and the content is centred in it.
 */
@Composable
private fun OverlaysToastCell(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .clip(RoundedCornerShape(CozeRadius.md))
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        CozeTheme.colorScheme.bg2,
                        CozeTheme.colorScheme.bg1,
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/**
 * Three stacked lines, of which only the last varies: it interpolates the section label, e.g.
 * "Light - static source fixtures".
 */
@Composable
private fun OverlaysParityHeader(title: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Component baseline",
            style = CozeTokens.Typography.xs12.copy(color = CozeTheme.colorScheme.text3),
        )
        Text(
            "Overlays and pickers",
            style = CozeTokens.Typography.cssPx(28, 36, FontWeight.Normal).copy(color = CozeTheme.colorScheme.text1),
        )
        Text(
            "$title - static source fixtures",
            style = CozeTokens.Typography.xs12.copy(color = CozeTheme.colorScheme.text3),
        )
    }
}

/**
 * Shared wrapper for each block: title and subtitle, a 12 dp gap, then the content. It pads 16 dp
 * vertically but not horizontally, so content spans the full width of its parent.
 */
@Composable
private fun OverlaysParitySection(
    title: String,
    subtitle: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CozeTheme.colorScheme.bg2)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OverlaysSectionTitle(title = title, subtitle = subtitle)
        Spacer(Modifier.height(12.dp))
        content()
    }
}

/**
 * The title sits above a smaller subtitle in the muted text3 colour, 4 dp apart.
 */
@Composable
private fun OverlaysSectionTitle(title: String, subtitle: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            title,
            style = CozeTokens.Typography.cssPx(17, 24, FontWeight.SemiBold).copy(color = CozeTheme.colorScheme.text1),
        )
        Text(
            subtitle,
            style = CozeTokens.Typography.xs12.copy(color = CozeTheme.colorScheme.text3),
        )
    }
}

/**
 * A 1 dp rule in the border colour. OverlaysParityThemeSection decides where it appears, including
 * the one that is conditional on the fixture host.
 */
@Composable
private fun OverlaysSectionDivider() {
    Divider(color = CozeTheme.colorScheme.border1, thickness = 1.dp)
}
