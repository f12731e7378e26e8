/*
 * Decides whether an A2UI component is shown and disabled for a set of viewer roles, using the
 * component's "visibility" object keyed by each role's wire name. Roles are built from wire
 * strings or from project ownership. A Compose local carries them down the UI tree.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatA2uiVisibilityRoles: ProvidableCompositionLocal<Set<ChatA2uiVisibilityRole>> =
    staticCompositionLocalOf<Set<ChatA2uiVisibilityRole>> { emptySet() }
val LocalChatA2uiVisibilityDisabled: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

@Composable
fun ChatA2uiVisibilityRolesProvider(
    roles: Set<ChatA2uiVisibilityRole>,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalChatA2uiVisibilityRoles provides roles,
        content = content,
    )
}

fun chatA2uiComponentVisibility(
    component: SimpleJsonValue.ObjectValue,
    roles: Set<ChatA2uiVisibilityRole>,
): ChatA2uiVisibilityResult {
    val visibility = component.objectValue("visibility")
    var visible = true
    var disabled = false
    // With an empty role set the result stays visible and enabled.
    roles.forEach { role ->
        val rule = visibility?.objectValue(role.wireName)
        // Only an explicit false from some role hides; a missing rule leaves it visible.
        if (rule?.a2uiStrictBooleanValue("show") == false) {
            visible = false
        }
        // Without a "disable" value the role default applies, so SharePage with no rule is
        // disabled while Owner is not; one disabling role suffices.
        if (rule?.a2uiStrictBooleanValue("disable") ?: role.defaultDisabled) {
            disabled = true
        }
    }
    return ChatA2uiVisibilityResult(
        visible = visible,
        disabled = disabled,
    )
}

fun chatA2uiVisibilityRole(value: String): ChatA2uiVisibilityRole? {
    return ChatA2uiVisibilityRole.entries.firstOrNull { it.wireName == value }
}

fun chatA2uiVisibilityRoles(values: Iterable<String>): Set<ChatA2uiVisibilityRole> {
    // Unknown strings are dropped and duplicates collapse, keeping first-seen order.
    return values.mapNotNullTo(linkedSetOf(), ::chatA2uiVisibilityRole)
}

fun chatA2uiConversationVisibilityRoles(isProjectOwner: Boolean): Set<ChatA2uiVisibilityRole> {
    return setOf(
        if (isProjectOwner) {
            ChatA2uiVisibilityRole.Owner
        } else {
            ChatA2uiVisibilityRole.Collaborator
        },
    )
}
