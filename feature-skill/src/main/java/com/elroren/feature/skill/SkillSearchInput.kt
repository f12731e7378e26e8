/*
 * Builds the skill-search UI: an empty-state prompt shown before a search, and a 44dp search bar
 * with a scope dropdown, a text field and a clear button. SearchInitialState turns the scope's
 * label into a title and passes it to the private SkillSearchState, which draws a CozeEmpty placed
 * above centre. SkillSearchInput keeps no text or scope of its own. The caller owns `value` and
 * `scope` and receives edits through `onValueChange` and `onScopeChange`. Only the dropdown's open
 * flag is held locally. Focus goes through the caller's FocusRequester, which is requested when
 * auto-focus fires and again after the clear button is pressed.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Empty state for a scope: puts `scope.label` into a fixed search prompt and passes no
 * description, so SkillSearchState falls back to its null default.
 */
@Composable
fun SearchInitialState(icons: SkillIcons, scope: SkillSearchScope) {
    SkillSearchState(
        icon = icons.search,
        title = "搜索${scope.label}技能",
    )
}

@Composable
private fun SkillSearchState(
    icon: ImageVector,
    title: String,
    description: String? = null,
) {
    // BoxWithConstraints is used so `maxHeight` is known when the bottom padding of the empty
    // content is computed.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .testTag("skill-search-initial-state")
            .semantics(mergeDescendants = false) {
                // listOfNotNull drops a null description, so with only a title the description is
                // just the title; with both, they are joined by a full-width comma.
                contentDescription = listOfNotNull(title, description).joinToString("，")
            },
    ) {
        // Bottom padding is 30% of the available height, and the padded node is centred. With
        // 600dp available, the padding is 180dp, so the visible content sits 90dp above the true
        // centre.
        CozeEmpty(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = maxHeight * 0.3f),
            media = {
                Surface(
                    modifier = Modifier.size(40.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = SkillSubtleBackground,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The icon has no description of its own because the outer box's semantics
                        // already describe the whole state.
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = SkillPrimaryText,
                        )
                    }
                }
            },
            variant = EmptyMediaVariant.Default,
            title = title,
            description = description,
        )
    }
}

/**
 * Stateless search bar: every text and scope change is reported to the caller and only takes
 * effect once the caller passes the new `value` or `scope` back in.
 */
