/*
 * Renders a per-session search page: a header with the query field, then a landing view of history
 * and recent files, a loading view, an empty view or tabbed message and file results. All mutable
 * values live in SessionSearchScreenState. LaunchedEffect blocks keyed on the request context and
 * query load recent files and run debounced file and message searches. Each applies a result only
 * if its request generation still reports that request current for the latest keyword and context.
 * Edits go through updateQuery, which resets results before the effects restart, and opening a
 * result saves the trimmed query into a six-entry history.
 */
package com.elroren.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileDocumentKind
import com.elroren.domain.file.FilesRepository
import com.elroren.domain.search.SessionSearchMessageItem
import com.elroren.domain.search.SessionSearchRepository
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wait before each keyword search starts. A new query or context restarts the effect and cancels
 * it during this wait, so in a burst of typing only the last edit reaches a repository.
 */
private const val SEARCH_DEBOUNCE_MILLIS = 300L
/**
 * Most entries appendSearchHistory keeps; older keywords fall off the end.
 */
private const val SEARCH_HISTORY_LIMIT = 6

/**
 * Hosts the whole search page. The caller supplies repositories and navigation callbacks, and
 * state defaults to a remembered SessionSearchScreenState. Passing a state from outside keeps its
 * query, results and completion markers for the next composition of this screen. The defaults
 * chain: onMessageSelected calls onOpenMessage with time 0, and onOpenMessage calls onMessageClick
 * with this sessionId. A caller that sets only onMessageClick therefore still navigates in both
 * video and other projects.
 */
