/*
 * Renders a paged questionnaire card from the controller's store state. It reads the active
 * request, picks the question at currentIndex with its draft, and derives lock, validation and
 * skip flags from them. Option taps, text edits, focus on the inline custom answer, navigation,
 * skip and submit are all forwarded to AskForUserController. The only UI-local state is whether
 * the custom answer input has focus; when it does, the card shrinks and the regular input is
 * hidden. The question body animates whenever the question id changes, and nothing is drawn when
 * there is no request or the index is out of range.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.ButtonSize
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.max

@Composable
fun AskForUserSurface(controller: AskForUserController) {
    // collectAsState recomposes the whole surface on each store emission, so every flag below is
    // recomputed from the latest state.
    val state by controller.store.state.collectAsState()
    val request = state.request ?: return
    val question = request.payload.questions.getOrNull(state.currentIndex) ?: return
    // A question that has no draft yet falls back to EmptyAskAnswerDraft, so validation and
    // emptiness checks still work on questions the user has not touched.
    val draft = state.drafts[question.id] ?: EmptyAskAnswerDraft
    // With 3 questions lastIndex is 2, so isLast is true only at currentIndex 2; it decides
    // whether the primary action submits or advances.
    val isLast = state.currentIndex == request.payload.questions.lastIndex
    // locked disables the header arrows, the back button, skip, the primary button and the inline
    // custom input.
    val locked = isAskForUserMutationLocked(state.mutation)
    // The draft is valid only when getQuestionValidationIssue returns null; this gates both the
    // primary button and the Enter key in the custom answer field.
    val canContinue = getQuestionValidationIssue(question, draft) == null
    // The slide offset is converted to whole pixels here because the slide transitions' offset
    // lambdas take pixel Ints.
    val contentOffset = with(LocalDensity.current) { 4.dp.roundToPx() }
    // Keyed on request.id, so a new request starts with the flag reset to false instead of keeping
    // the previous request's focus.
    var customInputFocused by remember(request.id) { mutableStateOf(false) }
    val customAnswerInputMode = customInputFocused
    // Text questions are empty when the text is blank. Choice questions are empty only if no
    // option is picked and the custom text is blank, so one selected option with blank text is not
    // empty.
    val isEmptyAnswer = when (question) {
        is AskForUserQuestion.Text -> draft.text.isBlank()
        else -> draft.optionIds.isEmpty() && draft.text.isBlank()
    }
    // Skip appears only when the request allows it and the answer is still empty; typing or
    // selecting anything hides it.
    val shouldShowSkip = request.payload.allowSkip && isEmptyAnswer
    // While a custom answer is being typed, the card uses a 281 to 335 height range instead of the
    // fixed 493, since the option list is hidden.
    val surfaceModifier = if (customAnswerInputMode) {
        Modifier.heightIn(
            min = CozeTokens.Spacing.app(281),
            max = CozeTokens.Spacing.app(335),
        )
    } else {
        Modifier.height(CozeTokens.Spacing.app(493))
    }

    ComposerOperationCard(modifier = surfaceModifier) {
        // The header arrows call controller.previous and controller.next directly, independently
        // of canContinue; they are disabled at the first and last question and while locked.
        AskQuestionNavigation(
            current = state.currentIndex,
            total = request.payload.questions.size,
            isFirst = state.currentIndex == 0,
            isLast = isLast,
            locked = locked,
            onPrevious = controller::previous,
            onNext = controller::next,
        )
        // Keyed by question id rather than index. The incoming question slides up from 4dp below
        // while the outgoing one slides out upward, and both fade.
        AnimatedContent(
            targetState = question.id,
            modifier = Modifier.weight(1f),
            transitionSpec = {
                (slideInVertically(composerStateTransition()) { contentOffset } + fadeIn(composerStateTransition()))
                    .togetherWith(
                        slideOutVertically(composerStateTransition()) { -contentOffset } + fadeOut(composerStateTransition()),
                    )
            },
            label = "ask-for-user-question",
        ) { questionId ->
            val currentQuestion = request.payload.questions.firstOrNull { it.id == questionId } ?: return@AnimatedContent
            val currentDraft = state.drafts[currentQuestion.id] ?: EmptyAskAnswerDraft
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // compact lowers the title's height cap from 84 to 56, leaving room for the custom
                // input inside the smaller card.
                AskQuestionTitle(question = currentQuestion, compact = customAnswerInputMode)
                // While the custom answer is being typed, only the inline input stays visible.
                if (!customAnswerInputMode) {
                    AskQuestionInput(
                        controller = controller,
                        question = currentQuestion,
                        draft = currentDraft,
                    )
                }
                // Only select questions whose allowOther flag is set get the inline custom field;
                // Text questions never do.
                if (currentQuestion.allowsOther) {
                    // Focus changes come back through onFocusChanged into customInputFocused,
                    // which switches the whole card in and out of custom answer mode.
                    AskInlineCustomAnswer(
                        controller = controller,
                        question = currentQuestion,
                        draft = currentDraft,
                        locked = locked,
                        canContinue = canContinue,
                        onPrimaryAction = {
                            if (canContinue && !locked) {
                                // Mirrors the primary button: submits on the last question,
                                // otherwise advances, and does nothing while the draft is invalid
                                // or the lock is held.
                                if (isLast) controller.submit() else controller.next()
                            }
                        },
                        onFocusChanged = { focused -> customInputFocused = focused },
                    )
                }
            }
        }
        MutationError(state.mutation)
        ComposerOperationActions {
            // An icon-only back button: the empty label makes ComposerOperationActionButton use
            // the outline variant with just the chevron. It moves to the previous question and is
            // disabled only while locked.
            ComposerOperationActionButton(
                label = "",
                icon = CozeIcons.chevronLeftLg,
                onClick = controller::previous,
                enabled = !locked,
                size = ButtonSize.Small,
                width = CozeTokens.Spacing.app(37),
                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(10)),
                testTag = "ask-for-user-cancel",
            )
            // The weighted spacer pushes the skip and primary buttons to the trailing edge of the
            // row.
            Spacer(Modifier.weight(1f))
            if (shouldShowSkip) {
                ComposerOperationSkipButton(
                    label = "\u8df3\u8fc7",
                    onClick = controller::skipCurrent,
                    enabled = !locked,
                )
            }
            // The button is disabled while the draft is invalid, while locked, or after a
            // successful submit, and it shows loading only while Submitting. Its label comes from
            // askPrimaryButtonLabel.
            ComposerOperationActionButton(
                label = askPrimaryButtonLabel(isLast, state.mutation),
                onClick = {
                    // Ignore further taps once the answers have been submitted.
                    if (isAskForUserMutationSucceeded(state.mutation)) {
                        return@ComposerOperationActionButton
                    }
                    if (isLast) controller.submit() else controller.next()
                },
                enabled = canContinue && !locked && !isAskForUserMutationSucceeded(state.mutation),
                loading = isAskForUserMutationActionLocked(state.mutation),
                testTag = "ask-for-user-next",
            )
        }
    }
}

/**
 * Shows the description when present and falls back to the title otherwise. The scroll body caps
 * the height and always draws both fades, so long text scrolls inside the cap.
 */