@Composable
fun SkillSearchInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    scope: SkillSearchScope,
    onScopeChange: (SkillSearchScope) -> Unit,
    availableScopes: List<SkillSearchScope>,
    icons: SkillIcons,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onInputFocusChanged: (Boolean) -> Unit = {},
    autoFocus: Boolean = false,
    focusRequestKey: Int = 0,
) {
    // May be null; the safe call below then skips showing the keyboard, while the focus request
    // still runs.
    val keyboardController = LocalSoftwareKeyboardController.current
    // A repeated focus request waits a frame before and after focusing, then shows the keyboard.
    LaunchedEffect(autoFocus, focusRequestKey) {
        // The effect restarts only when `autoFocus` or `focusRequestKey` changes. Recomposing with
        // the same pair does not request focus again.
        if (!autoFocus) return@LaunchedEffect
        // With the default key of 0, focus is requested at once with no frame waits and no
        // explicit keyboard call. Bumping the key, for example from 0 to 1 while auto-focus is on,
        // runs the delayed path instead.
        if (focusRequestKey > 0) {
            withFrameNanos {}
        }
        // The effect starts after composition, by which point the text field below has attached
        // this requester through its focusRequester modifier.
        focusRequester.requestFocus()
        if (focusRequestKey > 0) {
            withFrameNanos {}
            keyboardController?.show()
        }
    }
    // Open/closed state of the scope menu. It is kept with remember, so it survives recomposition
    // but is not saved across recreation.
    var scopeMenuExpanded by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier
            .height(44.dp)
            .testTag("skill-search-input"),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SkillSubtleBackground,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The TopStart box anchors the dropdown to the scope selector, so the menu's offset is
            // measured from this selector.
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier
                        .testTag("skill-search-input-scope-selector")
                        .semantics(mergeDescendants = false) {
                            role = Role.Button
                            // The spoken label includes the current scope, so it changes whenever
                            // the caller passes a new `scope`.
                            contentDescription = "切换搜索范围，当前${scope.label}"
                        }
                        .cozeClickable(role = Role.Button) { scopeMenuExpanded = true },
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = scope.label,
                        color = SkillPrimaryText,
                        style = CozeTokens.Typography.base16,
                    )
                    Icon(
                        imageVector = icons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = SkillPrimaryText,
                    )
                }
                // The menu has a fixed width of 114dp and is shifted 12dp left and 10dp down from
                // the anchor. Dismissing it only closes it and leaves the scope unchanged.
                CozeDropdownMenu(
                    expanded = scopeMenuExpanded,
                    onDismissRequest = { scopeMenuExpanded = false },
                    modifier = Modifier
                        .width(114.dp)
                        .background(SkillCardBackground),
                    offset = DpOffset(x = (-12).dp, y = 10.dp),
                ) {
                    // Options appear in list order. An empty `availableScopes` opens a menu with
                    // no rows.
                    availableScopes.forEachIndexed { index, option ->
                        CozeDropdownMenuItem(
                            onClick = {
                                scopeMenuExpanded = false
                                onScopeChange(option)
                            },
                            modifier = Modifier
                                .height(44.dp)
                                .testTag(SkillSearchInputTestTags.scopeOption(option))
                                .semantics(mergeDescendants = false) {
                                    // Each row closes the menu first and then reports its option,
                                    // so the caller receives the choice after the menu is already
                                    // marked closed.
                                    role = Role.Button
                                    // Exactly the row equal to the current scope is marked
                                    // selected. If `scope` is not in the list, no row is marked.
                                    selected = option == scope
                                    contentDescription = "${option.label}技能范围"
                                },
                            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = option.label,
                                    modifier = Modifier.weight(1f),
                                    color = SkillPrimaryText,
                                    style = CozeTokens.Typography.base16,
                                )
                                // The check mark follows the same equality as the selected flag,
                                // so it and the semantics always agree.
                                if (option == scope) {
                                    Icon(
                                        imageVector = CozeIcons.check,
                                        contentDescription = "已选择",
                                        modifier = Modifier.size(20.dp),
                                        tint = SkillPrimaryText,
                                    )
                                }
                            }
                        }
                        // Dividers go only between rows. With three scopes the last index is 2, so
                        // dividers follow rows 0 and 1, giving two in total.
                        if (index < availableScopes.lastIndex) {
                            Divider(
                                color = CozeTokens.Palette.Border.border2,
                                thickness = 0.5.dp,
                            )
                        }
                    }
                }
            }

            // A thin 1×16dp vertical rule separates the scope selector from the text field.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(16.dp)
                    .background(CozeTokens.Palette.Border.border1),
            )

            // The field takes the remaining width and passes edits straight to the caller, so
            // typing only shows once `value` is updated from outside.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .testTag("skill-search-input-text-field")
                    .semantics(mergeDescendants = false) {
                        // The input's accessible name also tracks the current scope label.
                        contentDescription = "搜索${scope.label}技能输入框"
                    }
                    .focusRequester(focusRequester)
                    .onFocusChanged { onInputFocusChanged(it.isFocused) },
                singleLine = true,
                textStyle = CozeTokens.Typography.base16.copy(color = SkillPrimaryText),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                cursorBrush = SolidColor(SkillPrimaryText),
                decorationBox = { innerTextField ->
                    if (value.isBlank()) {
                        // The placeholder shows for any blank value, including whitespace only, so
                        // a field of spaces looks empty.
                        Text(
                            text = placeholder,
                            color = SkillTertiaryText,
                            style = CozeTokens.Typography.base16,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    innerTextField()
                },
            )

            // Uses the same blank test as the placeholder, so the clear button and the placeholder
            // are never shown together.
            if (value.isNotBlank()) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .testTag("skill-search-input-clear")
                        .semantics(mergeDescendants = false) {
                            role = Role.Button
                            contentDescription = "清除搜索内容"
                        }
                        .cozeClickable(role = Role.Button) {
                            // Clearing sends an empty string through the normal change callback
                            // and then asks for focus again, so the field stays focused after
                            // being emptied.
                            onValueChange("")
                            focusRequester.requestFocus()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // An outer 24dp box is the click target, and it draws a smaller 20dp filled
                    // circle inside it.
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(SkillTertiaryText),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The glyph has no description because the clickable parent already
                        // announces the clear action.
                        Icon(
                            imageVector = CozeIcons.x,
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            tint = Color.White,
                        )
                    }
                }
            }
        }
    }
}