@Composable
fun SessionSearchScreen(
    sessionId: String,
    clawId: String,
    projectId: String,
    sessionType: String,
    isVideoProject: Boolean,
    placeholderOverride: String? = null,
    autoFocus: Boolean = true,
    state: SessionSearchScreenState = remember { SessionSearchScreenState() },
    filesRepository: FilesRepository,
    searchRepository: SessionSearchRepository,
    loadHistory: suspend (String) -> List<String> = { emptyList() },
    saveHistory: suspend (String, List<String>) -> Unit = { _, _ -> },
    formatTime: (Long) -> String = { timestampMillis -> formatSearchDateTime(timestampMillis) },
    // Without an image renderer each avatar shows its placeholder.
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit = { _, fallback -> fallback() },
    // Taken for the caller's page lifecycle, history labels, file icon and search entry; this
    // version of the page draws its history, file rows and results without them.
    isActive: Boolean = true,
    formatHistoryItem: (String) -> String = { it },
    fileIcon: @Composable () -> Unit = {},
    onSearchClick: (String, String) -> Unit = { _, _ -> },
    onBack: () -> Unit,
    // Opens a message of the searched session: the session (asset) id and the message id.
    onMessageClick: (String, String) -> Unit = { _, _ -> },
    onOpenMessage: (String, Long) -> Unit = { messageId, _ -> onMessageClick(sessionId, messageId) },
    onOpenFile: (SessionSearchFile) -> Unit,
    productTrackingReporter: SessionSearchProductTrackingReporter = NoopSessionSearchProductTrackingReporter,
    onMessageSelected: (String, String) -> Unit = { messageId, _ ->
        onOpenMessage(messageId, 0L)
    },
) {
    val focusRequester = rememberSearchInputFocusRequester(sessionId, autoFocus)
    // Local aliases for the state holders. Every effect and callback below reads and writes
    // through these, so a write triggers recomposition of the readers.
    val query = state.queryState
    val activeTab = state.activeTabState
    val history = state.historyState
    val messageResults = state.messageResultsState
    val recentFiles = state.recentFilesState
    val files = state.filesState
    val messageLoading = state.messageLoadingState
    val fileLoading = state.fileLoadingState
    // Built anew on each recomposition from the session inputs and the state's request owner. The
    // effects keyed on it restart only when it compares unequal to the previous key, so its
    // equality decides when searches reset.
    val requestContext = SessionSearchRequestContext(
        sessionId,
        clawId,
        projectId,
        sessionType,
        isVideoProject,
        state.requestOwner,
    )
    // The file and message searches share requestGeneration. Recent files use their own
    // generation, so their empty-keyword request is tracked apart from keyword requests.
    val requestGeneration = state.requestGeneration
    val recentFilesRequestGeneration = state.recentFilesRequestGeneration
    // These updated-state reads let suspended effects compare against the newest trimmed keyword
    // and context after their awaits, not the values captured when the effect launched.
    val currentKeyword by rememberUpdatedState(query.value.trim())
    val currentRequestContext by rememberUpdatedState(requestContext)
    // Read through updated state so tracking sent after a search goes to the reporter of the
    // latest composition.
    val currentProductTrackingReporter by rememberUpdatedState(productTrackingReporter)
    // Scope of this composable; history saves launched in it are cancelled when the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    val showFileResults = !isVideoProject
    // File results are only shown outside video projects.
    val visibleFiles = if (showFileResults) files.value else emptyList()
    // Chooses between the empty view and the tabbed results once loading ends. In a video project
    // files never count here.
    val hasResults = messageResults.value.isNotEmpty() || visibleFiles.isNotEmpty()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs when the context changes. It registers the current keyword with the new context. For
    // each result kind it clears the list unless a completed request already matches that keyword
    // and context. It also raises loading for a non-blank keyword, so the loading view shows until
    // the search effects below settle. The tab goes back to Message every time.
    LaunchedEffect(requestContext) {
        requestGeneration.update(currentKeyword, requestContext)
        if (state.completedMessageRequest?.matches(currentKeyword, requestContext) != true) {
            messageResults.value = emptyList()
            messageLoading.value = currentKeyword.isNotBlank()
        }
        if (state.completedFileRequest?.matches(currentKeyword, requestContext) != true) {
            files.value = emptyList()
            fileLoading.value = !isVideoProject && currentKeyword.isNotBlank()
        }
        activeTab.value = SessionSearchTab.Message
    }

    // History is per session; a new sessionId replaces the list with what loadHistory returns.
    LaunchedEffect(sessionId) {
        history.value = loadHistory(sessionId)
    }

    // Loads recent workspace files for the landing view. Video projects get an empty list and are
    // marked complete at once. A context that already finished without error is skipped, so
    // restarting the effect for it does not fetch again.
    LaunchedEffect(requestContext, filesRepository) {
        if (isVideoProject) {
            recentFiles.value = emptyList()
            state.completedRecentFilesContext = requestContext
            return@LaunchedEffect
        }
        if (state.completedRecentFilesContext == requestContext) return@LaunchedEffect

        recentFiles.value = emptyList()
        // The check after the fetch passes the same empty keyword with the latest context, so the
        // typed query plays no part in whether this load applies.
        val request = recentFilesRequestGeneration.begin(
            keyword = "",
            context = requestContext,
            kind = SessionSearchRequestKind.File,
        )
        // The repository Result is folded into a file list and an optional error message before
        // anything is applied.
        sessionSearchRecentFilesLoadState(
            filesRepository.getRecentWorkspaceFiles(sessionId, clawId, projectId),
            formatTime,
        )
            .also { loadState ->
                val shouldApply = recentFilesRequestGeneration.isCurrent(
                    request = request,
                    currentKeyword = "",
                    currentContext = currentRequestContext,
                )
                // Dropped when the request is no longer current, for example after a context
                // change during the fetch; the newer run owns the list.
                if (!shouldApply) {
                    return@also
                }
                recentFiles.value = loadState.files
                // Only a clean load is marked complete, so after a failure the same context is
                // fetched again the next time this effect runs for it.
                if (loadState.errorMessage == null) {
                    state.completedRecentFilesContext = currentRequestContext
                }
                loadState.errorMessage?.let { message ->
                    CozeToastManager.showError(message)
                }
            }
    }

    // File search. Video projects and blank queries clear the file list, the loading flag and the
    // completion marker. A query whose completion marker matches is left as it is. Otherwise the
    // request is registered and loading is shown. After the debounce, the repository result is
    // applied only if the request is still current.
    LaunchedEffect(requestContext, query.value, filesRepository) {
        val keyword = query.value.trim()
        if (isVideoProject || keyword.isBlank()) {
            files.value = emptyList()
            fileLoading.value = false
            state.completedFileRequest = null
            return@LaunchedEffect
        }
        // Reached when the effect restarts for a keyword and context already answered, such as
        // with a new filesRepository instance or a state carried over from an earlier composition.
        if (state.completedFileRequest?.matches(keyword, requestContext) == true) {
            fileLoading.value = false
            return@LaunchedEffect
        }

        val request = requestGeneration.begin(
            keyword = keyword,
            context = requestContext,
            kind = SessionSearchRequestKind.File,
        )
        fileLoading.value = true
        // Cancellation during this delay is the debounce; nothing after it runs for a superseded
        // query.
        delay(SEARCH_DEBOUNCE_MILLIS)
        filesRepository.searchWorkspaceFiles(sessionId, keyword, clawId, projectId)
            .onSuccess { items ->
                if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
                    files.value = items.map { item -> item.toSessionSearchFile(formatTime) }
                    // The marker stores the latest keyword and context, the pair isCurrent has
                    // just been asked about, so the early return above can match them next time.
                    state.completedFileRequest = SessionSearchCompletedRequest(
                        keyword = currentKeyword,
                        context = currentRequestContext,
                    )
                    // Switches to the File tab only while message results are empty. If the
                    // message search later returns hits, its handler moves the tab back to
                    // Message.
                    if (messageResults.value.isEmpty() && items.isNotEmpty()) {
                        activeTab.value = SessionSearchTab.File
                    }
                    reportInputIfSearchCompleted(
                        generation = requestGeneration,
                        isVideoProject = isVideoProject,
                        keyword = currentKeyword,
                        context = currentRequestContext,
                        reporter = currentProductTrackingReporter,
                        request = request,
                    )
                }
            }
            .onFailure { throwable ->
                if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
                    // A failure still stores a completion marker, so the same keyword and context
                    // are not searched again until the query or context changes. The toast uses a
                    // fixed fallback text when the exception has no message.
                    files.value = emptyList()
                    state.completedFileRequest = SessionSearchCompletedRequest(
                        keyword = currentKeyword,
                        context = currentRequestContext,
                    )
                    CozeToastManager.showError(throwable.message ?: "文件搜索失败")
                }
            }
        // Only a still-current request clears loading; a stale one leaves the flag to the run that
        // replaced it.
        if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
            fileLoading.value = false
        }
    }

    // Message search follows the same steps as the file search, but it also runs in video projects
    // and keys on searchRepository.
    LaunchedEffect(requestContext, query.value, searchRepository) {
        val keyword = query.value.trim()
        if (keyword.isBlank()) {
            messageResults.value = emptyList()
            messageLoading.value = false
            state.completedMessageRequest = null
            return@LaunchedEffect
        }
        if (state.completedMessageRequest?.matches(keyword, requestContext) == true) {
            messageLoading.value = false
            return@LaunchedEffect
        }

        val request = requestGeneration.begin(
            keyword = keyword,
            context = requestContext,
            kind = SessionSearchRequestKind.Message,
        )
        messageLoading.value = true
        delay(SEARCH_DEBOUNCE_MILLIS)
        searchRepository.searchMessages(sessionId = sessionId, query = keyword)
            .onSuccess { messages ->
                if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
                    val uiMessages = messages.map { message -> message.toUiMessage(formatTime) }
                    messageResults.value = uiMessages
                    state.completedMessageRequest = SessionSearchCompletedRequest(
                        keyword = currentKeyword,
                        context = currentRequestContext,
                    )
                    // Message hits always take the tab. With none, the File tab is picked when
                    // file results are already present outside a video project.
                    if (uiMessages.isNotEmpty()) {
                        activeTab.value = SessionSearchTab.Message
                    } else if (showFileResults && files.value.isNotEmpty()) {
                        activeTab.value = SessionSearchTab.File
                    }
                    reportInputIfSearchCompleted(
                        generation = requestGeneration,
                        isVideoProject = isVideoProject,
                        keyword = currentKeyword,
                        context = currentRequestContext,
                        reporter = currentProductTrackingReporter,
                        request = request,
                    )
                }
            }
            .onFailure { throwable ->
                if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
                    // Same failure handling as files: an empty list, a stored completion marker
                    // and a toast with a fallback text.
                    messageResults.value = emptyList()
                    state.completedMessageRequest = SessionSearchCompletedRequest(
                        keyword = currentKeyword,
                        context = currentRequestContext,
                    )
                    CozeToastManager.showError(throwable.message ?: "消息搜索失败")
                }
            }
        if (requestGeneration.isCurrent(request, currentKeyword, currentRequestContext)) {
            messageLoading.value = false
        }
    }

    // The root carries a stable test tag and a fixed accessibility description.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("session-search-screen-root")
            .semantics {
                contentDescription = "会话搜索页"
            },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(searchPageBackground),
        ) {
            // Every edit goes through updateQuery, so results and markers reset in the same event
            // as the text change, before the effects keyed on query.value restart.
            SessionSearchHeader(
                query = query.value,
                placeholder = sessionSearchPlaceholder(
                    isVideoProject = isVideoProject,
                    placeholder = placeholderOverride,
                ),
                focusRequester = focusRequester,
                onQueryChange = { value ->
                    updateQuery(
                        generation = requestGeneration,
                        context = requestContext,
                        state = state,
                        isVideoProject = isVideoProject,
                        queryState = query,
                        messageResultsState = messageResults,
                        filesState = files,
                        messageLoadingState = messageLoading,
                        fileLoadingState = fileLoading,
                        activeTabState = activeTab,
                        keyword = value,
                    )
                },
                onBack = onBack,
            )
            // Views are chosen in order: a blank query shows landing, either search loading shows
            // the loading view, and no results shows the empty view. Because loading is checked
            // first, results from a search that finished stay hidden until the other one also
            // ends.
            if (query.value.isBlank()) {
                // History edits change the list at once and save it in the background. Opening a
                // recent file hides the keyboard and calls appendHistory with the RecentFile
                // source. That source maps to null, so recent-file opens never add to history.
                SearchLandingContent(
                    history = history.value,
                    recentFiles = recentFiles.value,
                    onHistoryClick = { keyword ->
                        updateQuery(
                            generation = requestGeneration,
                            context = requestContext,
                            state = state,
                            isVideoProject = isVideoProject,
                            queryState = query,
                            messageResultsState = messageResults,
                            filesState = files,
                            messageLoadingState = messageLoading,
                            fileLoadingState = fileLoading,
                            activeTabState = activeTab,
                            keyword = keyword,
                        )
                    },
                    onClearHistory = {
                        history.persistHistory(
                            next = emptyList(),
                            scope = coroutineScope,
                            saveHistory = saveHistory,
                            sessionId = sessionId,
                        )
                    },
                    onRemoveHistory = { keyword ->
                        history.persistHistory(
                            next = history.value.filterNot { item -> item == keyword },
                            scope = coroutineScope,
                            saveHistory = saveHistory,
                            sessionId = sessionId,
                        )
                    },
                    onOpenFile = { file ->
                        focusManager.clearFocus(force = true)
                        keyboardController?.hide()
                        history.appendHistory(
                            keyword = file.name,
                            source = SessionSearchHistorySource.RecentFile,
                            scope = coroutineScope,
                            saveHistory = saveHistory,
                            sessionId = sessionId,
                        )
                        onOpenFile(file)
                    },
                )
            } else if (messageLoading.value || fileLoading.value) {
                SessionSearchLoading()
            } else if (!hasResults) {
                SessionSearchEmpty(description = "搜索结果为空")
            } else {
                // A tab tap reports a tracking event only when it actually switches tabs. Opening
                // a message or file hides the keyboard and saves the current query to history
                // before navigating. The exposure callbacks report each shown result with its
                // index and the current query.
                SearchResultContent(
                    activeTab = activeTab.value,
                    onTabChange = { tab ->
                        if (tab != activeTab.value) {
                            currentProductTrackingReporter.reportSafely(sessionSearchTabTrackingEvent(tab))
                            activeTab.value = tab
                        }
                    },
                    messages = messageResults.value,
                    files = visibleFiles,
                    resourceLinksEnabled = showFileResults,
                    query = query.value,
                    onOpenMessage = { message ->
                        onMessageClicked(
                            focusManager = focusManager,
                            keyboardController = keyboardController,
                            isVideoProject = isVideoProject,
                            onMessageSelected = onMessageSelected,
                            onOpenMessage = onOpenMessage,
                            queryState = query,
                            history = history,
                            scope = coroutineScope,
                            saveHistory = saveHistory,
                            sessionId = sessionId,
                            message = message,
                        )
                    },
                    onOpenFile = { file ->
                        focusManager.clearFocus(force = true)
                        keyboardController?.hide()
                        history.appendHistory(
                            keyword = query.value,
                            source = SessionSearchHistorySource.SearchResult,
                            scope = coroutineScope,
                            saveHistory = saveHistory,
                            sessionId = sessionId,
                        )
                        onOpenFile(file)
                    },
                    onMessageResultExposed = { message, index ->
                        currentProductTrackingReporter.reportSafely(
                            sessionSearchMessageResultTrackingEvent(
                                message = message,
                                index = index,
                                keyword = query.value,
                            ),
                        )
                    },
                    onFileResultExposed = { file, index ->
                        currentProductTrackingReporter.reportSafely(
                            sessionSearchFileResultTrackingEvent(
                                file = file,
                                index = index,
                                keyword = query.value,
                            ),
                        )
                    },
                    avatarImage = avatarImage,
                )
            }
        }
        // As the last child of the Box, the toast host draws above the page content.
        CozeToastHost()
    }
}

