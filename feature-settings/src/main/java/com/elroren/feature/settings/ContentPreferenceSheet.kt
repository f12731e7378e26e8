/*
 * Renders the content preference bottom sheet: a welcome screen with selectable topic options,
 * which gives way to a chat-style message list once a query has been sent, plus an input area with
 * voice input at the bottom. ContentPreferenceSheet builds a ContentPreferenceStore from defaulted
 * settings and sends user actions to it as ContentPreferenceIntent values. It collects the store's
 * state and passes slices of it down to private composables, which report taps back through
 * callbacks. The plain functions at the end fill in defaults for blank settings and split the
 * welcome text into a title and a description.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.settings.CommonSettingsRepository
import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.domain.settings.ContentPreferenceMessageType
import com.elroren.domain.settings.ContentPreferenceOption
import com.elroren.domain.settings.PreferenceSettings
import com.elroren.inputarea.InputAreaPlaceholder
import com.elroren.inputarea.OnboardingInputArea
import com.elroren.inputarea.OnboardingInputAreaModel
import com.elroren.inputarea.OnboardingInputAreaOptions
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.content_preference_bot_avatar
import torletor.features_settings.generated.resources.source_han_serif_cn_subscription

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

// Presentation of the 内容偏好 (Content Preference) sheet.
private const val ContentPreferenceSheetHeightFraction = 0.9f

/**
 * Fallback title, used when the welcome text has no non-empty "#" heading on its first line.
 */
private const val DefaultContentPreferenceWelcomeTitle = "打造你的专属资讯"

/**
 * Fallback description, used when the welcome text is blank or has a heading with nothing after
 * it.
 */
private const val DefaultContentPreferenceWelcomeDescription = "告诉我你关心什么，我会为你持续追踪，定制推送"

/**
 * Used by resolvedContentPreferenceSettings when the configured card title is blank.
 */
private const val DefaultContentPreferenceCardTitle = "你最近在关注什么？我帮你持续追踪精选内容（多选）"

/**
 * Fallback placeholder for the input area, applied at display time because
 * resolvedContentPreferenceSettings leaves the placeholder unchanged.
 */
