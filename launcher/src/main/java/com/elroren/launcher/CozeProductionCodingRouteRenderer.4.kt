package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.search.SessionSearchScreen
import com.elroren.feature.search.SessionSearchScreenState
import com.elroren.runtime.CozeRuntimeDepend

@Composable
public fun CozeSessionSearchRoute(
  args: CozeSessionSearchRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  // Throws IllegalStateException when no LocalSessionSearchMessageNavigation value is provided
  // above this route, instead of failing later on a message click.
  val sessionSearchMessageNavigation = checkNotNull(LocalSessionSearchMessageNavigation.current)
  // State is keyed per session id, so each session keeps its own saved search screen state.
  val pageKey = "session-search:${args.sessionId}"
  val state = rememberCozeProductionPageState(pageKey) {
    SessionSearchScreenState()
  }
  val lifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
  val scope = rememberCoroutineScope()
  // Rebuilt only when runtime, repositories or scope change. The route state is passed as a
  // function reference, so each report reads the value current at that moment.
  val drawerProductTrackingReporter =
    remember(runtime, repositories, scope) {
      createProductionSessionSearchProductTrackingReporter(
        productTracker = runtime.tracker,
        scope = scope,
        routeState = repositories.productTrackingRouteState::current
      )
    }
  SessionSearchScreen(
    sessionId = args.sessionId,
    clawId = args.clawId,
    projectId = args.projectId,
    sessionType = args.sessionType,
    isVideo = args.isVideo,
    isActive = lifecycle == CozeProductionPageLifecycleState.Active,
    snapshot = state,
    filesRepository = repositories.filesRepository,
    sessionSearchRepository = repositories.sessionSearchRepository,
    loadHistory = remember(runtime) { { assetId ->
      (runtime.kv.getString(sessionSearchHistoryKey(assetId)) ?: "").toSessionSearchHistory()
    } },
    saveHistory = remember(runtime) { { assetId, history ->
      val key = sessionSearchHistoryKey(assetId)
      // An empty history removes the stored entry instead of saving empty text.
      if (history.isEmpty()) {
        runtime.kv.remove(key)
      } else {
        runtime.kv.putString(key, history.toSessionSearchHistoryText())
      }
    } },
    formatHistoryItem = ::formatSessionSearchHistoryItem,
    fileIcon = { LanguageIconStrip() },
    onBack = onBack,
    onMessageClick = remember(args, sessionSearchMessageNavigation, onBack) {
      { assetId, messageId ->
        sessionSearchMessageNavigation.openSessionSearchMessage(
          sessionId = assetId,
          messageId = messageId,
          conversationId = args.conversationId,
          onClose = onBack,
        )
      }
    },
    onFileClick = remember(args, navigate) {
      { file ->
        val extension = file.name.substringAfterLast('.', missingDelimiterValue = "").lowercase()
        // The order of checks matters: "svg" is in both the image and text sets, and the image
        // route wins. A name with no dot yields an empty extension, which matches no set, so the
        // click does nothing.
        if (extension in CodingRouteImageExtensions) {
          // With a conversation id, that id becomes the session and the original session id is
          // sent as assetId. Without one, assetId is null.
          navigate(
            codingImageFileRoute(
              sessionId = args.conversationId ?: args.sessionId,
              fileId = file.id,
              fileName = file.name,
              assetId = args.sessionId.takeIf { args.conversationId != null },
              sessionType = args.sessionType,
            )
          )
        } else if (extension in CodingRouteDocumentExtensions) {
          navigate(
            codingDocumentFileRoute(
              sessionId = args.conversationId ?: args.sessionId,
              fileId = file.id,
              fileName = file.name,
              assetId = args.sessionId.takeIf { args.conversationId != null },
              sessionType = args.sessionType,
            )
          )
        } else if (args.clawId.isNotBlank() && extension in CodingRouteTextExtensions) {
          // Text files open only when a clawId is present, and file.id is used as the file path.
          navigate(
            codingTextFileRoute(
              clawId = args.clawId,
              filePath = file.id,
            )
          )
        }
      }
    },
    productTrackingReporter = drawerProductTrackingReporter,
    onSearchClick = remember(navigate, args) { { assetId, searchId ->
      navigate(
        codingMessageSearchRoute(
          assetId = assetId.ifBlank { args.sessionId },
          sessionId = args.conversationId ?: args.sessionId,
          clawId = args.clawId,
          searchId = searchId,
          sessionType = args.sessionType,
          isVideo = args.isVideo,
          fileTypes = args.fileTypes,
        )
      )
    } },
  )
}

/**
 * Matched against lowercased extensions, so entries must stay lowercase.
 */
private val CodingRouteImageExtensions =
  setOf(
    "apng",
    "avif",
    "bmp",
    "egg",
    "gif",
    "heic",
    "ico",
    "jpeg",
    "jpg",
    "png",
    "svg",
    "webp",
    "xmind",
  )

private val CodingRouteDocumentExtensions = setOf("doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx")

private val CodingRouteTextExtensions =
  setOf(
    "ada",
    "adb",
    "adoc",
    "ads",
    "asm",
    "astro",
    "bat",
    "cfg",
    "conf",
    "cpp",
    "cs",
    "css",
    "dockerfile",
    "env",
    "fs",
    "gitignore",
    "go",
    "gql",
    "graphql",
    "h",
    "hpp",
    "html",
    "ini",
    "java",
    "js",
    "json",
    "jsx",
    "kt",
    "kts",
    "less",
    "lua",
    "md",
    "mdx",
    "properties",
    "ps1",
    "py",
    "rb",
    "rs",
    "sass",
    "scala",
    "scss",
    "sh",
    "sql",
    "svg",
    "swift",
    "toml",
    "ts",
    "tsx",
    "txt",
    "vue",
    "xml",
    "yaml",
    "yml",
  )