/**
 * Applies a text edit synchronously. It invalidates pending requests for the trimmed keyword and
 * drops both completion markers so the effects search again. It stores the raw text, clears
 * results, resets the tab and raises loading only for a non-blank keyword. Example: typing "ab"
 * sets both loading flags, while in a video project only message loading is set.
 */
private fun updateQuery(
    generation: SessionSearchRequestGeneration,
    context: SessionSearchRequestContext,
    state: SessionSearchScreenState,
    isVideoProject: Boolean,
    queryState: androidx.compose.runtime.MutableState<String>,
    messageResultsState: androidx.compose.runtime.MutableState<List<SessionSearchMessage>>,
    filesState: androidx.compose.runtime.MutableState<List<SessionSearchFile>>,
    messageLoadingState: androidx.compose.runtime.MutableState<Boolean>,
    fileLoadingState: androidx.compose.runtime.MutableState<Boolean>,
    activeTabState: androidx.compose.runtime.MutableState<SessionSearchTab>,
    keyword: String,
) {
    // The comparison uses the raw text. Going from "ab" to "ab " therefore still resets results
    // and searches again, even though the trimmed keyword is unchanged.
    if (keyword == queryState.value) return
    val nextQuery = keyword.trim()
    generation.invalidate(keyword = nextQuery, context = context)
    state.completedMessageRequest = null
    state.completedFileRequest = null
    queryState.value = keyword
    messageResultsState.value = emptyList()
    filesState.value = emptyList()
    messageLoadingState.value = nextQuery.isNotBlank()
    fileLoadingState.value = !isVideoProject && nextQuery.isNotBlank()
    activeTabState.value = SessionSearchTab.Message
}