private const val DefaultContentPreferenceInputPlaceholder = "输入你关心的内容"

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContentPreferenceSheet(
  settings: PreferenceSettings,
  repository: CommonSettingsRepository,
  markdownRenderer: CozeMarkdownRenderer?,
  onOpenLink: (String) -> Unit,
  asrTokenProvider: suspend () -> String,
  asrHotWordsProvider: suspend () -> List<String>,
  onDismiss: () -> Unit,
) {
  // Recomputed only when the settings key changes by equality, so a recomposition with equal
  // settings keeps the same resolved copy.
  val resolvedSettings = remember(settings) { resolvedContentPreferenceSettings(settings) }
  val scope = rememberCoroutineScope()
  // The store is keyed on repository and scope only, so it captures the first resolved settings;
  // later settings reach it through the SettingsChanged dispatch below rather than by rebuilding
  // the store.
  val owner = remember(repository, scope) {
    FeatureStoreOwner(ContentPreferenceStore(scope, DefaultContentPreferenceActor(repository), resolvedSettings))
  }
  // Releases the store when the sheet leaves composition.
  DisposableEffect(owner) { onDispose { owner.dispose() } }
  val store = owner.store
  val state by store.state.collectAsState()
  val listState = rememberLazyListState()
  // The indicator's refreshing flag mirrors the store's state, and a pull only dispatches
  // RefreshHistory, so the spinner stops only when the store clears isRefreshingHistory.
  val pullRefreshState = rememberPullRefreshState(
    refreshing = state.isRefreshingHistory,
    onRefresh = { store.dispatch(ContentPreferenceIntent.RefreshHistory) },
  )

  // Re-sends the settings whenever the resolved settings change, which keeps the long-lived store
  // in step with new input.
  LaunchedEffect(store, resolvedSettings) {
    store.dispatch(ContentPreferenceIntent.SettingsChanged(resolvedSettings))
  }
  LaunchedEffect(store) {
    store.effects.collect { }
  }
  // Runs again whenever a message is added, the streamed text grows or chatting starts or stops,
  // and keeps the newest item in view. The item count is checked first because the last index is
  // count minus one, for example 5 items scroll to index 4, and an empty list would give -1.
  LaunchedEffect(state.messages.size, state.streamingAnswer?.content, state.isChatting) {
    if (state.hasSentQuery && listState.layoutInfo.totalItemsCount > 0) {
      listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
    }
  }

  // The sheet takes 0.9 of the available height, and the header, body and bottom area are stacked
  // inside it.
  CozeModalBottomSheet(
    onDismissRequest = onDismiss,
    modifier = Modifier.fillMaxHeight(ContentPreferenceSheetHeightFraction),
    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    containerColor = SettingsPageBackground,
    contentColor = SettingsPrimaryText,
  ) {
    ContentPreferenceHeader(onDismiss = onDismiss)
    // Once any query has been sent, the message list replaces the welcome content for the rest of
    // the sheet's life, as far as hasSentQuery stays true.
    if (state.hasSentQuery) {
      // weight(1f) gives the body all the height left between the header and the bottom area.
      // Pull-to-refresh is switched off while an answer is in progress or when the store reports
      // no more history.
      Box(
        modifier = Modifier
          .weight(1f)
          .fillMaxWidth()
          .pullRefresh(
            state = pullRefreshState,
            enabled = !state.isChatting && state.hasMoreHistory,
          ),
        contentAlignment = Alignment.TopStart,
      ) {
        ContentPreferenceMessages(
          historyMessages = state.historyMessages,
          messages = state.messages,
          streamingAnswer = state.streamingAnswer,
          isChatting = state.isChatting,
          renderer = markdownRenderer,
          onOpenLink = onOpenLink,
          listState = listState,
        )
        // Declared after the list so the Box draws it on top of the messages, centred at the top
        // edge.
        PullRefreshIndicator(
          refreshing = state.isRefreshingHistory,
          state = pullRefreshState,
          modifier = Modifier.align(Alignment.TopCenter),
          backgroundColor = SettingsCardBackground,
          contentColor = SettingsPrimaryText,
        )
      }
    } else {
      ContentPreferenceWelcome(
        state = state,
        onOptionToggle = { option ->
          store.dispatch(ContentPreferenceIntent.ToggleOption(option))
        },
        onConfirm = {
          store.dispatch(ContentPreferenceIntent.ConfirmOptions)
        },
        modifier = Modifier.weight(1f),
      )
    }
    // Shown in both the welcome and the chat state, so the user can type a query from either.
    ContentPreferenceBottomArea(
      settings = state.settings,
      isChatting = state.isChatting,
      fetchToken = asrTokenProvider,
      fetchHotWords = asrHotWordsProvider,
      onSubmit = { query ->
        store.dispatch(ContentPreferenceIntent.SubmitQuery(query))
      },
    )
  }
}

@Composable
private fun ContentPreferenceHeader(onDismiss: () -> Unit) {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(56.dp)
      .padding(horizontal = 12.dp),
    contentAlignment = Alignment.CenterEnd,
  ) {
    IconButton(
      onClick = onDismiss,
      modifier = Modifier
        .size(32.dp)
        .background(
          color = SettingsSubtleBackground,
          shape = CircleShape,
        ),
    ) {
      Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = "关闭",
        tint = SettingsPrimaryText,
        modifier = Modifier.size(16.dp),
      )
    }
  }
}

