/*
 * Drives the screen for starting a new coding project: the user picks a project type, writes a
 * prompt in a plugin-based input area, and may pick a model, agent tools and skills before the
 * project is created. CodingWelcomeScreen holds that choice state in remembered variables and
 * reloads default skills and the model list whenever the selected type or space changes, keeping a
 * result only if the type is still the same when it arrives. Plugins that live longer than one
 * composition read the newest values through rememberUpdatedState holders rather than through
 * captured values. CodingWelcomeInput builds one ChatInputAreaModel per set of keys and bridges
 * its draft, submit and focus events to callbacks. submit checks the input, creates the project
 * through the repository, replaces the temporary conversation id with the project id and opens the
 * project chat. The temporary conversation is removed when the user leaves without it having been
 * turned into a project.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.ChatInputAreaModel
import com.elroren.inputarea.InputAreaEventType
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.elroren.inputarea.DraftChangePayload
import com.elroren.inputarea.FocusChangePayload
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.SubmitPayload
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Surface
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.theme.CozeTheme
import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.inputarea.InputAreaModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.inputarea.InputAreaAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.inputarea.AgentToolsConfig
import com.elroren.inputarea.ChatInputPromptBlock
import java.util.concurrent.CancellationException
import kotlin.random.Random
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.inputarea.ChatAgentToolsPlugin
import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.CodingWelcomeInputAreaOptions
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaPlaceholder
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.createCodingWelcomeInputAreaModel
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.ProjectTypeTagPlugin
import com.elroren.inputarea.SubmitOptions
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsInputAreaPlugin
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.inputarea.WelcomeInputActionState
import com.elroren.inputarea.WelcomeSkillsPlugin
import com.elroren.inputarea.WelcomeSubmitPlugin
import com.elroren.inputarea.WelcomeSubmitPluginOptions
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPluginOptions
import com.elroren.inputarea.useWelcomeLLMModelPlugin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextAlign
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatSelectedSkill
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.inputarea.SkillsHubCategory
import com.elroren.inputarea.SkillsHubConfig
import com.elroren.inputarea.SkillsHubPage
import com.elroren.inputarea.SkillsHubSkill
import com.elroren.inputarea.WelcomeFileTechnicalReporter
import com.elroren.ui.components.toast.CozeToastHost
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import com.elroren.domain.coding.CodingProjectType
import java.io.File
import com.elroren.inputarea.WelcomeSubmitClickEvent
import java.util.Locale

/**
 * Accent colour that CodingImportEntryRow uses for both its icon tint and its label text.
 */
private val CodingWelcomeTeal = Color(0xFF0D9488)
/**
 * Same text as the literal that toModelLabel returns for a blank model name and that
 * CodingWelcomeInput compares against to decide modelSelected; the two must stay equal or the Auto
 * entry would count as a chosen model.
 */
private const val AutoModelLabel = "Auto"

/**
 * Skeleton placeholder that CodingWelcomeScreen shows in place of all its content while submitting
 * is true; only the back action in its header is wired, to the onBack passed in.
 */
@Composable
internal fun CodingProjectCreationLoading(
    onBack: () -> Unit,
) {
    // Children stack in order: header, a weighted middle area, then a bottom skeleton, so the
    // bottom block stays at the foot of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SettingsPageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CodingProjectCreationHeader(onBack = onBack)
        // weight(1f) gives this box all height left over after the header and the bottom skeleton,
        // which pushes the last skeleton to the bottom edge.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Three stacked placeholder bars of different widths, spaced by the s3 token and
            // padded s4 horizontally and s6 vertically.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                // Width is a fraction of the available width: 0.42 of a 360dp-wide content area is
                // about 151dp.
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.42f)
                        .height(24.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(76.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.74f)
                        .height(44.dp),
                )
            }
        }
        // Wide rounded skeleton at the bottom, inset s4 on the sides and s7 from the bottom, with
        // no top padding so it sits right under the weighted area.
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = 0.dp,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s7,
                )
                .height(64.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        )
    }
}

/**
 * Draws three ellipse outlines crossed at the centre plus a filled dot. Each oval starts at 8% of
 * the width and 34% of the height and spans 84% by 32%, so its centre is at 0.08 + 0.42 = 0.5 and
 * 0.34 + 0.16 = 0.5, the middle of the draw area.
 */
private fun DrawScope.drawCodingAutoModelIcon(color: Color) {
    // Stroke width is converted from 1.6dp to pixels with the current density; it is also reused
    // as the dot radius.
    val stroke = 1.6.dp.toPx()
    // index 0, 1 and 2 give rotations of 0, 60 and 120 degrees around the draw area's centre,
    // which is the default pivot of rotate; a fourth at 180 would repeat the first ellipse.
    repeat(3) { index ->
        rotate(index * 60f) {
            drawOval(
                color = color,
                topLeft = Offset(size.width * 0.08f, size.height * 0.34f),
                size = Size(size.width * 0.84f, size.height * 0.32f),
                style = Stroke(width = stroke),
            )
        }
    }
    // drawCircle without a centre uses the middle of the draw area, so the dot lands where the
    // three ellipses cross.
    drawCircle(color = color, radius = stroke)
}

/**
 * Connects a ChatInputAreaModel to plain callbacks by subscribing to its "submit", "draft.change"
 * and "focus.change" events, and publishes the model through inputAreaState while it is in
 * composition. Each listener ignores payloads of an unexpected type and returns null.
 */
@Composable
private fun CodingWelcomeInputEffect(
    inputAreaState: State<(ChatInputAreaModel?) -> Unit>,
    inputAreaModel: ChatInputAreaModel,
    onDraftChange: (String) -> Unit,
    onSubmit: (String, List<String>, String?) -> Unit,
    onFocusChange: (Boolean) -> Unit,
) {
    // Keyed on the model: a new model disposes the old subscriptions and subscribes again, so
    // events are never delivered from a model that has been replaced.
    DisposableEffect(inputAreaModel) {
        // A payload that is not a SubmitPayload ends the listener with null and calls nothing.
        val unsubscribeSubmit = inputAreaModel.on("submit") { event ->
            val submitEvent = event as? SubmitPayload ?: return@on null
            // The caller's draft text is reset to empty before onSubmit runs.
            onDraftChange("")
            // Only image attachments with a non-null url are passed. Example: image "a", file "b"
            // and an image with a null url give ["a"]. The model argument is the "model" meta
            // entry, or null when it is missing or not a String.
            onSubmit(
                submitEvent.draft.editableText,
                submitEvent.draft.attachments
                    .filter { it.kind == InputAttachmentKind.Image }
                    .mapNotNull { it.url },
                submitEvent.meta["model"] as? String,
            )
        }
        // Forwards the editable text on each draft change.
        val unsubscribeDraft = inputAreaModel.on("draft.change") { event ->
            val draftEvent = event as? DraftChangePayload ?: return@on null
            onDraftChange(draftEvent.draft.editableText)
        }
        // Forwards the focused flag from focus change events.
        val unsubscribeFocus = inputAreaModel.on("focus.change") { event ->
            val focusEvent = event as? FocusChangePayload ?: return@on null
            onFocusChange(focusEvent.focused)
        }
        // Each of the three subscriptions is removed when the model changes or the composable
        // leaves.
        onDispose {
            unsubscribeSubmit()
            unsubscribeDraft()
            unsubscribeFocus()
        }
    }

    // Kept as a separate effect so the caller receives the model when it enters and null when it
    // leaves; the callback is read from the State at each of those moments, not captured earlier.
    DisposableEffect(inputAreaModel) {
        inputAreaState.value(inputAreaModel)
        onDispose {
            inputAreaState.value(null)
        }
    }
}

/**
 * When the screen leaves composition, saves for this conversation whether the shell is open and
 * which file is active, read from the State holders at dispose time.
 */
@Composable
private fun CodingWelcomeScreenEffect(
    conversationId: String,
    hasHydrated: State<Boolean>,
    shouldShowWelcome: State<Boolean>,
    selectedFile: State<CodingFileItem?>,
    store: CodingTemporaryConversationStore,
) {
    DisposableEffect(conversationId, store) {
        // Persist the welcome shell state for this conversation when leaving the screen.
        onDispose {
            // Nothing is written until hydration has finished, so a screen that leaves before its
            // saved state was restored does not overwrite the stored values with defaults.
            if (hasHydrated.value) {
                // The shell counts as open exactly when the welcome view is not showing.
                store.setShellOpen(conversationId, !shouldShowWelcome.value)
                // Passes null as the path when no file is selected.
                store.setActiveFile(conversationId, selectedFile.value?.path)
            }
        }
    }
}

/**
 * Centred one-line status text for the model dialog body, with an 18dp spinner before it when
 * showProgress is true.
 */