/**
 * Hides the keyboard, records the query in history and navigates. Video projects call
 * onMessageSelected with the message id and conversation id, and a null conversation id becomes an
 * empty string. Other projects call onOpenMessage with the message id and its raw creation time.
 */
private fun onMessageClicked(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    isVideoProject: Boolean,
    onMessageSelected: (String, String) -> Unit,
    onOpenMessage: (String, Long) -> Unit,
    queryState: androidx.compose.runtime.MutableState<String>,
    history: androidx.compose.runtime.MutableState<List<String>>,
    scope: CoroutineScope,
    saveHistory: suspend (String, List<String>) -> Unit,
    sessionId: String,
    message: SessionSearchMessage,
) {
    focusManager.clearFocus(force = true)
    keyboardController?.hide()
    history.appendHistory(
        keyword = queryState.value,
        source = SessionSearchHistorySource.SearchResult,
        scope = scope,
        saveHistory = saveHistory,
        sessionId = sessionId,
    )
    if (isVideoProject) {
        onMessageSelected(message.id, message.conversationId.orEmpty())
    } else {
        onOpenMessage(message.id, message.createdAtMillis)
    }
}

/**
 * Sets the in-memory list first so the page updates at once, then saves the same list in a
 * coroutine on the given scope.
 */
private fun androidx.compose.runtime.MutableState<List<String>>.persistHistory(
    next: List<String>,
    scope: CoroutineScope,
    saveHistory: suspend (String, List<String>) -> Unit,
    sessionId: String,
) {
    value = next
    scope.launch {
        saveHistory(sessionId, next)
    }
}

