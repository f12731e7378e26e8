/*
 * Renders the bottom-sheet panel for choosing a language model and, when multimodal capabilities
 * exist, a second tab for choosing a model per multimodal capability. ModelSelectPanel reads the
 * plugin's state flow and hands it to ModelSelectBottomPanel, which picks a detached panel or a
 * CozeBasicPanel and fills either with ModelSelectPanelContent. That content switches between the
 * language list and the multimodal list. Selection, dismissal and tracking run through callbacks
 * back to the plugin. Tracking fires on row composition for language models and on scroll
 * visibility, deduplicated by a tracker that lives for one open or close, for multimodal models.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Default snap height, as a fraction of the available height, used when the caller passes no
 * heights and no multimodal capabilities exist.
 */
private const val DefaultModelSelectPanelHeightFraction = 0.5583f

/**
 * Fixed panel height used instead of the fraction snap points whenever the multimodal tab is
 * present.
 */
private val MultimodalModelSelectPanelHeight = CozeTokens.Spacing.app(648)

/**
 * Connects the plugin to the panel. Dismissal and multimodal changes are launched as coroutines in
 * the composition's scope, while a language selection goes through selectAsync directly. The
 * heights list holds one snap point taken from the plugin's fraction.
 */
@Composable
fun ModelSelectPanel(
    model: InputAreaModel,
    plugin: ModelSelectInputAreaPlugin
) {
    // Each new plugin state recomposes the panel, so open, config and multimodalConfig always
    // reflect the latest emission.
    val state by plugin.state().collectAsState()
    val scope = rememberCoroutineScope()
    ModelSelectBottomPanel(
        visible = state.open,
        onDismiss = { scope.launch { closeModelSelect(plugin, model) } },
        config = state.config,
        onSelect = { option -> plugin.selectAsync(model, option) },
        multimodalConfig = state.multimodalConfig,
        onMultimodalSelect = { change -> scope.launch { selectMultimodalModel(plugin, model, change) } },
        trackingHandlers = plugin.trackingHandlers,
        heights = listOf(plugin.panelHeightFraction),
        cornerRadius = CozeTokens.Spacing.app(plugin.panelCornerRadius),
        storage = plugin.bannerStorage
    )
}

/**
 * Chooses the panel container and its sizing from whether any multimodal capability exists. With
 * capabilities, it uses a fixed height and the bg2 background. Without them, it uses the caller's
 * height fractions and bg1. detached picks DetachedInputAreaPanel over CozeBasicPanel, and both
 * host the same content.
 */
