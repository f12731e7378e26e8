/*
 * Shows, for each enterprise organization, which space new coding projects are created in, and
 * lets the user change it. The screen builds a store around a repository-backed actor, sends it a
 * visible intent, and draws whatever state it publishes: a loading skeleton, an error with retry,
 * an empty message, or a list of organization rows. Tapping a ready row sends a selection intent.
 * The bottom sheet appears only while the published state names a selected organization whose
 * record is ready. Picking a space or dismissing the sheet sends further intents, and error
 * effects from the store become toasts.
 */
package com.elroren.feature.coding

import com.elroren.ui.components.toast.CozeToastManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun CodingDefaultSpaceScreen(
    enterpriseRepository: EnterpriseRepository,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The owner is rebuilt only when the repository or the composition's coroutine scope changes,
    // so recomposition keeps the same store and its state.
    val owner = remember(enterpriseRepository, scope) {
        FeatureStoreOwner(
            CodingDefaultSpaceStore(
                scope = scope,
                actor = DefaultCodingDefaultSpaceActor(enterpriseRepository)
            )
        )
    }
    // Keyed on the owner, so when a new owner replaces the old one, or the screen leaves
    // composition, the old owner is disposed.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    // Collection is lifecycle-aware: while the screen is below the started state, no new values
    // are collected.
    val state by store.state.collectAsStateWithLifecycle()
    // The dispatch must come before collect, because collect suspends for as long as the effect
    // flow stays active and any code after it would not run until then. Keying on the store makes
    // the visible intent fire once per store instance, not on every recomposition.
    LaunchedEffect(store) {
        store.dispatch(CodingDefaultSpaceIntent.ScreenVisible)
        store.effects.collect { effect -> handleCodingDefaultSpaceEffect(effect) }
    }
    Box(Modifier.fillMaxSize()) {
        SettingsScaffold(
            title = "编程项目默认空间",
            onBack = onBack
        ) {
            // Order matters here: loading wins over an error, and an error wins over an empty
            // list. For example, with loading = true and errorText set, only the skeleton shows.
            when {
                state.loading -> PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.List,
                    description = "默认空间加载中",
                    testTag = "coding-default-space-loading-skeleton"
                )
                state.errorText != null -> CenterState {
                    // State is a delegated property, so the earlier null check cannot smart-cast
                    // errorText; the elvis supplies a non-null String, and its fallback is used
                    // only if the value is null on this second read.
                    ErrorBlock(
                        message = state.errorText ?: "默认空间加载失败",
                        showButton = true,
                        onRetry = { store.dispatch(CodingDefaultSpaceIntent.Retry) }
                    )
                }
                // Reached only when loading is false and there is no error, so this means the load
                // succeeded with zero organizations.
                state.organizations.isEmpty() -> CenterState {
                    Text("当前账号还没有可配置默认空间的企业组织", style = CozeTokens.Typography.base16)
                }
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = CozeTokens.Spacing.s4)
                        .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s6)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
                ) {
                    Text(
                        text = "管理不同企业组织下创建编程项目默认所在的空间",
                        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14
                    )
                    SettingsList {
                        // A missing entry in records gives the row a null state, which it draws as
                        // a loading placeholder.
                        state.organizations.forEachIndexed { index, organization ->
                            OrganizationSpaceRow(
                                info = organization,
                                state = state.records[organization.organizationId],
                                onClick = {
                                    store.dispatch(
                                        CodingDefaultSpaceIntent.OrganizationSelected(
                                            organization.organizationId
                                        )
                                    )
                                }
                            )
                            // Dividers go only between rows. With three organizations, dividers
                            // follow index 0 and index 1, and none follows the last row.
                            if (index != state.organizations.lastIndex) {
                                SettingsDivider(start = CozeTokens.Spacing.s3)
                            }
                        }
                    }
                }
            }
        }
        // Placed after the scaffold in the same Box, so toasts draw on top of the page content.
        CozeToastHost()
    }
    // The sheet is composed only when all three hold: an organization is selected, it is still in
    // the list, and its record is Ready. If the record moves to any other state, such as Setting
    // or Error, the sheet leaves composition even though the selection remains.
    state.selectedOrganizationId?.let { organizationId ->
        val organization = state.organizations.firstOrNull {
            it.organizationId == organizationId
        }
        val record = (state.records[organizationId] as? SpaceRecordState.Ready)?.record
        if (organization != null && record != null) {
            DefaultSpaceSheet(
                organization = organization,
                record = record,
                onDismiss = {
                    store.dispatch(CodingDefaultSpaceIntent.SelectionDismissed)
                },
                onSelect = { spaceId ->
                    store.dispatch(CodingDefaultSpaceIntent.SpaceSelected(spaceId))
                }
            )
        }
    }
}