/**
 * Passes the keyword through sessionSearchHistoryKeyword first. A null there, as for any
 * recent-file open or a blank query, leaves history untouched and saves nothing.
 */
private fun androidx.compose.runtime.MutableState<List<String>>.appendHistory(
    keyword: String,
    source: SessionSearchHistorySource,
    scope: CoroutineScope,
    saveHistory: suspend (String, List<String>) -> Unit,
    sessionId: String,
) {
    val historyKeyword = sessionSearchHistoryKeyword(source, keyword) ?: return
    persistHistory(
        next = appendSearchHistory(value, historyKeyword),
        scope = scope,
        saveHistory = saveHistory,
        sessionId = sessionId,
    )
}

/**
 * Hands the request, latest keyword and context, and whether the project is not a video project to
 * the generation. Only when it answers true does the input event go out through reportSafely.
 */
private fun reportInputIfSearchCompleted(
    generation: SessionSearchRequestGeneration,
    isVideoProject: Boolean,
    keyword: String,
    context: SessionSearchRequestContext,
    reporter: SessionSearchProductTrackingReporter,
    request: SessionSearchRequest,
) {
    if (
        generation.markSuccessfulAndShouldReportInput(
            request,
            keyword,
            context,
            !isVideoProject,
        )
    ) {
        reporter.reportSafely(sessionSearchInputTrackingEvent())
    }
}

