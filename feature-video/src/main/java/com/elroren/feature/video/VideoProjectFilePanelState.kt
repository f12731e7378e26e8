/*
 * Holds the Compose-observable state of a paged material list and fetches pages from the
 * repository in the given coroutine scope. Changes to context, scope, category or search word each
 * reset the list through refresh, which bumps generation and requests page 1, while loadMore asks
 * for the next page. Each reply is checked against a request rebuilt from current state before it
 * is applied, so replies for outdated filters or superseded calls are dropped. Page numbers and
 * item ids are tracked to reject repeats, and pending renames are laid over fetched items until
 * the server returns the new name.
 */
package com.elroren.feature.video

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.domain.video.VideoProjectMaterialPage
import com.elroren.domain.video.VideoProjectMaterialPageRepository
import com.elroren.inputarea.AssetDetailMutation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VideoProjectFilePanelState(
  private val repository: VideoProjectMaterialPageRepository,
  private val coroutineScope: CoroutineScope,
  private val pageSize: Int = 20,
) {
  init {
    require(pageSize > 0) { "素材分页大小必须大于 0" }
  }

  /**
   * Bumped by every refresh and copied into each request, so a reply to any request built before
   * the latest refresh never equals currentRequest and is ignored.
   */
  private var generation = 0L

  var sessionId: String by mutableStateOf("")
    private set
  var conversationId: String? by mutableStateOf(null)
    private set
  var scope: VideoProjectFileScope by mutableStateOf(VideoProjectFileScope.Project)
    private set
  var category: VideoProjectFileCategory by mutableStateOf(VideoProjectFileCategory.All)
    private set
  var searchWord: String by mutableStateOf("")
    private set
  var items: List<VideoProjectMaterialItem> by mutableStateOf(emptyList())
    private set
  var loading: Boolean by mutableStateOf(false)
    private set
  var loadingMore: Boolean by mutableStateOf(false)
    private set
  var hasMore: Boolean by mutableStateOf(false)
    private set
  var totalCount: Long? by mutableStateOf(null)
    private set
  var firstPageError: String? by mutableStateOf(null)
    private set
  var loadMoreError: String? by mutableStateOf(null)
    private set

  /**
   * Page loadMore will ask for; reset to 1 by refresh and set to one past each accepted page.
   */
  private var nextPage = 1
  /**
   * The one pending load-more request; a later-page reply is applied only if it equals this, and
   * refresh clears it.
   */
  private var activeLoadMore: VideoProjectFilePanelRequest? = null
  /**
   * Page numbers merged since the last refresh; a reply for one of them, or a loadMore aimed at
   * one, is refused.
   */
  private val consumedPages = mutableSetOf<Int>()
  /**
   * Ids from every accepted page, including items the category filter dropped; a later page with
   * no new id ends paging.
   */
  private val seenMaterialIds = mutableSetOf<String>()
  /**
   * Id to name from Updated mutations, laid over fetched items until a fetched item already
   * carries that name, then removed.
   */
  private val renamedMaterialNames = mutableMapOf<String, String>()

  val canLoadMore: Boolean
    get() = hasMore && !loading && !loadingMore

  /**
   * Unlike canLoadMore, stays false after a load-more failure until refresh or an explicit
   * loadMore clears loadMoreError.
   */
  val canAutoLoadMore: Boolean
    get() = canLoadMore && loadMoreError == null

  /**
   * Trims both ids and treats a blank conversation id as null, e.g. ("s1 ", "  ") gives sessionId
   * "s1", conversationId null and scope Project; an unchanged context does nothing.
   */
  fun updateContext(sessionId: String, conversationId: String?) {
    val nextSessionId = sessionId.trim()
    val nextConversationId = conversationId?.trim()?.takeIf(String::isNotEmpty)
    if (
      nextSessionId == this.sessionId &&
      nextConversationId == this.conversationId
    ) return
    this.sessionId = nextSessionId
    this.conversationId = nextConversationId
    scope =
      if (nextConversationId == null) {
        VideoProjectFileScope.Project
      } else {
        VideoProjectFileScope.Conversation
      }
    category = VideoProjectFileCategory.All
    searchWord = ""
    refresh()
  }

  fun changeScope(nextScope: VideoProjectFileScope) {
    // Conversation scope without a conversation id falls back to Project, and if that is already
    // the scope nothing reloads.
    val resolvedScope =
      if (
        nextScope == VideoProjectFileScope.Conversation && conversationId == null
      ) {
        VideoProjectFileScope.Project
      } else {
        nextScope
      }
    if (resolvedScope == scope) return
    scope = resolvedScope
    category = VideoProjectFileCategory.All
    searchWord = ""
    refresh()
  }

  fun changeCategory(nextCategory: VideoProjectFileCategory) {
    if (nextCategory == category) return
    category = nextCategory
    refresh()
  }

  fun changeSearchWord(nextSearchWord: String) {
    // Compared after trimming, so "cat " following "cat" triggers no reload.
    val normalized = nextSearchWord.trim()
    if (normalized == searchWord) return
    searchWord = normalized
    refresh()
  }

  fun refresh() = refresh(preserveVisibleItems = false)

  fun loadMore() {
    // Does nothing while page 1 or another load-more is pending, when no more pages exist, or when
    // nextPage was already merged.
    if (!canLoadMore || nextPage in consumedPages || activeLoadMore != null) return
    val request = currentRequest(nextPage)
    activeLoadMore = request
    loadingMore = true
    loadMoreError = null
    requestPage(request, isFirstPage = false)
  }

  /**
   * Only mutations from the "material" source count; a non-blank rename is shown at once and kept
   * through the reload, while a delete clears the list before reloading.
   */
  fun applyMutation(mutation: AssetDetailMutation) {
    if (mutation.source != "material") return
    when (mutation) {
      is AssetDetailMutation.Updated -> {
        mutation.name?.trim()?.takeIf(String::isNotEmpty)?.let { name ->
          renamedMaterialNames[mutation.id] = name
          items =
            items.map { item ->
              if (item.id == mutation.id) item.copy(name = name) else item
            }
        }
        refresh(preserveVisibleItems = true)
      }
      is AssetDetailMutation.Deleted -> refresh(preserveVisibleItems = false)
    }
  }

  /**
   * With preserveVisibleItems the old items, hasMore and totalCount stay visible until page 1
   * replaces them; a blank session fetches nothing and leaves loading false.
   */
  private fun refresh(preserveVisibleItems: Boolean) {
    generation += 1
    activeLoadMore = null
    consumedPages.clear()
    seenMaterialIds.clear()
    nextPage = 1
    if (!preserveVisibleItems) {
      items = emptyList()
      hasMore = false
      totalCount = null
    }
    firstPageError = null
    loadMoreError = null
    loadingMore = false
    if (sessionId.isBlank()) {
      loading = false
      return
    }
    loading = true
    requestPage(page = 1, isFirstPage = true)
  }

  private fun requestPage(page: Int, isFirstPage: Boolean) =
    requestPage(currentRequest(page), isFirstPage)

  /**
   * Repository exceptions become a failed Result, so thrown and returned failures reach the same
   * handler.
   */
  private fun requestPage(request: VideoProjectFilePanelRequest, isFirstPage: Boolean) {
    coroutineScope.launch {
      val result =
        try {
          repository.listProjectMaterialPage(
            request.sessionId,
            request.conversationId,
            request.page,
            pageSize,
            null,
            null,
            request.searchWord,
          )
        } catch (throwable: Throwable) {
          Result.failure(throwable)
        }
      result.fold(
        onSuccess = { acceptPage(request, it, isFirstPage) },
        onFailure = { acceptFailure(request, it, isFirstPage) },
      )
    }
  }

  private fun acceptPage(
    request: VideoProjectFilePanelRequest,
    page: VideoProjectMaterialPage,
    isFirstPage: Boolean,
  ) {
    if (!isCurrent(request, isFirstPage)) return
    // A reply for a page other than the one asked for, or one already merged, is treated as
    // malformed: page 1 reports an error, a load-more just stops paging.
    if (page.page != request.page || page.page in consumedPages) {
      if (isFirstPage) {
        loading = false
        firstPageError = "素材分页响应异常"
      } else {
        activeLoadMore = null
        loadingMore = false
        hasMore = false
      }
      return
    }
    // Checked on the unfiltered page, before renames and the category filter.
    val hasUnseenItem =
      page.items.any { item -> item.id !in seenMaterialIds }
    val incoming = page.items.map { item ->
      val expectedName = renamedMaterialNames[item.id] ?: return@map item
      if (item.name == expectedName) {
        renamedMaterialNames.remove(item.id)
        item
      } else {
        item.copy(name = expectedName)
      }
    }.filter { item -> request.category.matches(item) }
    // Unfiltered conversation scope whose only page is empty switches to Project and reloads;
    // refresh bumps generation, so nothing else from this reply is applied.
    if (
      isFirstPage &&
      scope == VideoProjectFileScope.Conversation &&
      request.category == VideoProjectFileCategory.All &&
      request.searchWord.isEmpty() &&
      incoming.isEmpty() &&
      !page.hasMore
    ) {
      scope = VideoProjectFileScope.Project
      refresh()
      return
    }
    consumedPages += page.page
    seenMaterialIds += page.items.map(VideoProjectMaterialItem::id)
    // Page 1 replaces the list; later pages are appended, skipping ids already shown.
    items = mergeById(if (isFirstPage) emptyList() else items, incoming)
    nextPage = page.page + 1
    // E.g. page 2 says hasMore but every id was already seen, so hasMore becomes false and paging
    // stops.
    hasMore =
      page.hasMore &&
        (isFirstPage || hasUnseenItem) &&
        nextPage !in consumedPages
    totalCount = page.totalCount ?: totalCount
    // The filter removed everything but the page had new ids, so the next page is fetched at once;
    // a page-1 chain stays flagged as first page, keeping loading true. E.g. category Role, page 1
    // has only Scene items and hasMore, so page 2 is requested.
    if (
      incoming.isEmpty() &&
      hasMore &&
      hasUnseenItem &&
      request.category != VideoProjectFileCategory.All
    ) {
      if (isFirstPage) requestPage(page = nextPage, isFirstPage = true)
      else {
        val nextRequest = currentRequest(nextPage)
        activeLoadMore = nextRequest
        requestPage(nextRequest, isFirstPage = false)
      }
      return
    }
    if (isFirstPage) {
      loading = false
      firstPageError = null
    } else {
      activeLoadMore = null
      loadingMore = false
      loadMoreError = null
    }
  }

  private fun acceptFailure(
    request: VideoProjectFilePanelRequest,
    throwable: Throwable,
    isFirstPage: Boolean,
  ) {
    if (!isCurrent(request, isFirstPage)) return
    // Uses the exception message, else a fixed fallback text.
    val message = throwable.message ?: "视频素材加载失败"
    if (isFirstPage) {
      loading = false
      firstPageError = message
    } else {
      activeLoadMore = null
      loadingMore = false
      loadMoreError = message
    }
  }

  private fun currentRequest(page: Int) =
    VideoProjectFilePanelRequest(
      sessionId = sessionId,
      conversationId = conversationId.takeIf { scope == VideoProjectFileScope.Conversation },
      category = category,
      searchWord = searchWord,
      page = page,
      generation = generation,
    )

  /**
   * Needs the request to equal one rebuilt from current state; a page-1 reply also needs loading
   * still true, and a load-more reply must be the tracked activeLoadMore.
   */
  private fun isCurrent(request: VideoProjectFilePanelRequest, isFirstPage: Boolean) =
    if (request != currentRequest(request.page)) {
      false
    } else if (isFirstPage) {
      loading
    } else {
      activeLoadMore == request
    }
}
