/*
 * Re-exports the A2UI action helpers at the chat package level, plus a composition local that
 * carries the action handlers. Every function here except a2uiBooleanOrNull passes its arguments
 * unchanged to the function of the same name in com.elroren.feature.chat.a2ui.action and returns
 * that result as is. Most extractors take a component JSON object and an optional data model,
 * defaulting to null, and return a typed action, a string, or null. chatA2uiUpgradeClientAction,
 * chatA2uiOpenProjectBriefPanelAction and chatA2uiOpenPointsModalAction take only the component.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Because this is a static local, reads are not tracked individually, so supplying a different
 * handlers object recomposes the whole subtree under the provider. When no provider is present,
 * the value comes from ChatA2uiActionHandlers() with its default arguments.
 */
val LocalChatA2uiActionHandlers = staticCompositionLocalOf { ChatA2uiActionHandlers() }

fun chatA2uiCopyTextAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = com.elroren.feature.chat.a2ui.action.chatA2uiCopyTextAction(component, dataModel)

fun chatA2uiInputQueryAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiInputQueryAction? = com.elroren.feature.chat.a2ui.action.chatA2uiInputQueryAction(component, dataModel)

fun chatA2uiSendCozeMessageAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = com.elroren.feature.chat.a2ui.action.chatA2uiSendCozeMessageAction(component, dataModel)

fun chatA2uiGotoProjectAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiGotoProjectAction? = com.elroren.feature.chat.a2ui.action.chatA2uiGotoProjectAction(component, dataModel)

fun chatA2uiCreateAndGotoProjectAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiCreateAndGotoProjectAction? = com.elroren.feature.chat.a2ui.action.chatA2uiCreateAndGotoProjectAction(component, dataModel)

fun chatA2uiOpenScheduleDetailAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenScheduleDetailAction(component, dataModel)

/**
 * Unlike its neighbours, this returns a plain Boolean rather than a nullable action, so callers
 * get a yes-or-no answer.
 */
fun chatA2uiUpgradeClientAction(component: SimpleJsonValue.ObjectValue): Boolean =
    com.elroren.feature.chat.a2ui.action.chatA2uiUpgradeClientAction(component)

fun chatA2uiOpenUrlAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenUrlAction(component, dataModel)

fun chatA2uiOpenFileAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOpenFileAction? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenFileAction(component, dataModel)

fun chatA2uiOpenPluginPanelAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOpenPluginPanelAction? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenPluginPanelAction(component, dataModel)

fun chatA2uiOpenAddDeviceDialogAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOpenAddDeviceDialogAction? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenAddDeviceDialogAction(component, dataModel)

fun chatA2uiOpenProjectBriefPanelAction(component: SimpleJsonValue.ObjectValue): ChatA2uiOpenProjectBriefPanelAction? =
    com.elroren.feature.chat.a2ui.action.chatA2uiOpenProjectBriefPanelAction(component)

fun chatA2uiOpenMeetingSummaryPanelAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOpenMeetingSummaryPanelAction? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenMeetingSummaryPanelAction(component, dataModel)

fun chatA2uiOpenPointsModalAction(component: SimpleJsonValue.ObjectValue): ChatA2uiOpenPointsModalAction? =
    com.elroren.feature.chat.a2ui.action.chatA2uiOpenPointsModalAction(component)

fun chatA2uiOpenUpgradeDialogAction(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOpenUpgradeDialogAction? = com.elroren.feature.chat.a2ui.action.chatA2uiOpenUpgradeDialogAction(component, dataModel)

/**
 * Takes both the raw argument text and an already-parsed string map, and forwards them with the
 * function name to build a component object or null.
 */
fun chatA2uiFunctionCallComponent(
    name: String,
    rawArgs: String?,
    args: Map<String, String>,
): SimpleJsonValue.ObjectValue? = com.elroren.feature.chat.a2ui.action.chatA2uiFunctionCallComponent(name, rawArgs, args)

/**
 * The timestamp default is evaluated on every call, so two calls without an explicit value get
 * different times; pass timestampMillis to get repeatable results.
 */
fun chatA2uiEventAction(
    component: SimpleJsonValue.ObjectValue,
    surfaceId: String,
    dataModel: SimpleJsonValue?,
    timestampMillis: Long = currentChatTimeMillis(),
): ChatA2uiEventAction? = com.elroren.feature.chat.a2ui.action.chatA2uiEventAction(component, surfaceId, dataModel, timestampMillis)

fun chatA2uiHasEventAction(component: SimpleJsonValue.ObjectValue): Boolean =
    com.elroren.feature.chat.a2ui.action.chatA2uiHasEventAction(component)

fun chatA2uiHttpUrl(value: String): String? = com.elroren.feature.chat.a2ui.action.chatA2uiHttpUrl(value)

fun chatA2uiResolveDynamicValue(
    value: SimpleJsonValue,
    dataModel: SimpleJsonValue?,
): SimpleJsonValue = com.elroren.feature.chat.a2ui.action.chatA2uiResolveDynamicValue(value, dataModel)

/**
 * Accepts a JSON boolean directly, and a string only when it is exactly "true" or "false", because
 * toBooleanStrictOrNull is case-sensitive. For example, "true" gives true, while "True", "1" or a
 * number gives null.
 */
fun SimpleJsonValue.a2uiBooleanOrNull(): Boolean? =
    when (this) {
        is SimpleJsonValue.BooleanValue -> value
        is SimpleJsonValue.StringValue -> value.toBooleanStrictOrNull()
        else -> null
    }

fun chatA2uiIsoTimestamp(epochMillis: Long): String =
    com.elroren.feature.chat.a2ui.action.chatA2uiIsoTimestamp(epochMillis)