/**
 * Moves the trimmed keyword to the front, removes an earlier equal entry and keeps at most six.
 * Example: [a, b, c, d, e, f] with " c " gives [c, a, b, d, e, f]; with g it gives [g, a, b, c, d,
 * e]. A blank keyword returns the list unchanged. Matching is exact and case-sensitive.
 */
internal fun appendSearchHistory(history: List<String>, keyword: String): List<String> {
    val trimmedKeyword = keyword.trim()
    if (trimmedKeyword.isBlank()) {
        return history
    }

    return buildList {
        add(trimmedKeyword)
        history
            .filter { item -> item != trimmedKeyword }
            .forEach(::add)
    }.take(SEARCH_HISTORY_LIMIT)
}

/**
 * Only search-result opens contribute a keyword, trimmed and non-blank; recent-file opens
 * contribute nothing.
 */
internal fun sessionSearchHistoryKeyword(
    source: SessionSearchHistorySource,
    keyword: String,
): String? = when (source) {
    SessionSearchHistorySource.SearchResult -> keyword.trim().takeIf { it.isNotBlank() }
    SessionSearchHistorySource.RecentFile -> null
}

/**
 * Splits a Result into the rows to show and an error message. getOrThrow is reached only when
 * there is no exception. On failure the list is empty, and the message falls back to a fixed text.
 */