@Composable
internal fun AskQuestionTitle(
    question: AskForUserQuestion,
    compact: Boolean,
) {
    ComposerOperationScrollBody(
        modifier = Modifier.heightIn(max = CozeTokens.Spacing.app(if (compact) 56 else 84)),
        alwaysShowFades = true,
        topFadeHeight = CozeTokens.Spacing.app(16),
        bottomFadeHeight = CozeTokens.Spacing.app(22),
    ) {
        Text(
            text = question.description ?: question.title,
            style = CozeTokens.Typography.lg18Medium,
            color = CozeTheme.colorScheme.text1,
        )
    }
}

@Composable
internal fun AskQuestionInput(
    controller: AskForUserController,
    question: AskForUserQuestion,
    draft: AskAnswerDraft,
) {
    // The when covers all three question subtypes. Both select kinds share ChoiceQuestion and pass
    // their own options list.
    when (question) {
        is AskForUserQuestion.Text -> {
            // A single-line input gets a fixed 44 container, an 8 corner radius and 10 vertical
            // padding. A multiline input grows from a 112 minimum with 12 padding on every side
            // and a 12 radius, and leaves its container height unset.
            CozeInput(
                value = draft.text,
                onValueChange = { controller.updateText(question.id, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = CozeTokens.Spacing.app(if (question.multiline) 112 else 44)),
                variant = InputVariant.Filled,
                size = InputSize.Md,
                placeholder = question.placeholder.orEmpty(),
                multiline = question.multiline,
                maxLength = question.maxLength,
                containerHeight = if (question.multiline) null else CozeTokens.Spacing.app(44),
                contentTextStyle = if (question.multiline) CozeTokens.Typography.base16 else null,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(if (question.multiline) 12 else 8)),
                contentPadding = if (question.multiline) {
                    PaddingValues(CozeTokens.Spacing.app(12))
                } else {
                    PaddingValues(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(10))
                },
            )
        }

        is AskForUserQuestion.SingleSelect -> ChoiceQuestion(controller, question, question.options, draft)
        is AskForUserQuestion.MultiSelect -> ChoiceQuestion(controller, question, question.options, draft)
    }
}

