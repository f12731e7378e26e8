/*
 * Renders a read-only work directory field whose click opens a full-height overlay for browsing
 * cloud drive folders and choosing one as a DriveCreationBinding. DriveWorkDirectoryField owns
 * only the overlay's visibility. DriveFolderSelectorPanel keeps a stack of locations, loads the
 * folders of the top location from the repository, and holds a draft binding that reaches the
 * caller only on confirm. DriveCreateFolderPanel creates a folder in the current location and
 * hands it back, which selects it and forces the list to reload. Helper functions filter and sort
 * the listed folders, match a folder against a binding and build row accessibility text.
 */
package com.elroren.feature.files

import com.elroren.domain.file.enterLocation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.toDriveCreationBinding
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.project.ProjectCreatePanelDefaults
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import java.util.concurrent.CancellationException

@Composable
fun DriveWorkDirectoryField(
    resourceName: String,
    selectedBinding: DriveCreationBinding?,
    repository: CloudDriveRepository,
    defaultName: String = "新 Agent",
    bindingTargetLabel: String = "Agent",
    required: Boolean = true,
    onFolderCreated: () -> Unit = {},
    onBindingConfirmed: (DriveCreationBinding) -> Unit = {},
    onBindingChange: (DriveCreationBinding) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Controls only whether the selector overlay is in the composition. The chosen binding itself
    // is owned by the caller through selectedBinding and onBindingChange.
    var selectorVisible by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Shared by opening, dismissing and confirming, so no input keeps focus or the soft keyboard
    // while the overlay changes. keyboardController may be null, hence the safe call.
    val clearFocusAndHideKeyboard = {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
    }
    // Falls back in order to the binding's non-blank display name, then the trimmed resourceName,
    // then defaultName. For example, a null binding with resourceName "  " shows defaultName,
    // while "Demo " shows "Demo".
    val fallbackName = selectedBinding?.displayName?.takeIf(String::isNotBlank)
        ?: resourceName.trim().ifBlank { defaultName }
    val displayText = "云盘 / $fallbackName"

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text("工作目录", color = CozeTheme.colorScheme.text1, style = ProjectCreatePanelDefaults.labelTextStyle)
                // The asterisk only marks the field as required. Nothing here blocks an empty
                // selection.
                if (required) {
                    Text(" *", color = MaterialTheme.colors.error, style = ProjectCreatePanelDefaults.labelTextStyle)
                }
            }
            Text(
                "生成的文件会默认保存在这里",
                color = CozeTheme.colorScheme.text3,
                style = ProjectCreatePanelDefaults.descriptionTextStyle,
            )
        }
        // Used as a tappable display: the value is derived on every composition and no
        // onValueChange is passed here, so a container tap opens the selector rather than editing
        // text.
        CozeInput(
            value = displayText,
            variant = InputVariant.Filled,
            size = InputSize.Lg,
            contentTextStyle = ProjectCreatePanelDefaults.inputTextStyle,
            shape = ProjectCreatePanelDefaults.inputShape,
            contentPadding = ProjectCreatePanelDefaults.inputContentPadding,
            backgroundColor = CozeTheme.colorScheme.bg1,
            suffix = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = CozeTheme.colorScheme.text3,
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("drive_work_directory_selector")
                .semantics { contentDescription = "选择工作目录，当前：$displayText" },
            onContainerClick = {
                clearFocusAndHideKeyboard()
                selectorVisible = true
            },
        )
    }

    // The panel is composed only while selectorVisible is true and always gets visible = true. Its
    // remembered state is therefore created fresh each time the overlay opens and discarded on
    // close.
    if (selectorVisible) {
        CozeSameWindowOverlayPortal {
            // On confirm, onBindingConfirmed runs before onBindingChange, and the overlay is
            // removed only after both callbacks return. Dismiss just hides it and reports nothing.
            DriveFolderSelectorPanel(
                visible = true,
                binding = selectedBinding,
                repository = repository,
                bindingTargetLabel = bindingTargetLabel,
                onFolderCreated = onFolderCreated,
                onDismiss = {
                    clearFocusAndHideKeyboard()
                    selectorVisible = false
                },
                onConfirm = { selected ->
                    clearFocusAndHideKeyboard()
                    onBindingConfirmed(selected)
                    onBindingChange(selected)
                    selectorVisible = false
                },
            )
        }
    }
}