internal fun sessionSearchRecentFilesLoadState(
    result: Result<List<FileDocumentItem>>,
    formatTime: (Long) -> String,
): SessionSearchRecentFilesLoadState {
    val error = result.exceptionOrNull()
    if (error == null) {
        return SessionSearchRecentFilesLoadState(
            files = result.getOrThrow().map { item -> item.toSessionSearchFile(formatTime) },
            errorMessage = null,
        )
    }
    return SessionSearchRecentFilesLoadState(
        files = emptyList(),
        errorMessage = error.message ?: "最近文件加载失败",
    )
}

/**
 * Maps a domain file to a display row. Size and type label are derived here, and the time is
 * formatted by the caller, or shown as a double dash when absent.
 */
private fun FileDocumentItem.toSessionSearchFile(
    formatTime: (Long) -> String,
): SessionSearchFile =
    SessionSearchFile(
        id = id,
        uri = uri,
        url = url,
        name = name,
        size = formatSessionSearchFileSize(sizeBytes),
        type = sessionSearchFileTypeLabel(name),
        time = timeMillis?.let(formatTime) ?: "--",
        sourceSessionId = sourceSessionId,
        icon = sessionSearchFileIcon(kind),
    )

/**
 * An expression when without else must be exhaustive, so a new FileDocumentKind stops compilation
 * here until it gets an icon.
 */
internal fun sessionSearchFileIcon(kind: FileDocumentKind): ImageVector =
    when (kind) {
        FileDocumentKind.Doc -> CozeIcons.fileText
        FileDocumentKind.Image -> CozeIcons.fileImage
        FileDocumentKind.Audio -> CozeIcons.fileMusic
        FileDocumentKind.Code -> CozeIcons.fileCode
    }

/**
 * Picks the largest unit that reaches 1, stepping by 1024 and using twoDecimals. Example: 1536
 * bytes gives kb 1.5, shown as "1.50KB". 500 bytes gives "500 B", with a space the other units
 * lack, and zero or less gives a double dash.
 */
private fun formatSessionSearchFileSize(bytes: Long): String {
    if (bytes <= 0L) {
        return "--"
    }
    val kb = bytes / 1024.0
    val mb = kb / 1024.0
    val gb = mb / 1024.0
    return when {
        gb >= 1 -> "${gb.twoDecimals()}GB"
        mb >= 1 -> "${mb.twoDecimals()}MB"
        kb >= 1 -> "${kb.twoDecimals()}KB"
        else -> "$bytes B"
    }
}

/**
 * Rounds to hundredths through an integer. A zero fraction is dropped, and a one-digit fraction is
 * padded. Examples: 1.5 gives 150 and "1.50"; 1.05 gives "1.05"; 1.999 gives 200 and "2". Rounding
 * can reach the next unit's size, as with 1048575 bytes shown as "1024KB".
 */
private fun Double.twoDecimals(): String {
    val scaled = (this * 100.0).roundToInt()
    val integerPart = scaled / 100
    val decimalPart = scaled % 100
    return if (decimalPart == 0) {
        integerPart.toString()
    } else {
        "$integerPart.${decimalPart.toString().padStart(2, '0')}"
    }
}

/**
 * Copies the message fields and adds the caller-formatted time. createdAtMillis stays raw for
 * onOpenMessage.
 */
private fun SessionSearchMessageItem.toUiMessage(
    formatTime: (Long) -> String,
): SessionSearchMessage =
    SessionSearchMessage(
        id = id,
        conversationId = conversationId,
        sender = senderName,
        senderAvatarUrl = senderAvatarUrl,
        isAgent = isAgent,
        content = content,
        createdAtMillis = createdAtMillis,
        time = formatTime(createdAtMillis),
    )

/**
 * Each colour getter is composable and reads the current theme on every call. The page and card
 * backgrounds come from the Material colours, and the rest come from the app theme's colour
 * scheme.
 */
internal val searchPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary
internal val searchCardBackground: Color
    @Composable get() = MaterialTheme.colors.background
internal val searchSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
internal val searchPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack97
internal val searchPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1
internal val searchSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2
internal val searchTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3
internal val searchMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5
internal val searchBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2
internal val searchLinkText: Color
    @Composable get() = CozeTheme.colorScheme.blue3