@Composable
fun ModelSelectBottomPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    config: ModelSelectConfig,
    onSelect: (ModelSelectOption) -> Unit,
    multimodalConfig: MultimodalModelSelectConfig = MultimodalModelSelectConfig(),
    onMultimodalSelect: (MultimodalModelSelectChange) -> Unit = {},
    trackingHandlers: ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(),
    heights: List<Float> = listOf(DefaultModelSelectPanelHeightFraction),
    cornerRadius: Dp = CozeTokens.Spacing.app(20),
    storage: DraftPersistenceStorage? = null,
    detached: Boolean = true
) {
    val hasMultimodal = multimodalConfig.capabilities.isNotEmpty()
    // Keyed on storage, so the in-memory fallback survives recomposition but is replaced if the
    // caller later passes a different storage (or switches from one to null).
    val effectiveBannerStorage = remember(storage) { storage ?: MemoryDraftPersistenceStorage() }
    val panelColor = if (hasMultimodal) CozeTheme.colorScheme.bg2 else CozeTheme.colorScheme.bg1
    val panelHeight = if (hasMultimodal) MultimodalModelSelectPanelHeight else Dp.Unspecified
    // Null fractions leave the detached panel to use the fixed panelHeight. Otherwise, for
    // example, heights [0.5583] become a single snap point.
    val panelHeights = if (hasMultimodal) null else heights
    if (detached) {
        DetachedInputAreaPanel(
            open = visible,
            onDismiss = onDismiss,
            titleContent = { ModelSelectPanelTitle(hasMultimodal) },
            headerHeight = CozeTokens.Spacing.app(56),
            fullscreen = false,
            panelHeight = panelHeight,
            heightFractions = panelHeights,
            modal = true,
            draggable = true,
            backgroundColor = panelColor,
            contentPadding = PaddingValues(0.dp),
            showIndicator = false,
            cornerRadius = cornerRadius,
            content = {
                ModelSelectPanelContent(
                    visible = visible,
                    config = config,
                    trackingHandlers = trackingHandlers,
                    onSelect = onSelect,
                    multimodalConfig = multimodalConfig,
                    onMultimodalSelect = onMultimodalSelect,
                    storage = effectiveBannerStorage
                )
            }
        )
    } else {
        // The non-detached path shows a drag indicator and does not react to the keyboard. Its
        // dismissible lambda rejects the Gesture role, so the panel can only be closed by the
        // other dismiss roles.
        CozeBasicPanel(
            visible,
            onDismiss,
            titleContent = { ModelSelectPanelTitle(hasMultimodal) },
            headerHeight = CozeTokens.Spacing.app(56),
            showIndicator = true,
            panelHeight = if (hasMultimodal) {
                // Same fixed multimodal height as the detached path, wrapped as a
                // BasicPanelHeight.
                BasicPanelHeight.Fixed(MultimodalModelSelectPanelHeight)
            } else {
                // Each fraction becomes its own snap point. For example, [0.4f, 0.9f] gives two
                // snap points at 40% and 90%.
                BasicPanelHeight.SnapPoints(heights.map { fraction -> BasicPanelHeight.Fraction(fraction) })
            },
            backgroundColor = panelColor,
            contentPadding = PaddingValues(0.dp),
            listenKeyboard = false,
            dismissible = { role -> role != BasicPanelDismissRole.Gesture },
            cornerRadius = cornerRadius
        ) {
            ModelSelectPanelContent(
                visible = visible,
                config = config,
                trackingHandlers = trackingHandlers,
                onSelect = onSelect,
                multimodalConfig = multimodalConfig,
                onMultimodalSelect = onMultimodalSelect,
                storage = effectiveBannerStorage
            )
        }
    }
}

/**
 * The title text depends only on whether the multimodal tab is shown.
 */