/**
 * Browses drive folders one level at a time and lets the user pick one as a draft. Every state
 * except draftBinding is keyed on visible alone, so it resets when visible flips. draftBinding
 * also resets whenever the caller passes a different binding.
 */
@Composable
fun DriveFolderSelectorPanel(
    visible: Boolean,
    binding: DriveCreationBinding?,
    repository: CloudDriveRepository,
    bindingTargetLabel: String,
    onFolderCreated: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (DriveCreationBinding) -> Unit,
) {
    // Starts at Root. Entering a folder appends to the stack and back pops it. Back is offered
    // only when the stack holds more than one entry.
    var locationStack by remember(visible) { mutableStateOf(listOf(DriveLocation.Root)) }
    var folders by remember(visible) { mutableStateOf<List<DriveItem.Folder>>(emptyList()) }
    var loading by remember(visible) { mutableStateOf(false) }
    var errorMessage by remember(visible) { mutableStateOf<String?>(null) }
    var draftBinding by remember(visible, binding) { mutableStateOf(binding) }
    var createFolderVisible by remember(visible) { mutableStateOf(false) }
    // Bumped after a folder is created so the load effect reruns for the same location.
    var reloadVersion by remember(visible) { mutableIntStateOf(0) }
    var gitFolderAlertVisible by remember(visible) { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Falls back to Root if the stack is ever empty.
    val currentLocation = locationStack.lastOrNull() ?: DriveLocation.Root
    val closeCreateFolderPanel = {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
        createFolderVisible = false
    }

    // Reloads when the panel becomes visible, the top location changes, or reloadVersion is
    // bumped. A restart cancels the previous load, so a slow reply for a folder the user already
    // left cannot overwrite the list.
    LaunchedEffect(visible, currentLocation, reloadVersion) {
        if (!visible) return@LaunchedEffect
        loading = true
        errorMessage = null
        try {
            // Root is listed from the overview's rootItems, while other locations go through
            // listFolder. Both Result values are unwrapped with getOrThrow, so any failure lands
            // in the generic catch below.
            val items = if (currentLocation.kind == DriveLocationKind.Root) {
                val overview = repository.getOverview().getOrThrow()
                driveFolderSelectorItems(currentLocation, overview.rootItems)
            } else {
                driveFolderSelectorItems(currentLocation, repository.listFolder(currentLocation).getOrThrow())
            }
            folders = items
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // On failure the old list is cleared and the exception's message is kept. A generic
            // text is used when the exception has no message.
            folders = emptyList()
            errorMessage = error.message ?: "目录加载失败"
        } finally {
            // Runs on success, failure and cancellation alike, so loading is reset to false on
            // every path.
            loading = false
        }
    }

    // showBack depends on the stack size. onBack drops the top location, which changes
    // currentLocation and restarts the load effect.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("drive_work_directory_selector_overlay"),
        title = "选择工作目录",
        showClose = true,
        closeContentDescription = "关闭云盘目录选择",
        showBack = locationStack.size > 1,
        onBack = { locationStack = locationStack.dropLast(1) },
        panelHeight = BasicPanelHeight.Fraction(0.95f),
        panelColor = BasicPanelColor.Grey,
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
        contentScrollable = false,
        scrimColor = CozeTokens.Palette.Alpha.black80,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Order matters: loading hides any previous list or error, and an error is checked
                // before emptiness. Only a successful non-empty load reaches the list. The error
                // branch shows a fixed text whatever errorMessage holds.
                when {
                    loading -> Text(
                        "加载中...",
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.align(Alignment.Center),
                    )
                    errorMessage != null -> Text(
                        "目录加载失败",
                        color = CozeTheme.colorScheme.text5,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.align(Alignment.Center),
                    )
                    folders.isEmpty() -> Text(
                        "当前目录暂无文件夹",
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.align(Alignment.Center),
                    )
                    else -> {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .testTag("drive_work_directory_folder_list")
                                .semantics { contentDescription = "工作目录文件夹列表，${folders.size}个文件夹" }
                                .clip(RoundedCornerShape(CozeTokens.Radius.roundedMd))
                                .background(CozeTheme.colorScheme.bg1),
                            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s4),
                        ) {
                            // Folder ids are item keys, so they must be unique within a listing
                            // because LazyColumn rejects duplicate keys. A row counts as selected
                            // only when a draft exists and matches it. With three folders, indexes
                            // 0 and 1 get a divider and the last does not. Entering appends
                            // folder.enterLocation(); when that returns null the stack stays as it
                            // is.
                            itemsIndexed(folders, key = { _, folder -> folder.id }) { index, folder ->
                                DriveFolderSelectorRow(
                                    folder = folder,
                                    selected = draftBinding?.let(folder::matches) == true,
                                    showDivider = index < folders.lastIndex,
                                    onEnter = {
                                        locationStack = locationStack + listOfNotNull(folder.enterLocation())
                                    },
                                    onClick = {
                                        if (folder.isGit) {
                                            // Git-managed folders cannot become the draft. The
                                            // alert is shown and the previous draft stays.
                                            gitFolderAlertVisible = true
                                        } else {
                                            // A row tap changes only the local draft. Nothing
                                            // reaches the caller until confirm.
                                            draftBinding = folder.toDriveCreationBinding()
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }

            // The action bar sits below the weighted list box, so it stays in place however long
            // the list is.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.s4, bottom = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Only clears focus before showing the create panel. That panel requests focus
                // itself after its open animation.
                CozeButton(
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Large,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("drive_work_directory_create_folder")
                        .semantics { contentDescription = "新建工作目录" },
                    onClick = {
                        focusManager.clearFocus(force = true)
                        createFolderVisible = true
                    },
                ) {
                    Text("新建工作目录", style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
                }
                // Enabled only while a draft exists. The click still guards with let, so a null
                // draft never reaches onConfirm.
                CozeButton(
                    variant = ButtonVariant.Primary,
                    size = ButtonSize.Large,
                    enabled = draftBinding != null,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("drive_work_directory_confirm")
                        .semantics {
                            // Announces the draft's name when it is non-blank; otherwise it says
                            // no folder is chosen.
                            contentDescription = draftBinding?.displayName
                                ?.takeIf(String::isNotBlank)
                                ?.let { "确认工作目录，当前：$it" }
                                ?: "确认工作目录，未选择目录"
                        },
                    onClick = { draftBinding?.let(onConfirm) },
                ) {
                    Text("确认", style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
                }
            }
        }
    }

    // Always composed and shown through createFolderVisible, and it creates the folder inside the
    // currently shown location. On success the new folder becomes the draft and the panel closes.
    // reloadVersion is then bumped so the list refetches and includes the new folder, and finally
    // the caller is told.
    DriveCreateFolderPanel(
        visible = createFolderVisible,
        location = currentLocation,
        repository = repository,
        onDismiss = closeCreateFolderPanel,
        onCreated = { created ->
            draftBinding = created.toDriveCreationBinding()
            closeCreateFolderPanel()
            reloadVersion += 1
            onFolderCreated()
        },
    )

    // Shown for any git folder tap. Both its dismiss and its button just hide it, leaving the
    // draft untouched.
    CozeAlert(
        visible = gitFolderAlertVisible,
        onDismiss = { gitFolderAlertVisible = false },
        title = "请选择其他目录",
        message = "该目录已使用 git 管理，不能直接用作${bindingTargetLabel}工作目录，请选择上级或其他目录",
        buttons = listOf(
            AlertButton(
                text = "我知道了",
                role = AlertButtonRole.Confirm,
                onClick = { gitFolderAlertVisible = false },
            ),
        ),
    )
}

/**
 * Draws one folder row: a radio-style marker, an icon, the name and a metadata line, with a
 * separate enter button laid over the right edge. Tapping the row body selects the folder, while
 * the arrow navigates into it.
 */
@Composable
internal fun DriveFolderSelectorRow(
    folder: DriveItem.Folder,
    selected: Boolean,
    showDivider: Boolean,
    onClick: () -> Unit,
    onEnter: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth().background(CozeTheme.colorScheme.bg1)) {
        // The 48.dp end padding keeps the clickable row content clear of the 48.dp enter button
        // that the outer Box aligns to CenterEnd.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 74.dp)
                .testTag(DriveWorkDirectoryFieldTestTags.folderRow(folder.id))
                .semantics {
                    contentDescription = driveFolderSelectorRowDescription(folder, selected)
                    // Exposes the selection state to accessibility services alongside the spoken
                    // description.
                    this.selected = selected
                }
                .cozeClickable(role = Role.Button, onClick = onClick)
                .padding(start = CozeTokens.Spacing.s4, end = 48.dp),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The ring and inner dot mimic a radio button. The ring turns brand-coloured and the
            // 8.dp dot appears only when the row is selected.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(CozeTheme.colorScheme.bg1)
                    .border(
                        width = 1.dp,
                        color = if (selected) CozeTheme.colorScheme.brand5 else CozeTheme.colorScheme.border2,
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (selected) {
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(CozeTheme.colorScheme.brand5),
                    )
                }
            }
            DriveItemIcon(
                name = folder.name,
                isFolder = true,
                showGit = folder.isGit,
                modifier = Modifier.size(32.dp),
                key = folder.id,
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // fill = false lets a short name take only its own width, while a long name is
                    // capped and ellipsized on one line.
                    Text(
                        text = folder.name,
                        color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false),
                    )
                }
                // Uses driveItemMetadata when it is non-blank, else the child count when it is
                // above zero, else a generic folder label. For example, childCount 3 gives a count
                // label, while 0 or null gives the folder label. The same rule is repeated in
                // driveFolderSelectorRowDescription, so change both together.
                val metadata = driveItemMetadata(folder).ifBlank {
                    folder.childCount?.takeIf { it > 0 }?.let { "$it 项" } ?: "文件夹"
                }
                Text(
                    text = metadata,
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                    maxLines = 1,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
        // The divider is drawn along the bottom edge, inset by 76.dp from the start, and is
        // skipped for the last row.
        if (showDivider) {
            Divider(
                color = CozeTheme.colorScheme.border2,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .fillMaxWidth()
                    .padding(start = 76.dp),
            )
        }
        // Composed after the row, so it sits on top and receives taps in the right edge area. It
        // only calls onEnter and never changes the selection.
        IconButton(
            onClick = onEnter,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(48.dp)
                .testTag(DriveWorkDirectoryFieldTestTags.folderEnter(folder.id))
                .semantics { contentDescription = "进入${folder.name}" },
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text1,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/**
 * Collects a folder name and creates the folder in location. The saving flag drives the request:
 * the button sets it true, the effect below makes the call, and the effect then resets it to
 * false. While saving is true, the input, the button and dismissal are all blocked. All local
 * state is keyed on visible and location, so reopening the panel or moving to another folder
 * starts with an empty name and no error.
 */
@Composable
private fun DriveCreateFolderPanel(
    visible: Boolean,
    location: DriveLocation,
    repository: CloudDriveRepository,
    onDismiss: () -> Unit,
    onCreated: (DriveItem.Folder) -> Unit,
) {
    var value by remember(visible, location) { mutableStateOf("") }
    var saving by remember(visible, location) { mutableStateOf(false) }
    var errorMessage by remember(visible, location) { mutableStateOf<String?>(null) }
    val focusRequester = remember(visible, location) { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Both onDismiss and dismissible refuse while saving, so the panel cannot close mid-request.
    CozeBasicPanel(
        visible = visible,
        onDismiss = { if (!saving) onDismiss() },
        title = "新建云盘目录",
        showClose = true,
        panelColor = BasicPanelColor.Grey,
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.s4,
            end = CozeTokens.Spacing.s4,
            bottom = CozeTokens.Spacing.s5,
        ),
        contentScrollable = false,
        listenKeyboard = true,
        dismissible = { !saving },
        onAnimationEnd = { focused ->
            if (focused) {
                // Focus is requested only when the animation callback reports true, and then the
                // keyboard is shown. keyboardController may be null.
                focusRequester.requestFocus()
                keyboardController?.show()
            }
        },
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // Typing clears any previous creation error, so a stale message does not stay under a
            // new name.
            CozeInput(
                value = value,
                variant = InputVariant.Filled,
                size = InputSize.Lg,
                label = "文件夹名称",
                labelStyle = CozeTokens.Typography.sm14.copy(
                    color = CozeTheme.colorScheme.text1,
                    fontWeight = FontWeight.Medium,
                ),
                required = true,
                placeholder = "请输入文件夹名称",
                modifier = Modifier.testTag("drive_work_directory_folder_name_input"),
                backgroundColor = CozeTheme.colorScheme.bg1,
                containerHeight = 44.dp,
                enabled = !saving,
                errorText = errorMessage,
                focusRequester = focusRequester,
                onValueChange = {
                    value = it
                    errorMessage = null
                },
            )
            // Enabled only when the name has non-whitespace characters and no request is running.
            // The onClick check leaves saving unchanged on a repeated tap.
            CozeButton(
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                enabled = value.trim().isNotBlank() && !saving,
                loading = saving,
                modifier = Modifier.fillMaxWidth(),
                onClick = { if (!saving) saving = true },
            ) {
                Text("确认", style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
            }
        }
    }

    // Keyed on saving: switching it to true starts a request, and resetting it to false in finally
    // relaunches the effect, which exits at once. The trimmed name is sent, so "  docs " creates
    // "docs". On success the new folder goes to onCreated; a failed Result shows its message, or a
    // generic one, as the input error.
    LaunchedEffect(saving) {
        if (!saving) return@LaunchedEffect
        try {
            repository.createFolder(location = location, name = value.trim())
                .onSuccess(onCreated)
                .onFailure { errorMessage = it.message ?: "目录创建失败" }
        } finally {
            // Runs after onCreated as well, so saving is cleared even though the panel has already
            // been asked to close.
            saving = false
        }
    }
}

/**
 * Keeps only folders, and at Root only those with a non-blank volumeId. It then sorts by
 * lowercased name so the order ignores case. sortedBy is stable, so names that are equal ignoring
 * case keep the repository's order. For example, a folder with a null volumeId is dropped at Root
 * but kept elsewhere.
 */
internal fun driveFolderSelectorItems(
    location: DriveLocation,
    items: List<DriveItem>,
): List<DriveItem.Folder> = items
    .filterIsInstance<DriveItem.Folder>()
    .filter { folder ->
        if (location.kind == DriveLocationKind.Root) {
            !folder.volumeId.isNullOrBlank()
        } else {
            true
        }
    }
    .sortedBy { it.name.lowercase() }

/**
 * A null volumeId on either side is treated as an empty string, so null and "" match. The folder
 * path must also equal the binding's prefixPath exactly.
 */
internal fun DriveItem.Folder.matches(binding: DriveCreationBinding): Boolean = (volumeId ?: "") == (binding.volumeId ?: "") &&
    path == binding.prefixPath

/**
 * Builds the row's spoken text from the name, an optional git marker, the metadata and the
 * selection state, joined by full-width commas.
 */
private fun driveFolderSelectorRowDescription(folder: DriveItem.Folder, selected: Boolean): String {
    val metadata = driveItemMetadata(folder).ifBlank {
        folder.childCount?.takeIf { it > 0 }?.let { "$it 项" } ?: "文件夹"
    }
    val selectedText = if (selected) "已选择" else "未选择"
    val gitText = if (folder.isGit) "，Git 目录" else ""
    return "${folder.name}$gitText，$metadata，$selectedText"
}