@Composable
private fun ContentPreferenceWelcome(
  state: ContentPreferenceUiState,
  onOptionToggle: (String) -> Unit,
  onConfirm: () -> Unit,
  modifier: Modifier = Modifier,
) {
  val density = LocalDensity.current
  // A non-zero bottom IME inset is treated as the keyboard being open; the value updates as the
  // insets change during recomposition.
  val isKeyboardVisible = WindowInsets.ime.getBottom(density) > 0
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    if (state.settings.contentPreferenceShowTitle) {
      // Parsed on every recomposition of this block; the input is already defaulted by
      // resolvedContentPreferenceSettings, so it is not blank here.
      val welcome = contentPreferenceWelcomePresentation(state.settings.contentPreferenceWelcome)
      Image(
        painter = painterResource(Res.drawable.content_preference_bot_avatar),
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        contentScale = ContentScale.Fit,
      )
      Spacer(modifier = Modifier.height(10.dp))
      Text(
        text = welcome.title,
        color = SettingsPrimaryText,
        fontSize = 28.sp,
        fontFamily = FontFamily(
          Font(Res.font.source_han_serif_cn_subscription),
        ),
        fontWeight = FontWeight.SemiBold,
        lineHeight = 34.sp,
      )
      Text(
        text = welcome.description,
        modifier = Modifier.padding(top = 12.dp),
        color = SettingsTertiaryText,
        fontSize = 14.sp,
        lineHeight = 20.sp,
      )
    }
    // The options card is hidden while the keyboard is open so the input area has room. It also
    // needs the card flag and at least one option; otherwise a weighted Spacer fills the same
    // space, so the column always fills its height.
    if (!isKeyboardVisible && state.settings.contentPreferenceShowOptionsCard && state.settings.contentPreferenceOptions.isNotEmpty()) {
      Box(
        modifier = Modifier
          .weight(1f)
          .fillMaxWidth(),
        contentAlignment = Alignment.Center,
      ) {
        // The card's onClear callback is wired to onConfirm, so tapping its action dispatches
        // ConfirmOptions.
        ContentPreferenceOptionsCard(
          title = state.settings.contentPreferenceCardTitle,
          options = state.settings.contentPreferenceOptions,
          selectedOptionIds = state.selectedOptionIds,
          onToggleOption = onOptionToggle,
          onClear = onConfirm,
        )
      }
    } else {
      Spacer(modifier = Modifier.weight(1f))
    }
  }
}

@Composable
private fun ContentPreferenceOptionsCard(
  title: String,
  options: List<ContentPreferenceOption>,
  selectedOptionIds: List<String>,
  onToggleOption: (String) -> Unit,
  onClear: () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = 20.dp),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = title,
      color = SettingsTertiaryText,
      style = CozeTokens.Typography.sm14,
    )
    FlowRow(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // An option counts as selected when its id appears in selectedOptionIds; tapping reports the
      // id so the store can toggle it.
      options.forEach { option ->
        val selected = option.id in selectedOptionIds
        Surface(
          modifier = Modifier
            .height(46.dp)
            .cozeClickable { onToggleOption(option.id) },
          shape = CircleShape,
          color = if (selected) CozeTheme.colorScheme.ivoryYellow3 else Color.Transparent,
          border = BorderStroke(1.dp, SettingsBorderColor),
        ) {
          Box(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
          ) {
            Text(
              text = option.text,
              color = SettingsPrimaryText,
              style = CozeTokens.Typography.sm14,
            )
          }
        }
      }
    }
    // The fixed 46dp box keeps the card's height the same whether or not the action below is
    // visible.
    Box(
      modifier = Modifier.height(46.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      // With no selection, the action is fully transparent and its click is disabled, but it still
      // occupies its 140dp slot, so the layout does not shift when the first option is picked.
      Surface(
        shape = CircleShape,
        color = SettingsActionBackground,
        modifier = Modifier
          .width(140.dp)
          .fillMaxHeight()
          .alpha(if (selectedOptionIds.isEmpty()) 0f else 1f)
          .cozeClickable(
            enabled = selectedOptionIds.isNotEmpty(),
            onClick = onClear,
          ),
      ) {}
    }
  }
}