@Composable
private fun CodingModelPanelMessage(
    text: String,
    showProgress: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The spinner appears only for the loading state; error text is shown alone.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = SettingsSecondaryText,
                    strokeWidth = 2.dp,
                )
            }
            Text(
                text = text,
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * 48dp top bar below the status bar inset, with a 32dp tappable box that calls onBack and a
 * one-line title.
 */
@Composable
internal fun CodingWelcomeHeader(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 32dp box is the touch target; the 22dp icon is centred inside it.
        Box(
            modifier = Modifier
                .size(32.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.menu,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = SettingsPrimaryText,
            )
        }
        // weight(1f) lets the title take the rest of the row and be cut with an ellipsis on a
        // single line.
        Text(
            text = "新编程项目",
            modifier = Modifier
                .weight(1f)
                .padding(start = CozeTokens.Spacing.s3),
            color = SettingsPrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}

/**
 * Tappable icon and label pair tinted with CodingWelcomeTeal.
 */
@Composable
internal fun CodingImportEntryRow(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
) {
    // The click area covers only the row's own content, since the row is not stretched to full
    // width.
    Row(
        modifier = Modifier
            .cozeClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CodingWelcomeTeal,
        )
        // Small gap of the s1 token between icon and text.
        Spacer(Modifier.width(CozeTokens.Spacing.s1))
        Text(
            text,
            color = CodingWelcomeTeal,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * 64dp model entry: a 32dp bordered icon box, a title with up to two tags and an optional
 * subtitle, and a check icon when selected. The whole row calls onClick.
 */
@Composable
private fun CodingModelRow(
    title: String,
    subtitle: String = "",
    tags: List<String> = emptyList(),
    selected: Boolean,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    // Spacing tokens are read once and reused for padding and gaps.
    val spacing = CozeTokens.Spacing

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .cozeClickable(onClick = onClick)
            .padding(horizontal = spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 32dp bordered box whose content comes from CodingModelRowContent built with the
        // loading flag.
        Surface(
            modifier = Modifier.size(32.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = SettingsCardBackground,
            border = BorderStroke(1.dp, SettingsBorderColor),
        ) {
            CodingModelRowContent(loading).Content()

        }

        // 中间的标题和标签堆叠区域
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and tags share one line.
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long title shrink and end in an ellipsis so the
                // tags keep room, without stretching a short title.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // 最多渲染两个标签
                tags.take(2).forEach { tag ->
                    CodingModelTag(tag)
                }
            }

            // A blank subtitle, including one made only of spaces, is left out and the row shows
            // the title line alone.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // The check icon appears only on the selected row; unselected rows leave the space empty.
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = "已选择",
                modifier = Modifier.size(24.dp),
                tint = SettingsPrimaryText,
            )
        }
    }
}

/**
 * Pill-shaped 16dp tag with small text on a theme background colour.
 */
@Composable
private fun CodingModelTag(tag: String) {
    val theme = CozeTheme

    // RoundedCornerShape(50) means 50 percent corners, so a 16dp-high tag gets fully round ends.
    Row(
        modifier = Modifier
            .height(16.dp)
            .background(
                color = theme.colorScheme.oatYellowLow,
                shape = RoundedCornerShape(50), // 胶囊形圆角（标签感）
            )
            .padding(horizontal = 6.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only a tag whose text equals this exact string gets the diamond icon before its text;
        // every other tag shows text alone.
        if (tag == "专享内测") {
            CozeCreditDiamondIcon(
                modifier = Modifier.size(11.dp)
            )

        }

        // fontSize 10sp overrides the size of the xs12 style while keeping its other attributes.
        Text(
            text = tag,
            color = theme.colorScheme.orangeLow3,
            style = CozeTokens.Typography.xs12.copy(
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1,
        )
    }
}

/**
 * 76dp header for the loading skeleton: only the first icon is clickable and calls onBack; the
 * title, chevron and three trailing icons have no handlers.
 */
@Composable
private fun CodingProjectCreationHeader(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .cozeStatusBarsPadding()
            .height(76.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 28dp icon itself is the click target for onBack.
        Icon(CozeIcons.menu, "返回", Modifier.size(28.dp).cozeClickable(onClick = onBack), tint = SettingsPrimaryText)
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "新编程项目",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Chevron sits right after the title inside the weighted row.
            Icon(CozeIcons.chevronRight, null, Modifier.size(18.dp), tint = SettingsPrimaryText)
        }
        // Three trailing icons, each 28dp, carry no content description and no click handler.
        Icon(CozeIcons.list, null, Modifier.size(28.dp), tint = SettingsPrimaryText)
        Icon(CozeIcons.history, null, Modifier.size(28.dp), tint = SettingsPrimaryText)
        Icon(CozeIcons.ellipsis, null, Modifier.size(28.dp), tint = SettingsPrimaryText)
    }
}

/**
 * 项目类型按每行两个排列。
 */
@Composable
internal fun ProjectTypeSelector(
    selected: CodingWelcomeProjectType?,
    onSelect: (CodingWelcomeProjectType) -> Unit,
) {
    // Rows of type cards stacked with s2 spacing.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        CodingWelcomeProjectType.entries.chunked(2).forEach { rowTypes ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // A card is highlighted only when it equals selected, so a null selection
                // highlights none.
                rowTypes.forEach { type ->
                    ProjectTypeCard(
                        type = type,
                        selected = type == selected,
                        onClick = { onSelect(type) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Each stateOf helper below reads its MutableState through component1(), which yields the same
 * current value as .value; a read inside composition subscribes the caller like any state read.
 */
fun stateOfProjectType13(state: MutableState<CodingWelcomeProjectType?>): CodingWelcomeProjectType? = state.component1()

fun stateOfFlag16(state: MutableState<Boolean>): Boolean = state.component1()

private fun stateOfInputArea19(state: MutableState<InputAreaModel?>): InputAreaModel? = state.component1()

private fun stateOfFlag22(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfFlag25(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfSkills28(state: MutableState<List<CodingProjectSkill>?>): List<CodingProjectSkill>? = state.component1()

fun stateOfText3(state: MutableState<String?>): String? = state.component1()

private fun stateOfAgentTools31(state: MutableState<CodingAgentTools?>): CodingAgentTools? = state.component1()

private fun stateOfProjectMode34(state: MutableState<CodingProjectMode?>): CodingProjectMode? = state.component1()

private fun stateOfWizards37(state: MutableState<CodingProjectWizards?>): CodingProjectWizards? = state.component1()

private fun stateOfFlag40(state: MutableState<Boolean>): Boolean = state.component1()

fun stateOfModels43(state: MutableState<List<CodingProjectModel>?>): List<CodingProjectModel>? = state.component1()

fun stateOfText46(state: MutableState<String?>): String? = state.component1()

private fun stateOfFlag49(state: MutableState<Boolean>): Boolean = state.component1()

private fun stateOfText52(state: MutableState<String?>): String? = state.component1()

private fun stateOfText55(state: MutableState<String?>): String? = state.component1()

private fun stateOfFlag58(state: MutableState<Boolean>): Boolean = state.component1()

/**
 * Fixed-height bottom panel for choosing a model: a header with a close button, then either a
 * loading message, an error message or a scrollable list with an Auto entry followed by one row
 * per model. Choosing a model goes through resolveCodingWelcomeModelSelection to decide between
 * selecting, asking for an upgrade or showing a permission toast.
 */
@Composable
fun CodingModelDialog(
    models: List<CodingProjectModel>,
    selectedModelName: String,
    loading: Boolean,
    error: String?,
    onSelectModel: (String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    onDismiss: () -> Unit
) {
    // A selection that is no longer among the models falls back to "Auto"
    val selectedExists = selectedModelName.isBlank() || models.any { it.name == selectedModelName }
    // Example: selected "m9" with models named "m1" and "m2" gives "", so the Auto row is the one
    // checked; a blank selection stays blank.
    val effectiveSelectedModelName = if (selectedExists) selectedModelName else ""
    // dismissible returns true only for the Close role, so other dismissal roles the panel reports
    // are refused; the close button in the header calls onDismiss directly.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.Fixed(537.dp),
        backgroundColor = SettingsCardBackground,
        contentPadding = PaddingValues(0.dp),
        dismissible = { role -> role == com.elroren.ui.components.basicpanel.BasicPanelDismissRole.Close },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 56dp header with the title centred and the close button aligned to the end.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)) {
                Text(
                    text = "切换模型",
                    modifier = Modifier.align(Alignment.Center),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium
                )
                // 56 by 32dp pill-shaped close button, inset s3 from the end.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = CozeTokens.Spacing.s3)
                        .width(56.dp)
                        .height(32.dp)
                        .background(SettingsSubtleBackground, CircleShape)
                        .cozeClickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭",
                        modifier = Modifier.size(20.dp),
                        tint = SettingsPrimaryText
                    )
                }
            }

            when {
                // loading is checked before error, so a stale error is hidden while a new load
                // runs; either message fills the remaining height through weight(1f).
                loading -> CodingModelPanelMessage("模型加载中...", showProgress = true, modifier = Modifier.weight(1f))
                // A non-null error replaces the list entirely.
                error != null -> CodingModelPanelMessage(error, modifier = Modifier.weight(1f))
                else -> Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = CozeTokens.Spacing.s3)
                        .padding(bottom = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Section label above the entries.
                    Text(
                        text = "内置模型",
                        modifier = Modifier
                            .height(24.dp)
                            .padding(horizontal = CozeTokens.Spacing.s2),
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
                    )
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
                    // The Auto entry is selected whenever the effective name is blank and reports
                    // a blank name when clicked, which the screen stores as the Auto choice.
                    CodingModelRow(
                        title = "Auto",
                        subtitle = "自动选择最优模型",
                        selected = effectiveSelectedModelName.isBlank(),
                        loading = true,
                        onClick = { onSelectModel("") }
                    )
                    // Every model gets a row. An unavailable model still shows and stays
                    // clickable, with a subtitle asking the user to switch or wait.
                    models.forEach { model ->
                        CodingModelRow(
                            title = model.displayName,
                            subtitle = if (model.available) "" else "当前模型使用人数较多，请切换其他模型或稍作等待",
                            tags = model.tags,
                            selected = model.name == effectiveSelectedModelName,
                            onClick = {
                                when (val selection = resolveCodingWelcomeModelSelection(model)) {
                                    // Access granted and quota not exhausted: the model's name is
                                    // reported as the new selection.
                                    CodingWelcomeModelSelection.Select -> onSelectModel(model.name)
                                    is CodingWelcomeModelSelection.OpenQuotaUpgrade -> onOpenUpgradeDialog(
                                        selection.request,
                                        selection.modelConfigKey
                                    )

                                    // No access: the selection is left unchanged and only a toast
                                    // is shown.
                                    CodingWelcomeModelSelection.PermissionDenied -> CozeToastManager.showText("当前账号暂无该模型权限")
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * 54dp rounded card with the type's icon and label; selection changes the border colour and icon
 * tint only.
 */
@Composable
private fun ProjectTypeCard(
    type: CodingWelcomeProjectType,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A transparent border keeps the same 1dp border in both states, so the card does not change
    // size when selected.
    val selectedBorder = if (selected) SettingsPrimaryText else Color.Transparent
    Surface(
        modifier = modifier
            .height(54.dp)
            .cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = SettingsSubtleBackground,
        border = BorderStroke(1.dp, selectedBorder)
    ) {
        // Icon and label sit in one row with s3 horizontal padding.
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon tint follows the selection state while the label colour does not.
            Icon(
                imageVector = type.icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (selected) SettingsPrimaryText else SettingsSecondaryText
            )
            Text(
                text = type.label,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

// Removes the temporary conversation without waiting, even while a submission is in progress.
internal fun cleanupTemporaryConversationBestEffort(
    tempSessionId: String,
    submittingState: State<Boolean>,
    currentCreatedProjectId: State<String?>,
    currentTemporaryConversationReplaced: State<Boolean>,
    codingTemporaryConversationStore: CodingTemporaryConversationStore
) {
    // allowDuringSubmitting = true makes the submitting flag irrelevant, so only a blank id, a
    // created project or a replaced conversation prevents removal.
    if (
        shouldRemoveCodingWelcomeTemporaryConversation(
            tempSessionId = tempSessionId,
            submitting = submittingState.value,
            createdProjectId = currentCreatedProjectId.value,
            temporaryConversationReplaced = currentTemporaryConversationReplaced.value,
            allowDuringSubmitting = true
        )
    ) {
        // Fire-and-forget removal: this function returns without waiting for the store.
        codingTemporaryConversationStore.removeTemporaryConversationBestEffort(tempSessionId)
    }
}

// Removes the temporary conversation first when it is no longer needed, then navigates back.
internal fun handleBack(
    tempSessionId: String,
    onBack: () -> Unit,
    scope: CoroutineScope,
    sending: MutableState<Boolean>,
    currentCreatedProjectId: MutableState<String?>,
    currentTemporaryConversationReplaced: MutableState<Boolean>,
    codingTemporaryConversationStore: CodingTemporaryConversationStore
) {
    // Here submitting counts, because allowDuringSubmitting keeps its default of false; during a
    // submit the store is left alone and only onBack runs.
    if (
        shouldRemoveCodingWelcomeTemporaryConversation(
            tempSessionId = tempSessionId,
            submitting = sending.value,
            createdProjectId = currentCreatedProjectId.value,
            temporaryConversationReplaced = currentTemporaryConversationReplaced.value
        )
    ) {
        // The store removal is awaited inside the coroutine before onBack, so navigation comes
        // after the temporary conversation is gone.
        scope.launch {
            codingTemporaryConversationStore.removeTemporaryConversation(tempSessionId)
            onBack()
        }
    } else {
        // Nothing to remove, so back navigation happens immediately.
        onBack()
    }
}

/**
 * Closes the keyboard of the current input model; does nothing when no model has been published
 * yet.
 */
internal fun dismissWelcomeInputKeyboard(
    scope: CoroutineScope,
    inputAreaModel: MutableState<InputAreaModel?>
) {
    // The model is read once now; the coroutine works on that instance even if the state changes
    // afterwards.
    val model = inputAreaModel.value ?: return
    // In the launched coroutine the editor loses focus first and the UI state is then marked
    // unfocused, so the model's state matches the editor.
    scope.launch {
        model.editor.blur()
        model.dispatch(
            InputAreaAction.UiUpdate {
                it.copy(focused = false)
            }
        )
    }
}

/**
 * Maps an agent tools config into the three domain states.
 */
private fun onAgentToolsConfigChanged(
    toolsState: MutableState<CodingAgentTools>,
    modeState: MutableState<CodingProjectMode>,
    wizardsState: MutableState<CodingProjectWizards>,
    config: AgentToolsConfig,
) {
    // A flag is on only when its value is exactly Boolean true. Example: {"enable_web_search":
    // true, "enable_image_gen": "true"} enables web search but not image generation, and a missing
    // key counts as off.
    toolsState.value = CodingAgentTools(
        enableWebSearch = config.values["enable_web_search"] == true,
        enableImageGen = config.values["enable_image_gen"] == true,
    )
    modeState.value = config.mode.toDomainMode()
    // Wizards are built from the config's designWizard value alone.
    wizardsState.value = CodingProjectWizards(config.designWizard)
}

internal fun String?.toModelLabel(models: List<CodingProjectModel>): String {
    // A null or blank name shows "Auto". A name not found among the models is shown as it is.
    if (isNullOrBlank()) return "Auto"
    // Example: with a model named "m1" shown as "Model One", "m1" becomes "Model One" and "m9"
    // stays "m9".
    return models.firstOrNull { it.name == this }?.displayName ?: this
}

/**
 * Sends two tracking events in order, a click on the confirm button and then an add-skill success,
 * both tagged with the project type read at call time.
 */
private fun trackSkillConfirm(
    reporterState: State<CodingProductTrackingReporter>,
    typeState: State<CodingWelcomeProjectType?>,
) {
    // Null when no type is selected, so the events carry no project type.
    val projectType = typeState.value?.toDomainType()
    safeReport(
        reporterState.value,
        codingSkillActionEvent(
            action = "click",
            component = "confirm_add_skill_button",
            componentTitle = "确认",
            projectType = projectType,
        ),
    )
    // The success event is reported right after the click event, with no wait in between.
    safeReport(
        reporterState.value,
        codingSkillActionEvent(
            action = "add_skill_success",
            component = "add_skill_popup",
            componentTitle = "成功添加技能",
            projectType = typeState.value?.toDomainType(),
        ),
    )
}

/**
 * Creates a project from the prompt blocks. Every stage is sent to the diagnostic reporter under
 * one trace id; checks run in a fixed order and stop at the first failure; then submittingState is
 * raised, the repository call runs in scope, and on success the temporary conversation id is
 * replaced by the project id before the project chat opens. submittingState is lowered at the end
 * of the coroutine, or earlier when the id replacement fails.
 */
internal fun submit(
    tempSessionId: String,
    spaceId: String,
    trackingReporterState: State<CodingProductTrackingReporter>,
    scope: CoroutineScope,
    projectTypeState: MutableState<CodingWelcomeProjectType?>,
    reporter: CodingWelcomeSubmitReporter,
    submittingState: MutableState<Boolean>,
    repository: CodingProjectRepository,
    skillsState: MutableState<List<CodingProjectSkill>>,
    agentToolsState: MutableState<CodingAgentTools>,
    selectedModelNameState: MutableState<String>,
    projectModeState: MutableState<CodingProjectMode>,
    wizardsState: MutableState<CodingProjectWizards>,
    store: CodingTemporaryConversationStore,
    onOpenProjectChat: (
        conversationId: String,
        prefillPromptBlocks: List<ChatInputPromptBlock>,
        initialProjectContext: CodingInitialProjectContext,
    ) -> Unit,
    temporaryReplacedState: MutableState<Boolean>,
    createdProjectIdState: MutableState<String?>,
    modelOptionsState: MutableState<List<CodingProjectModel>>,
    blocks: List<ChatInputPromptBlock>,
    traceId: String = "coding-welcome-${Random.nextLong().toString(16)}",
    fromSuggestion: Boolean = false,
) {
    // Lowercased enum name used only in diagnostics, or "" when no type is selected; Kotlin's
    // lowercase() does not depend on the device locale.
    val projectType = projectTypeState.value?.name?.lowercase().orEmpty()
    // First diagnostic is sent before any check, so even rejected submits leave a trace.
    submitReport(reporter, traceId, projectType, blocks, "handler_enter")
    val query = blocks
        .filterIsInstance<ChatInputPromptBlock.Text>()
        .joinToString("\n") { it.text }
        .trim()
    // The count sent is the length of the trimmed query.
    submitReport(
        reporter = reporter,
        traceId = traceId,
        projectType = projectType,
        blocks = blocks,
        stage = "extract_query",
        count = query.length,
    )

    // Read once so the checks and the launched request use the same type.
    val type = projectTypeState.value
    // Rejects the submission while one is in flight or required input is missing.
    when {
        // Checks run top to bottom and the first match wins; for example a blank query with no
        // type reports only "empty_query". An in-flight submit is dropped without a toast, while
        // every later check shows one.
        submittingState.value -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "in_flight")
            return
        }
        // Whitespace-only text counts as empty because the query was trimmed.
        query.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "empty_query")
            CozeToastManager.showError("请输入内容后再发送")
            return
        }
        // After this branch type is known to be non-null for the rest of the function.
        type == null -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_type")
            CozeToastManager.showError("请先选择项目类型")
            return
        }
        // A blank session id would leave no temporary conversation to replace.
        tempSessionId.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_temp_session_id")
            CozeToastManager.showError("临时会话无效")
            return
        }
        // A blank space id rejects the submit before any network call.
        spaceId.isBlank() -> {
            submitReport(reporter, traceId, projectType, blocks, "guard", "no_space_id")
            CozeToastManager.showError("空间信息异常，请返回重试")
            return
        }
    }

    // Product tracking happens only after every check has passed.
    safeReport(
        trackingReporterState.value,
        codingWelcomeQuerySubmitEvent(projectType = type, fromShortcut = fromSuggestion),
    )
    // Set before launching so a second call arriving before the coroutine runs hits the in-flight
    // check.
    submittingState.value = true
    scope.launch {
        // Domain type is computed once and reused for the request and the chat context.
        val requestProjectType = type.toDomainType()
        submitReport(reporter, traceId, projectType, blocks, "api_request")
        // Skills, tools, model, mode and wizards are read from their states when the request is
        // made, not when submit was called.
        val result = repository.createProject(
            spaceId = spaceId,
            query = query,
            type = requestProjectType,
            skills = skillsState.value,
            agentTools = agentToolsState.value,
            modelName = selectedModelNameState.value,
            projectMode = projectModeState.value,
            wizards = wizardsState.value,
        )
        // A success report is followed by the id swap, then navigation.
        result.onSuccess { projectId ->
            submitReport(reporter, traceId, projectType, blocks, "api_response")
            // The conversation is renamed to the project id first; only if that succeeds are the
            // flags set that tell the leave and dispose paths not to remove the temporary
            // conversation.
            try {
                store.replaceConversationId(tempSessionId, projectId)
                temporaryReplacedState.value = true
                createdProjectIdState.value = projectId
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other exception from the store is reported with the error, shown as a toast,
                // and ends the coroutine early.
                submitReport(reporter, traceId, projectType, blocks, "navigate", "conversation_replace_failed", e)
                CozeToastManager.showError(e.message ?: "编程项目创建失败")
                // Lowered here because return@launch skips the final reset at the end of the
                // coroutine.
                submittingState.value = false
                return@launch
            }
            // Navigation stage is reported just before the chat is opened.
            submitReport(reporter, traceId, projectType, blocks, "navigate")
            // The chat receives the original blocks and a context with the current model choice
            // and model list.
            onOpenProjectChat(
                projectId,
                blocks,
                CodingInitialProjectContext(
                    projectType = requestProjectType,
                    spaceId = spaceId,
                    selectedModelName = selectedModelNameState.value,
                    models = modelOptionsState.value,
                ),
            )
            // Reported after onOpenProjectChat returns.
            submitReport(reporter, traceId, projectType, blocks, "done")
        }.onFailure { error ->
            submitReport(reporter, traceId, projectType, blocks, "api_response", "create_project_failed", error)
            // Shows the failure message, or the fixed fallback text when the error has no message.
            CozeToastManager.showError(error.message ?: "编程项目创建失败")
        }
        // Reached after both success and create failure, so the in-flight flag is cleared and a
        // new submit is possible.
        submittingState.value = false
    }
}

/**
 * Builds the plugin-based prompt input for the welcome screen. actionState is refreshed on every
 * recomposition; plugins are created once or under keys; the ChatInputAreaModel and its submit
 * plugin are created together under those keys; effects then bridge submit, draft and focus events
 * out and push submitting, the selected type and the external query into the model.
 * InputAreaContainer renders that same model.
 */
@Composable
fun CodingWelcomeInput(
  query: String,
  selectedType: CodingWelcomeProjectType?,
  dependencies: InputAreaSceneDependencies,
  fileReferenceOptions: FileReferenceInputAreaPluginOptions,
  voicePlugin: VoiceInputAreaPlugin?,
  submitting: Boolean,
  onQueryChange: (String) -> Unit,
  onSubmit: (List<ChatInputPromptBlock>, String, Boolean) -> Unit,
  reporter: CodingWelcomeSubmitReporter = NoopCodingWelcomeSubmitReporter,
  agentToolsPlugin: ChatAgentToolsPlugin,
  onModelConfigClick: () -> Unit,
  onSkillsConfigClick: (InputAreaModel) -> Unit,
  skillCount: Int,
  modelLabel: String,
  skillsConfigEnabled: Boolean,
  onInputFocusChange: (Boolean) -> Unit,
  usageTipsState: StateFlow<UsageTipsState>?,
  onUsageTipsAction: (UsageTipsAction) -> Unit,
  skillsHubPlugin: ChatSkillsHubPlugin,
  onClearSelectedType: () -> Unit,
  onInputModelChange: (InputAreaModel) -> Unit = { inputAreaModel: InputAreaModel -> codingWelcomeInputDefaultModelChanged(inputAreaModel) },
  modifier: Modifier = Modifier,
) {
  // 更新 actionState（直接赋值为最新的输入参数）
  val actionState = remember { MutableStateFlow(WelcomeInputActionState()) }
  // Reassigned on every recomposition so that plugins remembered once with this flow always see
  // the latest values. modelSelected is true for any model label except "Auto".
  actionState.value = WelcomeInputActionState(
    skillCount = skillCount,
    modelSelected = modelLabel != "Auto",
    modelLabel = modelLabel,
    skillsEnabled = skillsConfigEnabled,
  )

  // selectedType tag plugin: clicks go through the latest onClearSelectedType held in State.
  val projectTypeState = rememberUpdatedState(selectedType)
  // Holds the newest clear callback for the tag plugin.
  val onTagClickState = rememberUpdatedState(onClearSelectedType)
  // Created without keys, so the instance stays the same for the life of this composable; it is a
  // key of the model remember below, and a new instance would rebuild the model.
  val projectTypeTagPlugin = remember {
    // Created once, so clicks go through onTagClickState to reach the latest onClearSelectedType rather
    // than the one captured first.
    ProjectTypeTagPlugin { onTagClickState.value() }
  }

  // LLM model plugin（手动传 actionState 给 plugin）
  // LLM model picker plugin with action-state dependencies.
  val llmModelPlugin = remember { useWelcomeLLMModelPlugin(actionState, onModelConfigClick) }

  // Skills plugin（手动传 actionState 给 plugin）
  // Skills plugin with bridged model-change callback.
  val onSkillsModelChangedState = rememberUpdatedState(onSkillsConfigClick)
  // Same bridging as the tag plugin: the remembered plugin forwards through State to the current
  // onSkillsConfigClick.
  val skillsPlugin = remember { WelcomeSkillsPlugin(actionState) { onSkillsModelChangedState.value(it) } }

  // UsageTips 插件（条件创建：usageTipsState 为 null 时不创建）
  // Usage tips plugin is optional by `usageTipsState`.
  val usageTipsPlugin = remember(usageTipsState, onUsageTipsAction) {
    // A null flow gives a null plugin, which listOfNotNull drops. A new flow or callback builds a
    // new plugin, and since the plugin is a key, a new model too.
    usageTipsState?.let { UsageTipsInputAreaPlugin(it, onUsageTipsAction) }
  }

  // Keys decide when the model and submit plugin are rebuilt. query and selectedType are not keys,
  // so they are read here only at creation; later changes reach the model through the effects
  // below.
  val (inputModel, submitPlugin) = remember(dependencies, fileReferenceOptions, usageTipsPlugin, llmModelPlugin, agentToolsPlugin, skillsPlugin, skillsHubPlugin, projectTypeTagPlugin, voicePlugin, reporter) {
    // Assigned below once the model is created; the submit callback reads it later.
    lateinit var inputModel: ChatInputAreaModel

    // The submit plugin reads the project type key through State at click time and creates a trace
    // id per click. Its onSubmit tags the model's submit with "submitTraceId"; submitEffect looks
    // that key up in the submit event's meta and makes a fresh id when it is absent.
    val submitPlugin = WelcomeSubmitPlugin(
      WelcomeSubmitPluginOptions(
        selectedProjectType = { projectTypeKey(projectTypeState).orEmpty() },
        createTraceId = { newCodingWelcomeTraceId() },
        reportClick = { reportWelcomeSubmitClick(reporter, it) },
        onSubmit = { traceId ->
          inputModel.submit(SubmitOptions(payloadPatch = mapOf("submitTraceId" to traceId)))
        },
      ),
    )

    // Blank query such as "  " gives no leading query block; any other query is kept as is.
    val initialText = query.ifBlank { null }
    // Example: "Hi" gives one text block "Hi", while "" or "  " gives none. This becomes the
    // model's default value only when the model is created.
    val leadingSegments: List<ChatInputPromptBlock> = if (initialText != null) listOf(ChatInputPromptBlock.Text(initialText)) else emptyList()

    // Initial placeholder; the selectedType effect below replaces it whenever the type changes.
    val placeholderText = selectedType?.placeholder ?: "描述你想创建的编程项目..."

    // projectTypeTagPlugin 始终注册，但 tag 的插入/移除由 LaunchedEffect 根据 selectedType 动态控制
    val plugins = listOfNotNull(
      usageTipsPlugin,
      llmModelPlugin,
      agentToolsPlugin,
      skillsPlugin,
      skillsHubPlugin,
      projectTypeTagPlugin,
      submitPlugin,
      voicePlugin,
    )


    // The model is created with every plugin and the file reference options, so any change to
    // those keys replaces the whole model and the effects keyed on it restart.
    val codingModel = createCodingWelcomeInputAreaModel(
      CodingWelcomeInputAreaOptions(
        defaultValue = leadingSegments,
        placeholder = placeholderText,
        dependencies = dependencies,
        plugins = plugins,
        fileReferenceOptions = fileReferenceOptions,
      ),
    )
    // The submit callback above reads inputModel, so it must be assigned before any submit can
    // fire; it is set right after creation, inside the same block.
    inputModel = codingModel
    // The pair is destructured into inputModel and submitPlugin at the remember call.
    inputModel to submitPlugin
  }

  // Lets modelEffect reach the newest onInputModelChange without being keyed on it.
  val modelState = rememberUpdatedState(onInputModelChange)

  // submitPlugin 回调桥接
  DisposableEffect(inputModel, onSubmit, onQueryChange) {
    // Keyed on the model and both callbacks, so a new lambda for onSubmit or onQueryChange
    // unsubscribes and subscribes again.
    submitEffect(inputModel, onQueryChange, onSubmit, this)
  }

  // Focus changes of the editor go to the latest onInputFocusChange.
  val focusState = rememberUpdatedState(onInputFocusChange)
  // Keyed only on the model; the focus callback is read through focusState when each event
  // arrives.
  DisposableEffect(inputModel) {
    // Events whose payload is not a FocusChangePayload are ignored.
    val unsubscribeFocus = inputModel.on(InputAreaEventType.FocusChange) { event ->
      (event as? FocusChangePayload)?.let { focusState.value(it.focused) }
      // The listener returns null in every case.
      null
    }
    // The focus subscription ends with the model or the composable.
    onDispose { unsubscribeFocus() }
  }

  // submitting 变化时同步到 submitPlugin 的 loading
  LaunchedEffect(submitPlugin, submitting) {
    // Runs on the first composition too, so a screen created while submitting starts in the
    // loading state.
    submitPlugin.setLoading(submitting)
  }

  // onInputModelChange 回调
  DisposableEffect(inputModel) {
    // Hands each new model to the caller once, through the current callback in modelState.
    modelEffect(modelState, inputModel, this)
  }

  // selectedType 变化时更新 placeholder 和 tag segment。
  LaunchedEffect(inputModel, selectedType) {
    // The placeholder becomes a fixed text based on the type, or the default text when none is
    // selected.
    inputModel.updateState { state ->
      val ph = selectedType?.placeholder ?: "描述你想创建的编程项目..."
      state.copy(placeholder = InputAreaPlaceholder.Fixed(ph))
    }
    // 更新 selectedType tag：设置或移除
    val currentLeading = inputModel.state.value.draft.leadingSegments
    // A null selectedType passes null templateId and label; otherwise the templateId is the
    // lowercased name.
    val updated = projectTypeTagPlugin.updateLeadingSegments(
      current = currentLeading,
      typeKey = selectedType?.name?.lowercase(),
      label = selectedType?.label,
    )
    // Only the leading segments are patched; the body text the user typed stays as it is.
    inputModel.dispatch(InputAreaAction.DraftUpdate(
      InputDraftPatch(leadingSegments = updated),
    ))
  }

  // 通过 `query` 同步到 model 的 editableText。
  LaunchedEffect(inputModel, query) {
    // Dispatches only when the draft differs from query, so echoing the model's own query back
    // through onQueryChange does not rewrite the draft again.
    if (inputModel.state.value.draft.editableText != query) {
      // Empty query clears the editable segments instead of leaving one empty segment.
      val newSegments = if (query.isNotEmpty()) listOf(InputSegment.Text(id = "coding-welcome-external", text = query)) else emptyList()
      // Example: query "abc" with draft "ab" replaces all body segments with one text segment
      // "abc"; query "" with draft "ab" empties the body.
      inputModel.dispatch(InputAreaAction.DraftUpdate(InputDraftPatch(bodySegments = newSegments)))
    }
  }

  // The factory returns the model remembered above, so the container renders the same instance
  // that the effects talk to.
  InputAreaContainer(
    modelFactory = { inputModel },
    modifier = modifier,
  )
}

/**
 * Owns all welcome-screen state: project type, skills, tools, mode, wizards, model choice, loading
 * and error flags, and whether the temporary conversation became a project. It loads per-type data
 * in effects, builds the agent tools and skills hub plugins, and composes the header, the input
 * bar, the centre content and the model and import dialogs. While submitting it shows only the
 * loading skeleton.
 */
@Composable
fun CodingWelcomeScreen(
    tempSessionId: String,
    spaceId: String,
    organizationId: String,
    availableSpaces: List<CodingDefaultSpace>,
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    codingImportProjectRepository: CodingImportProjectRepository,
    existingProjectImporter: CodingExistingProjectImporter,
    temporaryConversationStore: CodingTemporaryConversationStore,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>,
    initialProjectType: CodingWelcomeProjectType? = CodingWelcomeProjectType.Web,
    enablePlanMode: Boolean = false,
    projectContextFlow: StateFlow<UsageTipsState>? = null,
    onProjectContextAction: (UsageTipsAction) -> Unit = {},
    submitReporter: CodingWelcomeSubmitReporter = NoopCodingWelcomeSubmitReporter,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    technicalFailureReporter: WelcomeFileTechnicalReporter = WelcomeFileTechnicalReporter.None,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    onBack: () -> Unit,
    onOpenProjectChat: (String, List<ChatInputPromptBlock>, CodingInitialProjectContext) -> Unit,
) {
    CodingWelcomeKeyboardModeEffect()
    val scope = rememberCoroutineScope()
    // Remembered plugins and callbacks read the reporter through this holder so they always send
    // to the newest reporter.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)
    // Held here and passed to the input bar together with its setter; nothing else on this screen
    // reads it.
    var errorMessage by remember { mutableStateOf("") }
    val platformActions = inputPlatformActionsProvider.rememberActions(
        CozeToastManager::showError,
        asrTokenProvider,
        asrHotWordsProvider,
    )
    // Rebuilt when the factory or the session id changes; null when the platform offers no voice
    // plugin factory. The lambda gives the plugin the session id on request.
    val voicePlugin = remember(platformActions.createVoicePlugin, tempSessionId) {
        platformActions.createVoicePlugin?.invoke { tempSessionId }
    }
    // Rebuilt when the repository or either data source changes.
    val inputDependencies = remember(
        codingChatRepository,
        platformActions.albumDataSource,
        platformActions.filePickerDataSource,
    ) {
        InputAreaSceneDependencies(
            albumDataSource = platformActions.albumDataSource,
            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
            filePickerDataSource = platformActions.filePickerDataSource,
        )
    }
    // At most 20 referenced files, each up to 20 MB.
    val fileReferenceOptions = remember(codingChatRepository, technicalFailureReporter, productTrackingReporter) {
        // The uploader factory reads the tracking reporter through state at the moment it is
        // invoked. The size limit is 20 * 1024 * 1024 = 20,971,520 bytes.
        FileReferenceInputAreaPluginOptions(
            {
                createWelcomeFileReferenceUploader(
                    codingChatRepository,
                    technicalFailureReporter,
                    productTrackingReporterState.value,
                )
            },
            20,
            20L * 1024 * 1024,
        )
    }
    // Starts from initialProjectType and resets to it whenever that parameter changes.
    var selectedType by remember(initialProjectType) { mutableStateOf(initialProjectType) }
    var inputFocused by remember { mutableStateOf(false) }
    var welcomeInputModel by remember { mutableStateOf<InputAreaModel?>(null) }
    var showImportExistingPanel by remember { mutableStateOf(false) }
    var submitting by remember { mutableStateOf(false) }
    var selectedSkills by remember { mutableStateOf(emptyList<CodingProjectSkill>()) }
    var agentTools by remember { mutableStateOf(CodingAgentTools()) }
    var projectMode by remember { mutableStateOf(CodingProjectMode.Agent) }
    var wizards by remember { mutableStateOf(CodingProjectWizards()) }
    var showModelDialog by remember { mutableStateOf(false) }
    var modelOptions by remember { mutableStateOf(emptyList<CodingProjectModel>()) }
    var selectedModelName by remember { mutableStateOf("") }
    var modelsLoading by remember { mutableStateOf(false) }
    var modelsError by remember { mutableStateOf<String?>(null) }
    // Both flags are keyed on tempSessionId, so a new temporary session starts with no project and
    // no replacement.
    var createdProjectId by remember(tempSessionId) { mutableStateOf<String?>(null) }
    var temporaryConversationReplaced by remember(tempSessionId) { mutableStateOf(false) }

    // One show event on first composition, tagged with the type selected at that time.
    LaunchedEffect(Unit) {
        productTrackingReporterState.value.safeReport(
            codingHomePageActionEvent(
                "show",
                "coding_project_import_search",
                "从已有编程项目导入",
                projectType = selectedType?.toDomainType(),
            ),
        )
    }

    // These holders let the dispose block below see the values at the moment the screen leaves
    // rather than those of the first composition.
    val submittingState = rememberUpdatedState(submitting)
    val createdProjectIdState = rememberUpdatedState(createdProjectId)
    val temporaryConversationReplacedState = rememberUpdatedState(temporaryConversationReplaced)
    // Drops the temporary conversation when the screen leaves without it being turned into a project.
    DisposableEffect(tempSessionId, temporaryConversationStore) {
        // The temporary conversation is removed only when no submit is running, no project was
        // created and the conversation was not replaced by a project or import.
        onDispose {
            if (!submittingState.value &&
                createdProjectIdState.value == null &&
                !temporaryConversationReplacedState.value
            ) {
                temporaryConversationStore.removeTemporaryConversationBestEffort(tempSessionId)
            }
        }
    }

    // Plugin callbacks read the current choices through these holders, since the plugins are
    // remembered and outlive the composition that built them.
    val selectedTypeState = rememberUpdatedState(selectedType)
    val selectedSkillsState = rememberUpdatedState(selectedSkills)
    val agentToolsState = rememberUpdatedState(agentTools)
    val projectModeState = rememberUpdatedState(projectMode)
    val wizardsState = rememberUpdatedState(wizards)
    // Turns a config from the tools plugin into new tools, mode and wizards values in that order.
    val updateAgentToolsConfigState = rememberUpdatedState { config: AgentToolsConfig ->
        agentTools = config.toCodingAgentTools()
        projectMode = config.toCodingProjectMode()
        wizards = config.toCodingProjectWizards()
    }

    // The callback serves two roles: a non-null config is a user change, which is stored and
    // handed back unchanged; null asks for the current config, which is rebuilt from the state
    // holders and the tools fetched for the selected type. A fetch failure is thrown from
    // getOrThrow into the plugin.
    val welcomeAgentToolsPlugin = remember(codingChatRepository, enablePlanMode) {
        ChatAgentToolsPlugin({ config ->
            if (config != null) {
                updateAgentToolsConfigState.value(config)
                config
            } else {
                val projectType = selectedTypeState.value?.toDomainType()
                // With no selected type nothing is fetched and the tools list is empty.
                val tools = if (projectType != null) {
                    codingChatRepository.getAgentTools(projectType).getOrThrow()
                } else {
                    null
                }
                // Plan mode is allowed only when enablePlanMode was true when the plugin was
                // built, because it is a remember key.
                createWelcomeAgentToolsConfig(
                    agentToolsState.value,
                    projectModeState.value,
                    wizardsState.value,
                    tools ?: emptyList(),
                    projectType,
                    enablePlanMode,
                )
            }
        })
    }

    // Callbacks in order: config load or store, a click on the skill-development entry, a paged
    // list of the user's skills, official skills for filters, skills by ids, then tracking for
    // open and confirm. Each load fails by throwing from getOrThrow.
    val welcomeSkillsHubPlugin = remember(codingProjectRepository, spaceId) {
        ChatSkillsHubPlugin(
            { config ->
                val projectType = selectedTypeState.value?.toDomainType()
                // Without a type or with a blank space id the hub gets an empty default config,
                // and a config passed in is not stored.
                if (projectType == null || spaceId.isBlank()) {
                    SkillsHubConfig()
                } else if (config != null) {
                    // A config from the hub replaces the selected skills and is handed back
                    // unchanged.
                    selectedSkills = config.toWelcomeSelectedSkills()
                    config
                } else {
                    // The catalog is requested with the ids currently selected, and the result is
                    // built with preload flags taken from those skills.
                    val catalog = codingProjectRepository.getSkillCatalog(
                        spaceId,
                        projectType,
                        selectedSkillIds = selectedSkillsState.value.map { skill -> skill.id },
                    ).getOrThrow()
                    catalog.toBuilderSkillsHubConfig(
                        CodingChatConversationSettings(
                            skills = selectedSkillsState.value.map { skill ->
                                CodingChatSelectedSkill(skill.id, skill.isPreload)
                            },
                        ),
                        false,
                    )
                }
            },
            { _: InputAreaModel ->
                productTrackingReporterState.value.safeReport(
                    codingSkillActionEvent(
                        "click",
                        "button",
                        "AI 开发技能",
                        projectType = selectedTypeState.value?.toDomainType(),
                    ),
                )
                // Switching to the Skill type makes the default-skills effect below clear the
                // selected skills.
                selectedType = CodingWelcomeProjectType.Skill
            },
            { page: Int ->
                val skillPage = codingProjectRepository.getUserSkillsPage(page).getOrThrow()
                // Page number and hasMore are copied from the repository page; each skill is
                // tagged as belonging to the Mine category.
                SkillsHubPage(
                    skillPage.skills.map { skill ->
                        SkillsHubSkill(
                            skill.id,
                            skill.name,
                            skill.description,
                            skill.iconUrl,
                            skill.isPreload,
                            skill.fixed,
                            SkillsHubCategory.Mine,
                        )
                    },
                    skillPage.page,
                    skillPage.hasMore,
                )
            },
            { filters ->
                val projectType = selectedTypeState.value?.toDomainType()
                // Without a type or space id no request is made and an empty list is returned.
                if (projectType == null || spaceId.isBlank()) {
                    emptyList()
                } else {
                    // Filters are converted to domain filters, and results are tagged Official.
                    codingProjectRepository.getOfficialSkills(spaceId, projectType, filters.toDomainFilters())
                        .getOrThrow()
                        .map { skill ->
                            SkillsHubSkill(
                                skill.id,
                                skill.name,
                                skill.description,
                                skill.iconUrl,
                                skill.isPreload,
                                skill.fixed,
                                SkillsHubCategory.Official,
                            )
                        }
                }
            },
            { ids: List<String> ->
                val projectType = selectedTypeState.value?.toDomainType()
                // Same guard as the official list: no type or a blank space id returns an empty
                // list.
                if (projectType == null || spaceId.isBlank()) {
                    emptyList()
                } else {
                    // Skills fetched by ids are also tagged Official.
                    codingProjectRepository.getSkillsByIds(spaceId, projectType, ids)
                        .getOrThrow()
                        .map { skill ->
                            SkillsHubSkill(
                                skill.id,
                                skill.name,
                                skill.description,
                                skill.iconUrl,
                                skill.isPreload,
                                skill.fixed,
                                SkillsHubCategory.Official,
                            )
                        }
                }
            },
            false,
            onOpenAction = {
                productTrackingReporterState.value.safeReport(
                    codingSkillActionEvent(
                        "show",
                        "button",
                        "AI 开发技能",
                        projectType = selectedTypeState.value?.toDomainType(),
                    ),
                )
            },
            onConfirmAction = { trackSkillConfirm(productTrackingReporterState, selectedTypeState) },
        )
    }

    // Loads the default skills of the selected project type; skill projects start without any.
    LaunchedEffect(selectedType, spaceId) {
        // The type is captured before the suspending call so results can be matched to the type
        // that asked for them.
        val projectType = selectedType
        if (projectType == null || projectType == CodingWelcomeProjectType.Skill || spaceId.isBlank()) {
            selectedSkills = emptyList()
            return@LaunchedEffect
        }
        // Default skills for the domain type; on success or failure the state changes only if the
        // same type is still selected.
        codingProjectRepository.getDefaultSkills(spaceId, projectType.toDomainType())
            .onSuccess { skills ->
                if (selectedType == projectType) {
                    // Replaces any earlier selection, including skills picked in the hub for this
                    // type.
                    selectedSkills = skills
                }
            }
            .onFailure {
                if (selectedType == projectType) {
                    // A failed load leaves no skills selected rather than keeping those of an
                    // earlier type.
                    selectedSkills = emptyList()
                }
            }
    }

    // Loads the models of the selected project type and drops a selection that is no longer offered.
    LaunchedEffect(selectedType, spaceId) {
        // Same capture as the skills effect, used to ignore results for a type that is no longer
        // selected.
        val projectType = selectedType
        // Without a type or space id the model state is reset in full: no options, Auto, no error
        // and not loading.
        if (projectType == null || spaceId.isBlank()) {
            modelOptions = emptyList()
            selectedModelName = ""
            modelsError = null
            modelsLoading = false
            return@LaunchedEffect
        }
        // Loading is raised and any earlier error cleared before the request.
        modelsLoading = true
        modelsError = null
        codingProjectRepository.getProjectModels(spaceId, projectType.toDomainType())
            .onSuccess { models ->
                if (selectedType == projectType) {
                    modelOptions = models
                    // A selection missing from the new list falls back to Auto; for example "m9"
                    // with models "m1" and "m2" becomes "". A blank selection is kept.
                    if (selectedModelName.isNotBlank() && models.none { model -> model.name == selectedModelName }) {
                        selectedModelName = ""
                    }
                }
            }
            .onFailure { error ->
                if (selectedType == projectType) {
                    // On failure the list is emptied, Auto is selected and the error text, or a
                    // fallback, is shown by the dialog.
                    modelOptions = emptyList()
                    selectedModelName = ""
                    modelsError = error.message ?: "模型列表加载失败"
                }
            }
        // Cleared after success or failure; a cancelled run ends before here, and the run started
        // for the new type sets the flag itself.
        modelsLoading = false
    }

    // Returning here skips the rest of the screen, including the dialogs; the effects composed
    // above stay active, so the dispose cleanup still waits on submitting.
    if (submitting) {
        CodingProjectCreationLoading(onBack)
        return
    }

    // Ignored while submitting. Otherwise the temporary conversation is removed in a launched
    // coroutine when no project or replacement exists, and onBack runs without waiting for that
    // removal.
    fun leaveWelcome() {
        if (submitting) return
        if (createdProjectId == null && !temporaryConversationReplaced) {
            scope.launch { temporaryConversationStore.removeTemporaryConversation(tempSessionId) }
        }
        onBack()
    }

    // Dismisses the published input model in the screen's scope; does nothing before a model is
    // published.
    fun dismissWelcomeInput() {
        val model = welcomeInputModel ?: return
        scope.launch { model.dismissForCodingChatPageInactive() }
    }

    // The box lets the toast host draw above the scaffold.
    Box(modifier = Modifier.fillMaxSize()) {
        // The bottom bar gets every piece of state together with its setter, so changes it makes
        // flow back into this screen's variables.
        Scaffold(
            topBar = {
                CodingWelcomeHeader(::leaveWelcome)
            },
            bottomBar = {
                CodingWelcomeInputBar(
                    dependencies = inputDependencies,
                    fileReferenceOptions = fileReferenceOptions,
                    voicePlugin = voicePlugin,
                    agentToolsPlugin = welcomeAgentToolsPlugin,
                    skillsHubPlugin = welcomeSkillsHubPlugin,
                    usageTipsState = projectContextFlow,
                    onUsageTipsAction = onProjectContextAction,
                    selectedType = selectedType,
                    submitReporter = submitReporter,
                    productTrackingReporter = productTrackingReporterState.value,
                    tempSessionId = tempSessionId,
                    spaceId = spaceId,
                    scope = scope,
                    codingProjectRepository = codingProjectRepository,
                    temporaryConversationStore = temporaryConversationStore,
                    errorMessage = errorMessage,
                    onErrorMessageChange = { errorMessage = it },
                    submitting = submitting,
                    onSubmittingChange = { submitting = it },
                    selectedSkills = selectedSkills,
                    onSelectedSkillsChange = { selectedSkills = it },
                    selectedModelName = selectedModelName,
                    modelOptions = modelOptions,
                    agentTools = agentTools,
                    projectMode = projectMode,
                    wizards = wizards,
                    onOpenModelDialog = { showModelDialog = true },
                    onInputFocusedChange = { inputFocused = it },
                    onInputModelChange = { welcomeInputModel = it },
                    onProjectCreated = { projectId -> createdProjectId = projectId },
                    onTemporaryConversationReplaced = { temporaryConversationReplaced = true },
                    onOpenProjectChat = onOpenProjectChat,
                    onClearSelectedType = { selectedType = null },
                )
            },
            backgroundColor = SettingsPageBackground,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .dismissCodingInputOnBlankTap(inputFocused, ::dismissWelcomeInput),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Focused, the top spacer weighs 0.55 against the bottom spacer's 1, so about 35%
                // of the free height sits above the content; unfocused, the two weights are equal
                // and the content is centred.
                Spacer(Modifier.weight(if (inputFocused) 0.55f else 1f))
                // Icon and subtitle are hidden while the input has focus to leave room for the
                // keyboard.
                if (!inputFocused) {
                    CodingCreateIcon()
                    Spacer(Modifier.height(CozeTokens.Spacing.s5))
                }
                // Headline shown in both focus states.
                Text(
                    text = "扣子编程，从想法到实现",
                    color = SettingsPrimaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.lg18Medium.copy(
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 32.sp,
                    ),
                )
                // Subtitle is limited to 246dp wide and centred.
                if (!inputFocused) {
                    Spacer(Modifier.height(CozeTokens.Spacing.s3))
                    Text(
                        text = "描述你想构建的应用，AI将帮你生成代码、搭建界面、部署上线",
                        modifier = Modifier.widthIn(max = 246.dp),
                        color = SettingsTertiaryText,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s6))
                // Each tap is tracked with the tapped type before the selection changes.
                ProjectTypeSelector(selectedType) { type ->
                    productTrackingReporterState.value.safeReport(
                        codingHomePageActionEvent(
                            "click",
                            "project_type_tag",
                            type.label,
                            projectType = type.toDomainType(),
                        ),
                    )
                    // Tapping the selected type again clears the selection.
                    selectedType = if (selectedType == type) null else type
                }
                // The import entry appears only while the input is not focused.
                if (!inputFocused) {
                    Spacer(Modifier.height(CozeTokens.Spacing.s5))
                    // Tracks the tap with the current type, then opens the import panel.
                    ImportProjectEntry {
                        productTrackingReporterState.value.safeReport(
                            codingHomePageActionEvent(
                                "click",
                                "coding_project_import_search",
                                "从已有编程项目导入",
                                projectType = selectedType?.toDomainType(),
                            ),
                        )
                        showImportExistingPanel = true
                    }
                }
                // Bottom spacer paired with the top one for vertical placement.
                Spacer(Modifier.weight(1f))
            }
        }

        // Toast host drawn over the whole screen.
        CozeToastHost()
    }

    // Shown over the screen while the flag is set; the panel's first callback closes it.
    if (showImportExistingPanel) {
        CodingImportExistingPanel(
            tempSessionId,
            organizationId,
            availableSpaces,
            codingImportProjectRepository,
            existingProjectImporter,
            temporaryConversationStore,
            productTrackingReporterState.value,
            { showImportExistingPanel = false },
            { projectId: String ->
                temporaryConversationReplaced = true
                // The replaced flag is set before opening the chat so the dispose cleanup leaves
                // the temporary conversation alone; the chat starts with no blocks and a default
                // context.
                onOpenProjectChat(projectId, emptyList(), CodingInitialProjectContext())
            },
        )
    }

    // The dialog receives the list, selection, loading flag and error from this screen's state.
    if (showModelDialog) {
        CodingModelDialog(
            modelOptions,
            selectedModelName,
            modelsLoading,
            modelsError,
            { modelName: String ->
                productTrackingReporterState.value.safeReport(
                    codingHomePageActionEvent(
                        "click",
                        "model_select",
                        modelName,
                        projectType = selectedType?.toDomainType(),
                    ),
                )
                // A blank name means Auto; the dialog closes after any selection.
                selectedModelName = modelName
                showModelDialog = false
            },
            { request: UpgradeDialogRequest, source: String ->
                showModelDialog = false
                // The dialog is closed before the upgrade flow opens.
                onOpenUpgradeDialog(request, source)
            },
            { showModelDialog = false },
        )
    }
}

/**
 * 20dp canvas drawing the arc-and-dots icon in the primary text colour.
 */
@Composable
internal fun CodingAutoModelIcon() {
    val color = SettingsPrimaryText
    Canvas(modifier = Modifier.size(20.dp)) {
        drawAutoModelIcon(color)
    }
}

/**
 * A cubic curve from (15%, 55%) to (92%, 58%) whose control points both sit at 10% of the height,
 * so the arc bows upward; round caps and a 1.5dp stroke.
 */
private fun DrawScope.drawAutoModelIcon(color: Color) {
    val start = androidx.compose.ui.geometry.Offset(size.width * 0.15f, size.height * 0.55f)
    val control1 = androidx.compose.ui.geometry.Offset(size.width * 0.42f, size.height * 0.1f)
    val control2 = androidx.compose.ui.geometry.Offset(size.width * 0.72f, size.height * 0.1f)
    val end = androidx.compose.ui.geometry.Offset(size.width * 0.92f, size.height * 0.58f)
    drawPath(
        path = androidx.compose.ui.graphics.Path().apply {
            moveTo(start.x, start.y)
            cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
        },
        color = color,
        style = Stroke(
            width = 1.5.dp.toPx(),
            cap = StrokeCap.Round,
        ),
    )
    // Dots sit near the ends of the curve, at (18%, 55%) and (90%, 56%).
    drawAutoModelDot(Offset(size.width * 0.18f, size.height * 0.55f), color)
    drawAutoModelDot(Offset(size.width * 0.9f, size.height * 0.56f), color)
}

/**
 * Filled dot with a 3dp radius at the given centre.
 */
private fun DrawScope.drawAutoModelDot(center: Offset, color: Color) {
    drawCircle(
        color = color,
        center = center,
        radius = 3.dp.toPx(),
    )
}

/**
 * 78dp circle with one large bold italic letter centred in it.
 */
@Composable
private fun CodingCreateIcon() {
    Surface(
        modifier = Modifier.size(78.dp),
        shape = CircleShape,
        color = Color(0xFF708465),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = "V",
                color = CozeTokens.Palette.Text.text1Dark,
                style = TextStyle(
                    fontSize = 44.sp,
                    fontWeight = FontWeight.W700,
                    fontStyle = FontStyle.Italic,
                ),
            )
        }
    }
}

/**
 * Single-line text field in a bordered rounded surface, with a placeholder under the text while
 * the value is blank.
 */
@Composable
private fun CodingImportInput(
    value: String,
    placeholder: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SettingsSubtleBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            textStyle = TextStyle(
                color = SettingsPrimaryText,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Blank includes spaces only, so a value of "   " still shows the placeholder
                    // behind the typed spaces.
                    if (value.isBlank()) {
                        Text(
                            text = placeholder,
                            color = SettingsSecondaryText,
                            style = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
                        )
                    }
                    // The real text field is drawn after the placeholder, so it lies on top.
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Sends one diagnostic step; a null reporter sends nothing. bodySegmentsLength is the number of
 * blocks, for example two text blocks and an image give 3.
 */
internal fun submitReport(
    reporter: CodingWelcomeSubmitReporter?,
    traceId: String,
    projectType: String,
    blocks: List<ChatInputPromptBlock>,
    stage: String,
    reason: String? = null,
    error: Throwable? = null,
    count: Int? = null,
) {
    // queryLength is the count argument, null unless the caller passes one.
    reporter?.safeReport(
        CodingWelcomeSubmitDiagnostic(
            traceId = traceId,
            step = stage,
            projectType = projectType,
            reason = reason,
            bodySegmentsLength = blocks.size,
            queryLength = count,
            error = error,
        )
    )
}

/**
 * Sets the given flag back to false.
 */
private fun clearCreating(state: MutableState<Boolean>) {
    setCreating(state, false)
}

/**
 * Marks the flag as submitted before calling onSubmit with the project id, no blocks and a null
 * file list.
 */
private fun submitProjectId(
    onSubmit: (String, List<ChatInputPromptBlock>, List<File>?) -> Unit,
    submittedState: MutableState<Boolean>,
    projectId: String
) {
    setSubmitting(submittedState, true)
    onSubmit(projectId, emptyList(), null)
}

/**
 * Tracks the choice with the current project type, stores the model, closes the dialog and shows a
 * success toast, in that order.
 */
private fun switchModel(
    productTrackingReporterState: State<CodingProductTrackingReporter?>,
    projectTypeState: MutableState<CodingWelcomeProjectType?>,
    selectedModelState: MutableState<String>,
    modelDialogVisibilityState: MutableState<Boolean>,
    model: String
) {
    productTrackingReporterState.value.safeReport(
        codingChatboxActionEvent(
            "click",
            "model_select",
            projectType = currentProjectType(projectTypeState)?.toDomainType()
        )
    )
    setSelectedModel(selectedModelState, model)
    setModelDialogVisible(modelDialogVisibilityState, false)
    CozeToastManager.showText("切换成功")
}

/**
 * Closes the dialog before handing the request and key to the upgrade callback.
 */
private fun requestModelUpgrade(
    onUpgradeDialogRequest: (UpgradeDialogRequest, String) -> Unit,
    modelDialogVisibilityState: MutableState<Boolean>,
    request: UpgradeDialogRequest,
    modelConfigKey: String
) {
    setModelDialogVisible(modelDialogVisibilityState, false)
    onUpgradeDialogRequest(request, modelConfigKey)
}

/**
 * Hides the model dialog.
 */
private fun dismissModelDialog(modelDialogVisibilityState: MutableState<Boolean>) {
    setModelDialogVisible(modelDialogVisibilityState, false)
}

/**
 * The when has no else branch, so a new project type added to the enum fails to compile until it
 * is mapped here.
 */
internal fun CodingWelcomeProjectType.toDomainType(): CodingProjectType = when (this) {
    CodingWelcomeProjectType.Web -> CodingProjectType.Web
    CodingWelcomeProjectType.Mobile -> CodingProjectType.Mobile
    CodingWelcomeProjectType.MiniApp -> CodingProjectType.MiniApp
    CodingWelcomeProjectType.Skill -> CodingProjectType.Skill
}

/**
 * Decides whether the temporary conversation may be removed. Example: ("t", submitting = true,
 * null) gives false, and the same with allowDuringSubmitting = true gives true.
 */
fun shouldRemoveCodingWelcomeTemporaryConversation(
    tempSessionId: String,
    submitting: Boolean,
    createdProjectId: String?,
    temporaryConversationReplaced: Boolean = false,
    allowDuringSubmitting: Boolean = false
): Boolean {
    // Without a session id there is nothing to remove.
    if (tempSessionId.isBlank()) return false
    // A created project, even one the replaced flag does not yet reflect, keeps the conversation.
    if (!createdProjectId.isNullOrBlank()) return false
    if (temporaryConversationReplaced) return false
    // Last rule: remove unless a submit is running, with allowDuringSubmitting overriding that
    // check.
    return allowDuringSubmitting || !submitting
}

/**
 * Passes the type, or null to clear it, to the given setter.
 */
private fun selectProjectType(
    setSelectedProjectType: (CodingWelcomeProjectType?) -> Unit,
    projectType: CodingWelcomeProjectType?
) {
    setSelectedProjectType(projectType)
}

/**
 * Import entry row using the box icon and the import label, calling onImportClick on tap.
 */
@Composable
private fun ImportProjectEntry(
    onImportClick: () -> Unit
) {
    CodingImportEntryRow(
        icon = CozeIcons.box,
        text = "从已有编程项目导入",
        onClick = onImportClick
    )
}

/**
 * Accepts a model and does nothing with it.
 */
private fun ignoreInputAreaModel(model: InputAreaModel) {
}

/**
 * Calls whatever action the state holds at the moment of the call.
 */
private fun invokeCurrentAction(state: State<() -> Unit>) {
    state.value()
}

/**
 * Passes the model to the callback the state holds at the moment of the call.
 */
private fun invokeCurrentModelChange(state: State<(InputAreaModel) -> Unit>, model: InputAreaModel) {
    state.value(model)
}

// Lower-case enum name of the selected project type, or null when none is selected.
private fun projectTypeKey(state: State<CodingWelcomeProjectType?>): String? =
    state.value?.name?.lowercase(Locale.ROOT)

// Trace id of the form "coding-welcome-<random hex>".
private fun newCodingWelcomeTraceId(): String =
    "coding-welcome-" + Random.nextLong().toString(16)

/**
 * Turns a submit click into a diagnostic with the step "click", copying its trace id, project type
 * and body segment count.
 */
private fun reportWelcomeSubmitClick(
    reporter: CodingWelcomeSubmitReporter,
    click: WelcomeSubmitClickEvent,
) {
    reporter.safeReport(
        CodingWelcomeSubmitDiagnostic(
            click.traceId,
            "click",
            click.projectType,
            bodySegmentsLength = click.bodySegmentsLength,
        ),
    )
}

/**
 * Returns the same model typed as its InputAreaModel supertype.
 */
private fun asInputAreaModel(model: ChatInputAreaModel): InputAreaModel = model

// Resolves the selected ids against both current and restored skills, skipping ids that match neither.
private fun SkillsHubConfig.toWelcomeSelectedSkills(): List<CodingProjectSkill> {
    // associateBy keeps the last skill for a repeated id, so a restored skill wins over a current
    // one with the same id.
    val skillsById = (skills + restoredSkills).associateBy { it.id }
    // Output follows the order of selectedIds. Example: ids ["b", "x"] with only "b" known gives
    // one skill.
    return selectedIds.mapNotNull { id ->
        skillsById[id]?.let { skill ->
            CodingProjectSkill(
                skill.id,
                skill.name,
                skill.description,
                skill.iconUrl,
                skill.preload,
                skill.fixed,
            )
        }
    }
}

fun resolveCodingWelcomeModelSelection(model: CodingProjectModel): CodingWelcomeModelSelection {
    // The access check comes first: a model without access is denied even when its quota is zero.
    if (!model.hasAccess) {
        return CodingWelcomeModelSelection.PermissionDenied
    }
    // A non-finite quota is treated as unknown, not as exhausted.
    val remainingQuotaPercent = model.remainingQuotaPercent?.takeIf { it.isFinite() }
    // Example: 0.0 or -5.0 opens the upgrade flow; 12.5, null or NaN selects the model.
    return if (remainingQuotaPercent != null && remainingQuotaPercent <= 0.0) {
        val request: UpgradeDialogRequest = codingModelQuotaUpgradeRequest(model)
        // The upgrade key is the model name, or its display name when the name is blank.
        CodingWelcomeModelSelection.OpenQuotaUpgrade(
            request,
            model.name.ifBlank { model.displayName },
        )
    } else {
        CodingWelcomeModelSelection.Select
    }
}

// Last path segment of a repository URL without query, fragment, trailing slashes or ".git".
private fun String.toGitRepoName(): String {
    // Example: "org/repo.git/?ref=main#top" loses "?ref=main#top", then the trailing slash, keeps
    // "repo.git" after the last slash and ends as "repo".
    val name = substringBefore('?')
        .substringBefore('#')
        .trimEnd('/')
        .substringAfterLast('/')
        .removeSuffix(".git")
    // Example: "/" trims to "" and falls back to "imported-project".
    return name.ifBlank { "imported-project" }
}

// State readers and writers that the welcome actions call with the screen's states.
private fun <T> setCreating(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setSubmitting(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setSelectedModel(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setModelDialogVisible(state: MutableState<T>, value: T) { state.value = value }
/**
 * Returns the current value of any state.
 */
private fun <T> currentProjectType(state: State<T>): T = state.value

// Default model-change callback of CodingWelcomeInput: a caller that does not track the model
// needs nothing done.
internal fun codingWelcomeInputDefaultModelChanged(model: InputAreaModel) = Unit

// Hands the current input model to the caller's model callback once per model.
private fun modelEffect(
    modelState: State<(InputAreaModel) -> Unit>,
    inputModel: InputAreaModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // Called when the effect starts, which happens once per model because the caller keys it on
    // inputModel; the dispose step does nothing.
    modelState.value(inputModel)
    return scope.onDispose { }
}

// Bridges the model's draft and submit events to the caller: the draft's editable text goes to
// onTextChanged; a submit hands over the serialized prompt blocks and the trace id the submit
// plugin put in the payload patch. A typed submit never comes from a suggestion.
private fun submitEffect(
    inputModel: ChatInputAreaModel,
    onTextChanged: (String) -> Unit,
    onSubmit: (List<ChatInputPromptBlock>, String, Boolean) -> Unit,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // Each draft change passes the editable text on; other payload types are ignored.
    val unsubscribeDraft = inputModel.on(InputAreaEventType.DraftChange) { event ->
        val draftEvent = event as? DraftChangePayload ?: return@on null
        onTextChanged(draftEvent.draft.editableText)
        null
    }
    val unsubscribeSubmit = inputModel.on(InputAreaEventType.Submit) { event ->
        val submitEvent = event as? SubmitPayload ?: return@on null
        // A payload that is not a list gives no blocks, and list elements that are not prompt
        // blocks are dropped.
        val blocks = (submitEvent.payload as? List<*>).orEmpty().filterIsInstance<ChatInputPromptBlock>()
        // The trace id comes from the submit meta, or a fresh id when it is missing or not a
        // String.
        val traceId = submitEvent.meta["submitTraceId"] as? String ?: newCodingWelcomeTraceId()
        // The false flag marks the submit as typed rather than coming from a suggestion.
        onSubmit(blocks, traceId, false)
        null
    }
    // Both subscriptions are removed when the effect ends.
    return scope.onDispose {
        unsubscribeDraft()
        unsubscribeSubmit()
    }
}
