/*
 * Holds the skills picker's whole state in one StateFlow and changes it only through suspend
 * loaders whose results are applied after the awaited call. init creates the coroutine scope that
 * openInternal needs to launch the first config load. Paging of Mine skills, official filtering,
 * selection sync and confirm each follow the same pattern: bump a private request counter and
 * capture it. A response writes state only while that counter is unchanged, so a newer call or
 * dispose makes older in-flight results be dropped.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Optional Chat add-panel entry and bottom Sheet for selecting skills into a conversation. */
class ChatSkillsHubPlugin(
    private val configApi: suspend (SkillsHubConfig?) -> SkillsHubConfig,
    private val onCreateSkill: suspend (InputAreaModel) -> Unit,
    private val mySkillsApi: (suspend (page: Int) -> SkillsHubPage)? = null,
    private val officialSkillsApi: (suspend (SkillsHubFilters) -> List<SkillsHubSkill>)? = null,
    private val restoreSkillsApi: (suspend (skillIds: List<String>) -> List<SkillsHubSkill>)? = null,
    private val showAction: Boolean = true,
    private val onOpenAction: () -> Unit = {},
    private val onConfirmAction: () -> Unit = {},
) : InputAreaPlugin {
    // mySkillsHasMore starts true only when mySkillsApi exists, so paging is never attempted
    // without a paging callback.
    private val mutableState = MutableStateFlow(
        SkillsHubPluginState(
            mySkillsHasMore = mySkillsApi != null,
        ),
    )
    internal val state = mutableState.asStateFlow()
    // Null before init and after dispose; openInternal then mounts the Sheet but launches no load.
    private var pluginScope: CoroutineScope? = null
    // Each counter guards one kind of request; incrementing it from anywhere invalidates every
    // response already in flight for that kind.
    private var configRequestId = 0
    private var mySkillsRequestId = 0
    private var filterRequestId = 0
    private var selectionRestoreRequestId = 0

    override val id = ID

    // The tile slot is added only when showAction is true. The panel slot is always added with an
    // Always mount policy, so the panel exists to react to state even when opened via open().
    override val renderers: List<InputAreaPluginRenderer.Slot> = buildList {
        if (showAction) {
            add(
                InputAreaPluginRenderer.Slot(
                    id = ActionRendererId,
                    position = InputAreaPluginPosition.AddPanelActions,
                    order = 30,
                ) { SkillsHubTile(it, this@ChatSkillsHubPlugin) },
            )
        }
        add(
            InputAreaPluginRenderer.Slot(
                id = PanelRendererId,
                position = InputAreaPluginPosition.RootAfter,
                mountPolicy = InputAreaPluginRendererMountPolicy.Always,
            ) { SkillsHubPanel(it, this@ChatSkillsHubPlugin) },
        )
    }

    // SupervisorJob keeps one failed launched load from cancelling the scope. The identity check
    // stops an earlier model's disposer from clearing a scope created by a later init.
    override suspend fun init(model: InputAreaModel) {
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        pluginScope = scope
        model.addDisposer {
            scope.cancel()
            if (pluginScope === scope) pluginScope = null
        }
    }

    /** Opens the shared skills Sheet directly. */
    suspend fun open() = openInternal(null)

    /** Opens the shared Sheet and blurs the editor before showing it. */
    suspend fun open(model: InputAreaModel) = openInternal(model)

    // Only unmounts; open and all loaded data are left as they are, so the next openInternal sees
    // mounted false and reloads.
    internal fun close() {
        mutableState.value = mutableState.value.copy(mounted = false)
    }

    // Bumping every counter also discards results of calls running in callers' coroutines, such as
    // confirm or updateFilters, which the scope cancel does not reach.
    override fun dispose() {
        pluginScope?.cancel()
        pluginScope = null
        configRequestId += 1
        mySkillsRequestId += 1
        filterRequestId += 1
        selectionRestoreRequestId += 1
        mutableState.value =
            SkillsHubPluginState(mySkillsHasMore = mySkillsApi != null)
    }

    private suspend fun openInternal(model: InputAreaModel?) {
        // Callback errors are swallowed, but CancellationException is rethrown so coroutine
        // cancellation still propagates.
        runCatching { onOpenAction() }.onFailure {
            if (it is CancellationException) throw it
        }
        model?.editor?.blur()
        // Reopening while still mounted reuses the loaded config; for example, open, open gives
        // one load, while open, close, open gives two.
        val shouldLoad = !mutableState.value.mounted
        mutableState.value = mutableState.value.copy(mounted = true, open = true)
        if (shouldLoad) pluginScope?.launch { load() }
    }

    private suspend fun load() {
        // Both the config write and clearing loading happen only if no later load or confirm has
        // taken the counter since.
        val requestId = ++configRequestId
        mutableState.value = mutableState.value.copy(loading = true)
        runCatching { configApi(null) }
            .onSuccess {
                if (requestId == configRequestId) {
                    mutableState.value = mutableState.value.copy(config = it)
                }
            }
            .onFailure {
                if (requestId == configRequestId) {
                    InputAreaToast.error(it.message ?: "技能加载失败")
                }
            }
        if (requestId == configRequestId) {
            mutableState.value = mutableState.value.copy(loading = false)
        }
    }

    internal suspend fun loadNextMySkills() {
        val api = mySkillsApi ?: return
        val current = mutableState.value
        // Prevents overlapping page requests and stops once the last page reported hasMore false.
        if (current.loadingMySkills || !current.mySkillsHasMore) return
        val nextPage = current.mySkillsPage + 1
        val requestId = ++mySkillsRequestId
        mutableState.value = current.copy(loadingMySkills = true)
        runCatching { api(nextPage) }
            .onSuccess { page ->
                if (requestId != mySkillsRequestId) return@onSuccess
                val latest = mutableState.value
                // distinctBy keeps the first occurrence, so already loaded skills win over page
                // duplicates: existing Mine a, b plus page b, c gives a, b, c after the non-Mine
                // skills.
                val official = latest.config.skills.filter { it.category != SkillsHubCategory.Mine }
                val existingMine = latest.config.skills.filter { it.category == SkillsHubCategory.Mine }
                val mergedSkills = (official + existingMine + page.skills).distinctBy { it.id }
                mutableState.value = latest.copy(
                    loadingMySkills = false,
                    mySkillsPage = page.page,
                    mySkillsHasMore = page.hasMore,
                    config = latest.config.copy(skills = mergedSkills),
                )
            }
            .onFailure {
                // onFailure is inline, so this return leaves loadNextMySkills.
                if (requestId != mySkillsRequestId) return
                mutableState.value = mutableState.value.copy(loadingMySkills = false)
                InputAreaToast.error(it.message ?: "我的技能加载失败")
            }
    }

    // After reset, page is 0 and hasMore is true, so the next loadNextMySkills requests page 1;
    // the counter bump discards a page still in flight.
    internal fun resetMySkillsPaging() {
        if (mySkillsApi == null) return
        mySkillsRequestId += 1
        val current = mutableState.value
        val official = current.config.skills.filter { it.category != SkillsHubCategory.Mine }
        mutableState.value = current.copy(
            loadingMySkills = false,
            mySkillsPage = 0,
            mySkillsHasMore = true,
            config = current.config.copy(skills = official),
        )
    }

    internal suspend fun updateFilters(filters: SkillsHubFilters) {
        val current = mutableState.value
        // Unchanged filters cause no request.
        if (filters == current.config.filters) return
        val api = officialSkillsApi
        // Without an official-skills callback the filters are only recorded.
        if (api == null) {
            mutableState.value = current.copy(config = current.config.copy(filters = filters))
            return
        }
        val requestId = ++filterRequestId
        mutableState.value = current.copy(
            loading = true,
            config = current.config.copy(filters = filters),
        )
        runCatching { api(filters) }
            .onSuccess { official ->
                if (requestId != filterRequestId) return@onSuccess
                val latest = mutableState.value
                // Keeps every non-Official skill and replaces all Official ones with the result,
                // each forced to category Official whatever the callback returned.
                val mine = latest.config.skills.filter { it.category != SkillsHubCategory.Official }
                val officialSkills = official.map { it.copy(category = SkillsHubCategory.Official) }
                mutableState.value = latest.copy(
                    loading = false,
                    config = latest.config.copy(skills = mine + officialSkills),
                )
            }
            .onFailure {
                // Failure only clears loading; the new filters stay recorded alongside the
                // previous skills.
                if (requestId == filterRequestId) {
                    mutableState.value = mutableState.value.copy(loading = false)
                }
            }
    }

    /**
     * Synchronizes persisted editor selections into the plugin state.
     * Already loaded skills are used directly; the optional restore callback
     * is only called when a selected skill is not known yet.
     */
    suspend fun syncSelectedSkillIds(skillIds: List<String>) {
        // Blank ids are dropped and duplicates collapse, so the equality check below ignores
        // order.
        val selected = skillIds.filter(String::isNotBlank).toSet()
        val current = mutableState.value
        if (selected == current.config.selectedIds) return
        // Taken before the empty case, so clearing the selection also discards a restore still in
        // flight.
        val requestId = ++selectionRestoreRequestId
        if (selected.isEmpty()) {
            mutableState.value = current.copy(
                config = current.config.copy(
                    selectedIds = emptySet(),
                    restoredSkills = emptyList(),
                ),
            )
            return
        }
        // Ids count as known if present in loaded skills or in previously restored skills.
        val known = (current.config.skills + current.config.restoredSkills)
            .distinctBy(SkillsHubSkill::id)
            .map(SkillsHubSkill::id)
            .toSet()
        val missing = selected - known
        // Keep the synchronously known subset immediate even when a few
        // restorable skills are still resolving.
        mutableState.value = current.copy(
            config = current.config.copy(selectedIds = selected),
        )
        // All selected skills are already known, so restoredSkills is trimmed to the selection and
        // no callback runs.
        if (missing.isEmpty()) {
            mutableState.value = current.copy(
                config = current.config.copy(
                    selectedIds = selected,
                    restoredSkills = current.config.restoredSkills
                        .filter { it.id in selected },
                ),
            )
            return
        }
        // Without a restore callback, the ids stay selected but unknown skills are never resolved.
        val api = restoreSkillsApi ?: return
        // The callback gets every selected id, not only the missing ones, and its filtered result
        // replaces restoredSkills wholesale; failures leave the state already written above.
        runCatching { api(selected.toList()) }
            .onSuccess { skills ->
                if (requestId != selectionRestoreRequestId) return@onSuccess
                val latest = mutableState.value
                mutableState.value = latest.copy(
                    config = latest.config.copy(
                        selectedIds = selected,
                        restoredSkills = skills
                            .filter { it.id in selected }
                            .distinctBy(SkillsHubSkill::id),
                    ),
                )
            }
    }

    // Bumps the restore counter so a pending restore cannot overwrite the confirmed selection, and
    // the config counter so a pending load is dropped. The optimistic config is shown and the
    // Sheet unmounted before the server call. A successful response replaces it if still latest; a
    // failure keeps the optimistic config and shows a toast.
    internal suspend fun confirm(selectedIds: Set<String>) {
        runCatching { onConfirmAction() }.onFailure {
            if (it is CancellationException) throw it
        }
        selectionRestoreRequestId += 1
        val requestId = ++configRequestId
        val optimistic = mutableState.value.config.withSelectedSkillMetadata(selectedIds)
        mutableState.value = mutableState.value.copy(mounted = false, config = optimistic)
        runCatching { configApi(optimistic) }
            .onSuccess {
                if (requestId == configRequestId) {
                    mutableState.value = mutableState.value.copy(config = it)
                }
            }
            .onFailure {
                if (requestId == configRequestId) {
                    InputAreaToast.error(it.message ?: "设置失败")
                }
            }
    }

    // The Sheet is unmounted before the create-skill callback runs.
    internal suspend fun createSkill(model: InputAreaModel) {
        close()
        onCreateSkill(model)
    }

    // These ids name the plugin and its two renderer slots.
    companion object {
        const val ActionRendererId = "skills-hub.panel-action"
        const val ID = "skills-hub"
        const val PanelRendererId = "skills-hub.panel"
    }
}