@Composable
private fun ContentPreferenceBottomArea(
  settings: PreferenceSettings,
  isChatting: Boolean,
  fetchToken: suspend () -> String,
  fetchHotWords: suspend () -> List<String>,
  onSubmit: (String) -> Unit,
) {
  val scope = rememberCoroutineScope()
  val density = LocalDensity.current
  // Same IME-based check as in the welcome content, used here to hide the fixed footer text while
  // typing.
  val isKeyboardVisible = WindowInsets.ime.getBottom(density) > 0
  val bottomInputAreaModel = remember {
    mutableStateOf<OnboardingInputAreaModel?>(null)
  }
  // A blank or whitespace-only fixed text counts as absent.
  val fixedBottomText = settings.contentPreferenceBottomFixedText.takeIf(String::isNotBlank)
  // Voice input errors surface as error toasts, and the token and hot-word providers are passed
  // through unchanged from the sheet's parameters.
  val voiceInputPlugin = rememberContentPreferenceVoiceInputPlugin(
    onShowError = { message -> CozeToastManager.showError(message) },
    asrTokenProvider = fetchToken,
    asrHotWordsProvider = fetchHotWords,
  )
  // imePadding lifts the whole bottom column, including the suggestions, above the keyboard.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(SettingsPageBackground)
      .imePadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Fixed text takes priority over suggestions. When fixed text exists but the keyboard is open,
    // neither is shown. Suggestions appear only when there is no fixed text, the flag is on and
    // the list is non-empty.
    if (fixedBottomText != null && !isKeyboardVisible) {
      Text(
        text = fixedBottomText,
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 12.dp, bottom = 24.dp),
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
      )
    } else if (fixedBottomText == null && settings.contentPreferenceShowSuggestions && settings.contentPreferenceSuggestions.isNotEmpty()) {
      LazyRow(
        modifier = Modifier
          .fillMaxWidth()
          .padding(bottom = 8.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        // Items are keyed by their text, so suggestion texts must be unique; Compose lazy lists
        // reject duplicate keys.
        items(
          items = settings.contentPreferenceSuggestions,
          key = { suggestion -> suggestion.text },
        ) { suggestion ->
          Surface(
            modifier = Modifier
              .height(36.dp)
              .cozeClickable(enabled = !isChatting) {
                onSubmit(suggestion.text)
              },
            shape = CircleShape,
            color = Color.Transparent,
            border = BorderStroke(1.dp, SettingsBorderColor),
          ) {
            Box(
              modifier = Modifier.padding(horizontal = 12.dp),
              contentAlignment = Alignment.Center,
            ) {
              Text(
                text = suggestion.text,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
              )
            }
          }
        }
      }
    }
    // A blank configured placeholder falls back to the default. The submit callback forwards only
    // payload.query to onSubmit.
    OnboardingInputArea(
      options = OnboardingInputAreaOptions(
        InputAreaPlaceholder.Fixed(
          settings.contentPreferenceInputPlaceholder.takeIf(String::isNotBlank)
            ?: DefaultContentPreferenceInputPlaceholder,
        ),
        isChatting,
        voicePlugin = voiceInputPlugin,
        submitMessage = { payload ->
          onSubmit(payload.query)
          true
        },
      ),
      modifier = Modifier
        .fillMaxWidth()
        .padding(start = 12.dp, end = 12.dp, bottom = 8.dp),
      onModel = { model ->
        bottomInputAreaModel.value = model
      },
    )
  }
}

@Composable
private fun ContentPreferenceMessages(
  historyMessages: List<ContentPreferenceMessage>,
  messages: List<ContentPreferenceMessage>,
  streamingAnswer: ContentPreferenceMessage?,
  isChatting: Boolean,
  renderer: CozeMarkdownRenderer?,
  onOpenLink: (String) -> Unit,
  listState: LazyListState,
) {
  // History, the divider, current messages, the streamed answer and the loading spinner are
  // emitted in that order, so the newest content is always the last item.
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = listState,
    contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 20.dp),
    verticalArrangement = Arrangement.spacedBy(32.dp),
  ) {
    // The "history-" and "current-" prefixes keep keys distinct even if the same message id
    // appears in both lists.
    items(items = historyMessages, key = { message -> "history-${message.id}" }) { message ->
      ContentPreferenceMessageItem(message, renderer, onOpenLink)
    }
    // Separates loaded history from the current conversation.
    if (historyMessages.isNotEmpty() && (messages.isNotEmpty() || streamingAnswer != null || isChatting)) {
      item(key = "history-divider") {
        Divider(color = SettingsBorderColor)
      }
    }
    items(items = messages, key = { message -> "current-${message.id}" }) { message ->
      ContentPreferenceMessageItem(message, renderer, onOpenLink)
    }
    // The streamed answer shows only once it has non-blank text. The spinner below shows only
    // while chatting with blank streamed text, so at most one of the two appears at a time: empty
    // content gives the spinner, "Hi" gives the answer.
    streamingAnswer?.takeIf { it.content.isNotBlank() }?.let { answer ->
      item(key = "streaming-answer") {
        ContentPreferenceMessageItem(answer, renderer, onOpenLink)
      }
    }
    if (isChatting && streamingAnswer?.content.isNullOrBlank()) {
      item(key = "message-loading") {
        CircularProgressIndicator(
          modifier = Modifier.size(20.dp),
          color = SettingsPrimaryText,
          strokeWidth = 2.dp,
        )
      }
    }
  }
}