/**
 * Centers its content over the full page, but the 120 dp bottom padding shrinks the box, so the
 * content sits 60 dp above the true center.
 */
@Composable
private fun CenterState(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().padding(bottom = 120.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Shows an error icon over a message, with an optional retry button. When showButton is false,
 * only the icon and the message are drawn.
 */
@Composable
internal fun ErrorBlock(
    message: String,
    showButton: Boolean,
    onRetry: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
    ) {
        // The colors are swapped relative to the page: the badge is filled with the primary text
        // color, and the icon is tinted with the page background.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsPrimaryText
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsPageBackground
                )
            }
        }
        Text(
            text = message,
            color = SettingsTertiaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14
        )
        if (showButton) {
            CozeButton(
                size = ButtonSize.Small,
                onClick = onRetry
            ) {
                Text("重试")
            }
        }
    }
}

/**
 * Shows the organization's icon and name, with its default-space value on the right. The Row takes
 * the remaining width through weight, so long names are cut to one line with an ellipsis and do
 * not push the value off screen.
 */
@Composable
internal fun OrganizationSpaceRow(
    info: OrganizationInfo,
    state: SpaceRecordState?,
    onClick: () -> Unit
) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                // The picker can only open once the organization's spaces are loaded
                .cozeClickable(
                    enabled = state is SpaceRecordState.Ready && state.record.spaces.isNotEmpty(),
                    color = SettingsPressedBackground,
                    onClick = onClick
                )
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RemoteIcon(
                url = info.organizationIconUrl,
                modifier = Modifier.size(24.dp),
                shape = RoundedCornerShape(4.dp)
            )
            Text(
                text = info.organizationName,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16
            )
            // The value is drawn from the same state that decides whether the row is clickable. An
            // Error, Loading, Setting or empty Ready state shows a value but ignores taps.
            DefaultSpaceValue(state)
        }
    }
}

@Composable
private fun DefaultSpaceValue(state: SpaceRecordState?) {
    // Each record state maps to its own display. A null or Loading state gives a fixed 72×18 dp
    // skeleton; Error gives a failure label; Ready with no spaces gives a no-space label; Ready
    // with spaces gives the default name and a chevron; Setting gives a small spinner.
    when (state) {
        null, SpaceRecordState.Loading -> SkeletonBox(
            Modifier.width(72.dp).height(18.dp)
        )
        SpaceRecordState.Error -> Text(
            text = "加载失败",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14
        )
        is SpaceRecordState.Ready -> {
            if (state.record.spaces.isEmpty()) {
                Text("无可用空间", color = SettingsTertiaryText, style = CozeTokens.Typography.sm14)
            } else {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)
                ) {
                    // The weight uses fill = false, so a short name takes only its own width,
                    // while a long name shrinks and ellipsizes instead of pushing the chevron out
                    // of the row.
                    Text(
                        text = state.record.defaultSpaceName(),
                        modifier = Modifier.weight(1f, false),
                        color = SettingsTertiaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = CozeTokens.Typography.base16
                    )
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = SettingsTertiaryText
                    )
                }
            }
        }
        is SpaceRecordState.Setting -> CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp,
            color = SettingsTertiaryText
        )
    }
}