/**
 * A Text question never allows a custom answer; single and multi select questions report their own
 * allowOther flag.
 */
internal val AskForUserQuestion.allowsOther: Boolean
    get() = when (this) {
        is AskForUserQuestion.SingleSelect -> allowOther
        is AskForUserQuestion.MultiSelect -> allowOther
        is AskForUserQuestion.Text -> false
    }

/**
 * Selection is read from draft.optionIds, and each tap calls controller.toggleOption with the
 * whole question, so the choice between single and multi select behaviour rests with the
 * controller.
 */
@Composable
private fun ChoiceQuestion(
    controller: AskForUserController,
    question: AskForUserQuestion,
    options: List<AskOption>,
    draft: AskAnswerDraft,
) {
    // Options share the list height evenly, but never get shorter than 64.
    val optionHeight = CozeTokens.Spacing.app(max(64f, 266f / options.size.coerceAtLeast(1)))
    // The rows share the 266 height evenly, with a floor of 64 each. With 3 options each row gets
    // about 88.7. With 5 options the 53.2 share is raised to 64, so the column grows past 266. An
    // empty list divides by 1 and draws no rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CozeTokens.Spacing.app(266)),
    ) {
        options.forEachIndexed { index, option ->
            val selected = draft.optionIds.contains(option.id)
            // Disabled options are dimmed to 40% and ignore clicks. The padding comes after
            // clickable, so the tap area includes the vertical padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = optionHeight)
                    .alpha(if (option.disabled) 0.4f else 1f)
                    .clickable(enabled = !option.disabled) { controller.toggleOption(question, option.id) }
                    .padding(vertical = CozeTokens.Spacing.app(10)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = option.label,
                        style = CozeTokens.Typography.base16,
                        color = CozeTheme.colorScheme.text1,
                    )
                    // A null or blank description adds no second line.
                    option.description?.takeIf(String::isNotBlank)?.let { description ->
                        Text(
                            modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                            text = description,
                            style = CozeTokens.Typography.sm14,
                            color = CozeTheme.colorScheme.text3,
                        )
                    }
                }
                Spacer(Modifier.width(CozeTokens.Spacing.app(12)))
                // The 20dp slot is kept even when the option is unselected, so labels do not shift
                // when the check mark appears.
                Box(
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    contentAlignment = Alignment.Center,
                ) {
                    if (selected) AskSelectionIndicator()
                }
            }
            // Dividers go only between rows, with none after the last option.
            if (index < options.lastIndex) {
                Divider(color = CozeTheme.colorScheme.alphaBlack90)
            }
        }
    }
}

@Composable
internal fun AskInlineCustomAnswer(
    controller: AskForUserController,
    question: AskForUserQuestion,
    draft: AskAnswerDraft,
    locked: Boolean,
    canContinue: Boolean,
    onPrimaryAction: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
) {
    // focusGroup makes the inner input's focus count as hasFocus for this row, so onFocusChanged
    // sees the field gaining and losing focus.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = CozeTokens.Spacing.app(44),
                max = CozeTokens.Spacing.app(98),
            )
            .focusGroup()
            .onFocusChanged { state ->
                onFocusChanged(state.hasFocus)
                // The focus flag is reported first, then gaining focus selects the custom answer
                // through the controller; losing focus only clears the flag.
                if (state.hasFocus) controller.selectOther(question)
            }
            .onPreviewKeyEvent { event ->
                // Enter triggers the primary action once the answer is valid.
                if (
                    event.type == KeyEventType.KeyDown &&
                    event.key == Key.Enter &&
                    canContinue &&
                    !locked
                ) {
                    onPrimaryAction()
                    // Returning true consumes the Enter key, so the multiline field does not also
                    // receive it. In every other case the event passes through unchanged.
                    true
                } else {
                    false
                }
            },
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shares draft.text with the text path, but edits go through updateOtherText. The check
        // mark suffix follows draft.otherSelected, input is disabled while locked, and the field
        // grows from 1 to 4 lines with at most 240 characters.
        CozeInput(
            value = draft.text,
            onValueChange = { controller.updateOtherText(question, it) },
            modifier = Modifier
                .weight(1f)
                .heightIn(
                    min = CozeTokens.Spacing.app(44),
                    max = CozeTokens.Spacing.app(98),
                )
                .testTag("ask-for-user-other-input"),
            placeholder = DEFAULT_OTHER_PLACEHOLDER,
            prefix = {},
            suffix = {
                if (draft.otherSelected) AskSelectionIndicator()
            },
            enabled = !locked,
            multiline = true,
            maxLines = 4,
            minLines = 1,
            maxLength = 240,
            containerHeight = null,
            contentTextStyle = CozeTokens.Typography.base16,
            shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            backgroundColor = Color.Transparent,
            placeholderColor = CozeTheme.colorScheme.text3,
            contentPadding = PaddingValues(start = 0.dp, end = CozeTokens.Spacing.app(6)),
        )
    }
}