@Composable
internal fun ContentPreferenceMessageItem(
  message: ContentPreferenceMessage,
  renderer: CozeMarkdownRenderer?,
  onOpenLink: (String) -> Unit,
) {
  // Queries appear as right-aligned bubbles. Answers take the full width and are rendered through
  // the markdown renderer when one is provided, or as plain text otherwise.
  when (message.type) {
    ContentPreferenceMessageType.Query -> {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
      ) {
        Surface(
          modifier = Modifier.wrapContentWidth(),
          shape = CircleShape,
          color = CozeTheme.colorScheme.ivoryYellow3,
          border = BorderStroke(1.dp, SettingsBorderColor),
        ) {
          Text(
            text = message.content,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
          )
        }
      }
    }

    ContentPreferenceMessageType.Answer -> {
      if (renderer == null) {
        Text(
          text = message.content,
          color = SettingsPrimaryText,
          style = CozeTokens.Typography.base16,
        )
      } else {
        renderer.Content(
          text = message.content,
          color = SettingsPrimaryText,
          isSelectable = false,
          modifier = Modifier.fillMaxWidth(),
          onLinkClick = onOpenLink,
        )
      }
    }
  }
}

/**
 * Splits the welcome text into a title and a description. "# Hello\nBody" gives title "Hello" and
 * description "Body". "# Hello" alone keeps "Hello" and uses the default description. Plain
 * "Hello" has no heading, so it uses the default title and the whole trimmed text as the
 * description. A lone "##" trims to empty, so it also falls back to the default title and uses the
 * full trimmed text as the description.
 */
internal fun contentPreferenceWelcomePresentation(welcome: String): ContentPreferenceWelcomePresentation {
  // Trimming first means leading blank lines do not hide a heading on the first non-empty line.
  val normalizedLines = welcome.trim().lines()
  val firstLine = normalizedLines.firstOrNull().orEmpty().trim()
  val titleFromMarkdown = firstLine.takeIf { it.startsWith("#") }
    ?.trimStart('#')
    ?.trim()
    ?.takeIf(String::isNotEmpty)
  val title = titleFromMarkdown ?: DefaultContentPreferenceWelcomeTitle
  val description = when {
    // Only the text after the heading line is used, trimmed; an empty remainder falls back to the
    // default description.
    titleFromMarkdown != null -> normalizedLines.drop(1).joinToString("\n").trim()
      .takeIf(String::isNotBlank) ?: DefaultContentPreferenceWelcomeDescription
    welcome.trim().isNotBlank() -> welcome.trim()
    else -> DefaultContentPreferenceWelcomeDescription
  }
  return ContentPreferenceWelcomePresentation(
    title = title,
    description = description,
  )
}

/**
 * Returns a copy in which a blank welcome becomes a markdown heading line plus a body line, whose
 * parts match the default title and description constants, and a blank card title becomes the
 * default. Every other field is carried over unchanged.
 */
internal fun resolvedContentPreferenceSettings(settings: PreferenceSettings): PreferenceSettings = settings.copy(
  contentPreferenceWelcome = settings.contentPreferenceWelcome.ifBlank {
    "# 打造你的专属资讯\n告诉我你关心什么，我会为你持续追踪，定制推送"
  },
  contentPreferenceCardTitle = settings.contentPreferenceCardTitle.ifBlank {
    DefaultContentPreferenceCardTitle
  },
)