/**
 * Lists every space of the record, marks the current default, and reports the chosen space id
 * through onSelect. The sheet does not close itself; closing it is left to whatever state the
 * store publishes afterwards.
 */
@Composable
private fun DefaultSpaceSheet(
    organization: OrganizationInfo,
    record: CodingDefaultSpaceRecord,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsPageBackground,
        minimumBottomPadding = CozeTokens.Spacing.s6
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s4
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "选择默认空间",
                    modifier = Modifier.weight(1f),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium
                )
                // The 40 dp circular close button calls the same onDismiss as a swipe or an
                // outside tap, so both paths send the same dismissal intent.
                Surface(
                    modifier = Modifier.size(40.dp).cozeClickable(onClick = onDismiss),
                    shape = CircleShape,
                    color = SettingsSubtleBackground
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = "关闭默认空间选择面板",
                            modifier = Modifier.size(20.dp),
                            tint = SettingsMutedText
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s1),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                RemoteIcon(
                    url = organization.organizationIconUrl,
                    modifier = Modifier.size(24.dp),
                    shape = RoundedCornerShape(4.dp)
                )
                Text(
                    text = organization.organizationName,
                    color = SettingsMutedText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.base16
                )
            }
            // The list is capped at 420 dp and scrolls inside that height, so a long list of
            // spaces cannot push the sheet past the screen.
            Surface(
                modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground
            ) {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // A null name becomes an empty label. A null icon URL becomes empty, and the
                    // option then skips its icon. The check mark goes only to the space whose id
                    // equals defaultSpaceId.
                    record.spaces.forEach { space ->
                        DefaultSpaceOption(
                            name = space.name.orEmpty(),
                            iconUrl = space.iconUrl.orEmpty(),
                            selected = space.id == record.defaultSpaceId,
                            onClick = { onSelect(space.id) }
                        )
                    }
                }
            }
            // This adds to the column's own s4 spacing and bottom padding, and to the sheet's
            // minimum bottom padding, leaving extra room below the list.
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

/**
 * Falls back to the "none" label in two cases: when no space has the default id (including a
 * default id that is null or stale), and when the matching space has a null name.
 */
private fun CodingDefaultSpaceRecord.defaultSpaceName(): String {
    return spaces.firstOrNull { it.id == defaultSpaceId }?.name ?: "无"
}

@Composable
internal fun DefaultSpaceOption(
    name: String,
    iconUrl: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Uses a fixed 52 dp height rather than a minimum, so every option is the same size and
    // one-line names are ellipsized.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .cozeClickable(color = SettingsPressedBackground, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank URL leaves the icon out entirely, and the name then starts at the row's left
        // padding instead of a placeholder slot.
        if (iconUrl.isNotBlank()) {
            RemoteIcon(
                url = iconUrl,
                modifier = Modifier.size(24.dp),
                shape = CircleShape
            )
        }
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.base16
        )
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SettingsPrimaryText
            )
        }
    }
}

/**
 * While the painter is null, only the subtle-colored shaped background shows, which acts as a
 * placeholder of the same size. Once an image is available, it is cropped to fill the shape.
 */
@Composable
private fun RemoteIcon(
    url: String,
    modifier: Modifier,
    shape: Shape
) {
    val image = rememberCozeImagePainter(url)
    Surface(
        modifier = modifier,
        shape = shape,
        color = SettingsSubtleBackground
    ) {
        if (image != null) {
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(shape),
                contentScale = ContentScale.Crop
            )
        }
    }
}

// The store's only effect is an error message, shown as an error toast.
private fun handleCodingDefaultSpaceEffect(effect: CodingDefaultSpaceEffect) {
    // Because this when is a statement, a new effect type added later would still compile without
    // a branch here, and its effects would be ignored silently.
    when (effect) {
        is CodingDefaultSpaceEffect.Error -> CozeToastManager.showError(effect.message)
    }
}