private const val DEFAULT_OTHER_PLACEHOLDER: String = "描述其他需求"

/**
 * A filled 20dp circle holding a 14dp check, the same size as the indicator slot reserved in
 * ChoiceQuestion.
 */
@Composable
private fun AskSelectionIndicator() {
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.app(20))
            .background(CozeTheme.colorScheme.text1, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = CozeTheme.colorScheme.bg1,
        )
    }
}

/**
 * The counter is one-based: currentIndex 0 with 3 questions shows "1 / 3".
 */
@Composable
private fun AskQuestionNavigation(
    current: Int,
    total: Int,
    isFirst: Boolean,
    isLast: Boolean,
    locked: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
) {
    Row(
        modifier = Modifier.height(CozeTokens.Spacing.app(27)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The string passed here becomes the arrow icon's content description for accessibility.
        AskNavigationButton(CozeIcons.chevronLeft, "上一题", !isFirst && !locked, onPrevious)
        Text(
            modifier = Modifier
                .widthIn(min = CozeTokens.Spacing.app(49))
                .padding(horizontal = CozeTokens.Spacing.app(6)),
            text = "${current + 1} / $total",
            style = CozeTokens.Typography.base16Medium.copy(lineHeight = 27.sp),
            color = CozeTheme.colorScheme.text2,
            textAlign = TextAlign.Center,
        )
        AskNavigationButton(CozeIcons.chevronRight, "下一题", !isLast && !locked, onNext)
    }
}

@Composable
private fun AskNavigationButton(
    icon: ImageVector,
    description: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // A disabled arrow is drawn at 30% alpha and its clickable is turned off, but it still takes
    // up its 26dp.
    Box(
        modifier = Modifier
            .size(CozeTokens.Spacing.app(26))
            .alpha(if (enabled) 1f else 0.3f)
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.alphaBlack90)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * The mutation state takes priority over position. The Submitting and Succeeded labels show on any
 * question, and only otherwise does isLast choose between the submit and next labels.
 */
internal fun askPrimaryButtonLabel(isLast: Boolean, mutation: PluginMutationState): String = when (mutation) {
    PluginMutationState.Submitting -> "提交中…"
    PluginMutationState.Succeeded -> "已提交，等待确认…"
    else -> if (isLast) "提交" else "下一步"
}

/** A button of the question card's action row; with an empty [label] it shows only [icon]. */
@Composable
private fun ComposerOperationActionButton(
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
    size: ButtonSize = ButtonSize.Default,
    width: Dp? = null,
    contentPadding: PaddingValues? = null,
    testTag: String? = null,
) {
    // The width and testTag modifiers are added only when those values are given. An empty label
    // selects the outline variant and a non-empty one selects primary, and any icon goes into the
    // leading icon slot.
    CozeButton(
        onClick = onClick,
        modifier = Modifier
            .then(if (width != null) Modifier.width(width) else Modifier)
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier),
        variant = if (label.isEmpty()) ButtonVariant.Outline else ButtonVariant.Primary,
        size = size,
        enabled = enabled,
        loading = loading,
        contentPadding = contentPadding,
        leadingIcon = icon?.let { vector -> { Icon(imageVector = vector, contentDescription = null) } },
    ) {
        if (label.isNotEmpty()) Text(text = label)
    }
}

/** The skip button of the question card's action row. */
@Composable
private fun ComposerOperationSkipButton(
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // Skip always uses the outline variant at the default size.
    CozeButton(onClick = onClick, variant = ButtonVariant.Outline, enabled = enabled) {
        Text(text = label)
    }
}

/**
 * Only Succeeded counts. The surface uses it to ignore further taps and to keep the primary button
 * disabled after a successful submit.
 */
internal fun isAskForUserMutationSucceeded(mutation: PluginMutationState): Boolean =
    mutation == PluginMutationState.Succeeded

/** While the answers are being submitted, the action shows its progress and takes no taps. */
internal fun isAskForUserMutationActionLocked(mutation: PluginMutationState): Boolean =
    mutation == PluginMutationState.Submitting