@Composable
private fun ModelSelectPanelTitle(multimodalEnabled: Boolean) {
    Text(
        text = if (multimodalEnabled) "模型设置" else "切换模型",
        color = CozeTheme.colorScheme.text1,
        fontSize = 18.sp,
        lineHeight = 32.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Hosts the optional tab bar and exactly one list below it. The multimodal list is shown only when
 * that tab is selected and capabilities exist. Every other case shows the language list.
 */
@Composable
private fun ModelSelectPanelContent(
    visible: Boolean,
    config: ModelSelectConfig,
    trackingHandlers: ModelSelectTrackingHandlers,
    onSelect: (ModelSelectOption) -> Unit,
    multimodalConfig: MultimodalModelSelectConfig,
    onMultimodalSelect: (MultimodalModelSelectChange) -> Unit,
    storage: DraftPersistenceStorage
) {
    val multimodalEnabled = multimodalConfig.capabilities.isNotEmpty()
    // Keyed on multimodalEnabled, so the tab resets to Language whenever capabilities appear or
    // disappear.
    var selectedTab by remember(multimodalEnabled) { mutableStateOf(ModelSelectPanelTab.Language) }
    // Keyed on visible, so each open or close gets a fresh tracker and multimodal exposures are
    // reported again on the next open.
    val exposureTracker = remember(visible) { MultimodalModelExposureTracker() }
    Column(modifier = Modifier.fillMaxSize()) {
        if (multimodalEnabled) {
            ModelSelectTabs(
                selectedTab = selectedTab,
                onTabSelect = { tab -> selectedTab = tab }
            )
        }
        // The multimodalEnabled check keeps the language list showing if selectedTab still holds
        // Multimodal while capabilities are empty.
        if (selectedTab == ModelSelectPanelTab.Multimodal && multimodalEnabled) {
            MultimodalModelList(
                visible = visible,
                config = multimodalConfig,
                selectedModelName = config.selectedModel()?.name ?: "模型",
                trackingHandlers = trackingHandlers,
                exposureTracker = exposureTracker,
                onSelect = onMultimodalSelect,
                storage = storage
            )
        } else {
            // When tabs are shown, the language list gets 16 app-dp of top padding to separate it
            // from the tab bar. Without tabs it starts flush.
            LanguageModelList(
                visible = visible,
                config = config,
                trackingHandlers = trackingHandlers,
                onSelect = onSelect,
                topPadding = if (multimodalEnabled) CozeTokens.Spacing.app(16) else 0.dp,
                storage = storage
            )
        }
    }
}

/**
 * A segmented control in which each label takes an equal share of the width. Only the selected
 * segment gets the bg1 fill over the shared dark track.
 */
@Composable
private fun ModelSelectTabs(
    selectedTab: ModelSelectPanelTab,
    onTabSelect: (ModelSelectPanelTab) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = CozeTokens.Spacing.app(12))
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(32))
            .background(CozeTheme.colorScheme.alphaBlack90, RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .padding(CozeTokens.Spacing.app(2))
    ) {
        // The order of this list sets the left-to-right order of the segments.
        listOf(
            ModelSelectPanelTab.Language to "语言模型",
            ModelSelectPanelTab.Multimodal to "多模态模型"
        ).forEach { (tab, label) ->
            val selected = selectedTab == tab
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(
                        color = if (selected) CozeTheme.colorScheme.bg1 else Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Spacing.app(8))
                    )
                    .clickable { onTabSelect(tab) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * Reads the selected model once and passes it down, so both sections compare rows against the same
 * id and show the same trigger label.
 */
@Composable
private fun LanguageModelList(
    visible: Boolean,
    config: ModelSelectConfig,
    trackingHandlers: ModelSelectTrackingHandlers,
    onSelect: (ModelSelectOption) -> Unit,
    topPadding: Dp,
    storage: DraftPersistenceStorage
) {
    val selectedLanguageModel = config.selectedModel()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = CozeTokens.Spacing.app(12)),
        contentPadding = PaddingValues(top = topPadding)
    ) {
        addLanguageModelItems(
            config = config,
            selectedModel = selectedLanguageModel,
            visible = visible,
            trackingHandlers = trackingHandlers,
            onSelect = onSelect,
            storage = storage,
            scope = this
        )
    }
}

/**
 * Appends, in order: an optional banner, the builtin section, an optional spacer and custom
 * section, then a bottom spacer. The banner uses a fixed key, so at most one language banner item
 * exists.
 */
private fun addLanguageModelItems(
    config: ModelSelectConfig,
    selectedModel: ModelSelectOption?,
    visible: Boolean,
    trackingHandlers: ModelSelectTrackingHandlers,
    onSelect: (ModelSelectOption) -> Unit,
    storage: DraftPersistenceStorage,
    scope: LazyListScope
) {
    config.modelListBanner?.let { banner ->
        scope.item(key = "language-banner") { ModelListBanner(banner, storage) }
    }
    scope.modelSection(
        title = "内置模型",
        items = config.builtinModels,
        selectedId = selectedModel?.id,
        custom = false,
        open = visible,
        triggerLabel = selectedModel?.name ?: "模型",
        trackingHandlers = trackingHandlers,
        onSelect = onSelect
    )
    // The 16 dp gap is added only when a custom section follows. modelSection itself also skips
    // empty lists.
    if (config.customModels.isNotEmpty()) {
        scope.item { Spacer(Modifier.height(16.dp)) }
        scope.modelSection(
            title = "自定义模型",
            items = config.customModels,
            selectedId = selectedModel?.id,
            custom = true,
            open = visible,
            triggerLabel = selectedModel?.name ?: "模型",
            trackingHandlers = trackingHandlers,
            onSelect = onSelect
        )
    }
    scope.item { Spacer(Modifier.height(12.dp)) }
}

/**
 * Emits a header, a small gap and one row per option, keyed by option id, so ids must be unique
 * within one LazyColumn. An empty list emits nothing, not even the header. The custom flag sets
 * row height (52 vs 68 app-dp), the fallback icon and the model type reported for exposure.
 */
private fun LazyListScope.modelSection(
    title: String,
    items: List<ModelSelectOption>,
    selectedId: String?,
    custom: Boolean,
    open: Boolean,
    triggerLabel: String,
    trackingHandlers: ModelSelectTrackingHandlers,
    onSelect: (ModelSelectOption) -> Unit
) {
    if (items.isEmpty()) return
    item {
        Text(
            text = title,
            modifier = Modifier
                .height(CozeTokens.Spacing.app(24))
                .padding(horizontal = CozeTokens.Spacing.app(8)),
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Medium
        )
    }
    item { Spacer(Modifier.height(4.dp)) }
    // Row keys come from item.id, so the builtin and custom lists must not share ids, or the lazy
    // list will fail on duplicate keys.
    itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
        LaunchedEffect(open, item.id) {
            if (open) {
                trackingHandlers.onModelClickExposure?.invoke(
                    ModelClickExposureContext(
                        modelName = item.name,
                        modelId = item.id,
                        modelType = if (custom) ModelSelectModelType.CustomModel else ModelSelectModelType.LocalModel,
                        triggerLabel = triggerLabel
                    )
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(if (custom) 52 else 68))
                .clip(modelRowShape(index, items.lastIndex))
                .background(CozeTheme.colorScheme.bg1)
                .clickable { onSelect(item) }
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ModelOptionIcon(
                item,
                Modifier.size(CozeTokens.Spacing.app(20)),
                CozeTokens.Spacing.app(20),
                if (custom) CozeIcons.squareDashedBottomCode else CozeIcons.box
            )
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = item.name,
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1
                    )
                    // Models without access show the credit diamond after their name.
                    if (!item.hasModelAccess) {
                        CozeCreditDiamondIcon(modifier = Modifier.size(CozeTokens.Spacing.app(16)))
                    }
                    // Highlighted tags come from the limitQuota and discount flags, not from
                    // modelTags, and are always rendered after the plain tags.
                    val highlighted = buildList {
                        if (item.limitQuota) add("限额使用")
                        if (item.discount) add("限时折扣")
                    }
                    // Removes plain tags that duplicate a highlighted one, and removes 专享内测 when
                    // there is no access. For example, tags [A, 限时折扣] with discount true and
                    // limitQuota false give (A, plain) then (限时折扣, highlighted).
                    val tags = item.modelTags
                        .filterNot { it in highlighted || (!item.hasModelAccess && it == "专享内测") }
                        .map { tag -> tag to false } + highlighted.map { tag -> tag to true }
                    tags.forEach { (tag, isHighlighted) ->
                        ModelTag(text = tag, highlighted = isHighlighted)
                    }
                }
                item.description?.let { description ->
                    Text(
                        text = description,
                        color = CozeTheme.colorScheme.text3,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // The check mark goes only on the row whose id equals the selected model's id. With no
            // selection, no row is checked.
            if (selectedId == item.id) {
                Box(
                    modifier = Modifier.size(CozeTokens.Spacing.app(22)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = CozeIcons.check,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                        tint = CozeTheme.colorScheme.text1
                    )
                }
            }
        }
    }
}

/**
 * Lists each capability as a header followed by its model rows, and reports models as they scroll
 * into view through the tracking handler. Selection state per capability comes from its current
 * model, falling back to its default model.
 */
@Composable
private fun MultimodalModelList(
    visible: Boolean,
    config: MultimodalModelSelectConfig,
    selectedModelName: String,
    trackingHandlers: ModelSelectTrackingHandlers,
    exposureTracker: MultimodalModelExposureTracker,
    onSelect: (MultimodalModelSelectChange) -> Unit,
    storage: DraftPersistenceStorage
) {
    val listState = rememberLazyListState()
    // Maps each lazy item key to the context that is reported when that row becomes visible. It is
    // rebuilt only when the capabilities or the trigger label change.
    val contextsByItemKey = remember(config.capabilities, selectedModelName) {
        buildMap {
            config.capabilities.forEach { capability ->
                capability.models.forEach { item ->
                    put(
                        multimodalModelItemKey(capability.id, item.id),
                        MultimodalModelSelectModelClickContext(
                            capabilityId = capability.id,
                            model = item,
                            triggerLabel = selectedModelName
                        )
                    )
                }
            }
        }
    }

    val onInaccessibleModelShow = trackingHandlers.onInaccessibleMultimodalModelShow
    // Restarts whenever visibility, the list state, the key map, the tracker or the handler
    // changes. With the panel hidden or no handler set, it returns without collecting.
    LaunchedEffect(visible, listState, contextsByItemKey, exposureTracker, onInaccessibleModelShow) {
        if (!visible || onInaccessibleModelShow == null) return@LaunchedEffect
        // Report inaccessible models as they scroll into view
        snapshotFlow {
            // Only String keys found in the map produce a context. Spacer items use default
            // non-String keys, and banner and header keys are absent from the map, so they drop
            // out here.
            listState.layoutInfo.visibleItemsInfo.mapNotNull { item ->
                (item.key as? String)?.let(contextsByItemKey::get)
            }
        }.collect { contexts ->
            contexts.forEach { context ->
                if (exposureTracker.newlyVisible(listOf(context)).isNotEmpty()) {
                    // The tracker decides whether a context is new to it, so a row that scrolls
                    // out and back in while the same tracker lives is not reported twice.
                    onInaccessibleModelShow(context)
                }
            }
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = CozeTokens.Spacing.app(12)),
        state = listState
    ) {
        // Per capability, the items are: a header keyed by its id, a 2 dp gap, model rows keyed by
        // multimodalModelItemKey, and a 16 dp gap. The final 110 dp spacer leaves room at the
        // bottom of the list.
        item { Spacer(Modifier.height(16.dp)) }
        // The banner key includes the message text, so a changed notice becomes a new item instead
        // of reusing the old one.
        config.notice()?.let { message ->
            item(key = "banner-$message") { ModelListBanner(message, storage) }
        }
        config.capabilities.forEach { capability ->
            item(key = "capability-${capability.id}") { MultimodalCapabilityHeader(capability) }
            item { Spacer(Modifier.height(2.dp)) }
            itemsIndexed(
                items = capability.models,
                key = { _, item -> multimodalModelItemKey(capability.id, item.id) }
            ) { _, item ->
                val row = multimodalModelRowPresentation(item, capability.currentModel ?: capability.defaultModel)
                // Rows use square corners here, unlike the grouped rounding in the language list.
                MultimodalModelRow(
                    option = item,
                    selected = row.selected,
                    showDiamond = row.showAccessIcon,
                    shape = RoundedCornerShape(0.dp),
                    onClick = {
                        dispatchMultimodalModelClick(
                            context = MultimodalModelSelectModelClickContext(
                                capabilityId = capability.id,
                                model = item,
                                triggerLabel = selectedModelName
                            ),
                            selectedModelId = capability.currentModel ?: capability.defaultModel,
                            onInaccessibleModelClick = trackingHandlers.onInaccessibleMultimodalModelClick,
                            onSelect = onSelect
                        )
                    }
                )
            }
            item { Spacer(Modifier.height(16.dp)) }
        }
        item { Spacer(Modifier.height(110.dp)) }
    }
}

/**
 * Draws one multimodal option: an icon from its URL or a fallback box icon, its name with optional
 * diamond and tags, an optional description, and a check mark when selected.
 */
@Composable
internal fun MultimodalModelRow(
    option: MultimodalModelSelectOption,
    selected: Boolean,
    showDiamond: Boolean,
    shape: RoundedCornerShape,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(68))
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .clickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val iconUrl = option.iconUrl
        // Null or blank URLs skip image loading and draw the box icon at the same 20 app-dp size.
        if (!iconUrl.isNullOrBlank()) {
            val iconSize = CozeTokens.Spacing.app(20)
            // The image is requested at the displayed size in pixels for the current density. For
            // example, 20 dp at density 3 gives 60 px.
            val iconSizePx = with(LocalDensity.current) { iconSize.roundToPx() }
            CozeImage(
                iconUrl,
                null,
                Modifier.size(iconSize),
                scale = ContentScale.Fit,
                width = iconSizePx,
                height = iconSizePx,
                content = {
                    Icon(
                        imageVector = CozeIcons.box,
                        contentDescription = null,
                        tint = CozeTheme.colorScheme.text1
                    )
                }
            )
        } else {
            Icon(
                imageVector = CozeIcons.box,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = CozeTheme.colorScheme.text1
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets a long name shrink and ellipsize while the diamond
                // and tags keep their width.
                Text(
                    text = option.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (showDiamond) {
                    CozeCreditDiamondIcon(modifier = Modifier.size(CozeTokens.Spacing.app(16)))
                }
                // Tags of a model marked pending offline use the warning style and, when tapped,
                // show a toast built from the model's offline time. Otherwise tags are not
                // clickable.
                option.visibleModelTags().forEach { tag ->
                    ModelTag(
                        text = tag,
                        highlighted = false,
                        warning = option.isPendingOffline,
                        onClick = if (option.isPendingOffline) {
                            { InputAreaToast.info(multimodalModelOfflineNotice(option.modelOfflineTime)) }
                        } else {
                            null
                        }
                    )
                }
            }
            option.description?.let { description ->
                Text(
                    text = description,
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        if (selected) {
            Box(
                modifier = Modifier.size(CozeTokens.Spacing.app(22)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    tint = CozeTheme.colorScheme.text1
                )
            }
        }
    }
}

/**
 * Shows a row as selected only when the user has access and its id matches the selected id. The
 * access icon appears whenever access is missing. For example, id m1 with selected m1 and no
 * access gives not selected, with the icon shown.
 */
fun multimodalModelRowPresentation(
    option: MultimodalModelSelectOption,
    selectedModelId: String?
): MultimodalModelRowPresentation {
    return MultimodalModelRowPresentation(
        option.hasModelAccess && option.id == selectedModelId,
        !option.hasModelAccess
    )
}

/**
 * Routes a row tap. Without access, it only forwards the context to the inaccessible-click handler
 * and stops. With access, it calls onSelect only when the tapped id differs from the selected id,
 * so tapping the current model does nothing.
 */
fun dispatchMultimodalModelClick(
    context: MultimodalModelSelectModelClickContext,
    selectedModelId: String?,
    onInaccessibleModelClick: ((MultimodalModelSelectModelClickContext) -> Unit)?,
    onSelect: (MultimodalModelSelectChange) -> Unit
) {
    if (!context.model.hasModelAccess) {
        invokeMultimodalTrackingSafely(onInaccessibleModelClick, context)
        return
    }
    if (context.model.id != selectedModelId) {
        onSelect(MultimodalModelSelectChange(context.capabilityId, context.model.id))
    }
}

/**
 * Prefixing the capability id's length keeps keys unambiguous when ids contain colons. For
 * example, capability a:b with model c gives multimodal:3:a:b:c, while capability a with model b:c
 * gives multimodal:1:a:b:c.
 */
private fun multimodalModelItemKey(capabilityId: String, modelId: String): String =
    "multimodal:${capabilityId.length}:$capabilityId:$modelId"

/**
 * Runs the handler if one is set. Any failure it throws is dropped, except CancellationException,
 * which is rethrown so coroutine cancellation still propagates.
 */
internal fun invokeMultimodalTrackingSafely(
    handler: ((MultimodalModelSelectModelClickContext) -> Unit)?,
    context: MultimodalModelSelectModelClickContext
) {
    runCatching {
        handler?.invoke(context)
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
}

/**
 * Gives the shape for a row at index within a list whose last index is lastIndex. For three rows,
 * index 0 gets rounded top corners, 1 is square and 2 gets rounded bottom corners. A single row (0
 * == 0) is rounded on all corners.
 */
internal fun modelRowShape(index: Int, lastIndex: Int): RoundedCornerShape {
    val radius = CozeTokens.Spacing.app(16)
    return when {
        index == 0 && index == lastIndex -> RoundedCornerShape(radius)
        index == 0 -> RoundedCornerShape(topStart = radius, topEnd = radius)
        index == lastIndex -> RoundedCornerShape(bottomStart = radius, bottomEnd = radius)
        else -> RoundedCornerShape(0.dp)
    }
}

/**
 * A small pill label. The warning flag overrides the discount and exclusive styles, so a warning
 * tag uses the dark track with orange text and a leading alert icon. The pill is clickable only
 * when onClick is non-null.
 */
@Composable
private fun ModelTag(text: String, highlighted: Boolean, warning: Boolean = false, onClick: (() -> Unit)? = null) {
    // Styling is chosen by matching the exact tag text, so other strings get the default
    // oat-yellow pill with orange text.
    val discount = !warning && text == "限时折扣"
    val exclusive = !warning && text == "专享权益"
    val backgroundColor = when {
        warning -> CozeTheme.colorScheme.alphaBlack90
        discount -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
        exclusive -> CozeTokens.Palette.Chromatic.Purple.purple1
        else -> CozeTokens.Palette.Nature.oatYellowLow
    }
    val textColor = when {
        discount -> Color.White
        exclusive -> CozeTokens.Palette.Chromatic.Purple.purple3
        else -> CozeTokens.Palette.LowSaturation.Orange.orange3Dark
    }
    Row(
        modifier = Modifier
            .height(CozeTokens.Spacing.app(16))
            .background(backgroundColor, RoundedCornerShape(50))
            .let { modifier -> if (onClick != null) modifier.clickable(onClick = onClick) else modifier }
            .padding(horizontal = CozeTokens.Spacing.app(6)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (warning) {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(12)),
                tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark
            )
        }
        Text(
            text = text,
            color = textColor,
            fontSize = 10.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            modifier = Modifier.cozeModelTagBaseline(fontSize = 10.sp)
        )
    }
}

// Places the text so its first baseline sits at the tag's vertical center plus a font-relative offset.
private fun Modifier.cozeModelTagBaseline(fontSize: TextUnit): Modifier {
    // Measures the text with unbounded height so its natural height and baseline are known. The
    // layout then takes the full max height of the incoming constraints.
    return layout { measurable, constraints ->
        val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Int.MAX_VALUE))
        // FirstBaseline comes from the measured Text, which reports it.
        val baseline = placeable[FirstBaseline]
        // Targets the vertical center of the available height, shifted down by a font-size
        // multiple. For example, a 16 px tall slot with a 12 px font and a 0.3 em offset gives 8 +
        // 3.6 = 11.6.
        val targetBaseline = constraints.maxHeight / 2f + fontSize.toPx() * modelTagBaselineOffsetEm
        // Integer placement rounds the shift. For example, a target of 11.6 with a baseline of 14
        // gives a shift of −2.4, which rounds to y = −2.
        val y = (targetBaseline - baseline).roundToInt()
        layout(placeable.width, constraints.maxHeight) {
            placeable.placeRelativeWithLayer(0, y) {
                // The leftover fraction (−2.4 − (−2) = −0.4 px) is applied as a layer translation,
                // so the baseline lands on the exact sub-pixel target.
                translationY = targetBaseline - baseline - y
            }
        }
    }
}
