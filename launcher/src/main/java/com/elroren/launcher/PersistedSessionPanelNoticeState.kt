/*
 * Turns panel notice state into a JSON string and back. encode writes the plugin change revisions
 * and, for each scope, its unread targets and handled revisions. decode reads the same keys back:
 * "pluginChanges", "scopes", "unread", "handledPluginChanges", "panelKey" and "pluginId". Renaming
 * a key on one side only leaves stored state unreadable.
 */
package com.elroren.launcher

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal data class PersistedSessionPanelNoticeState(
    val pluginChanges: Map<String, Long> = emptyMap(),
    val scopes: Map<String, PersistedSessionPanelNoticeScope> = emptyMap(),
) {
    fun encode(): String =
        buildJsonObject {
            put("pluginChanges", pluginChanges.toRevisionJson())
            put(
                "scopes",
                buildJsonObject {
                    // Each scope key becomes a field name of the "scopes" object.
                    scopes.forEach { (scopeKey, scope) ->
                        put(
                            scopeKey,
                            buildJsonObject {
                                put(
                                    "unread",
                                    buildJsonArray {
                                        // Unread targets keep their list order as array order.
                                        scope.unread.forEach { target ->
                                            add(
                                                buildJsonObject {
                                                    put("panelKey", target.panelKey)
                                                    put("pluginId", target.pluginId)
                                                },
                                            )
                                        }
                                    },
                                )
                                put("handledPluginChanges", scope.handledPluginChanges.toRevisionJson())
                            },
                        )
                    }
                },
            )
        }.toString()

    companion object {
        fun decode(value: String): PersistedSessionPanelNoticeState {
            // Throws if the text is not JSON or its root is not an object.
            val root = Json.parseToJsonElement(value).jsonObject
            return PersistedSessionPanelNoticeState(
                pluginChanges = root["pluginChanges"]?.jsonObject.toRevisionMap(),
                scopes =
                    root["scopes"]
                        ?.jsonObject
                        ?.mapValues { (_, scopeElement) ->
                            val scope = scopeElement.jsonObject
                            // A missing "unread" or "handledPluginChanges" key passes null to the
                            // helper rather than failing here.
                            PersistedSessionPanelNoticeScope(
                                unread = scope["unread"]?.jsonArray.toNoticeTargets(),
                                handledPluginChanges =
                                    scope["handledPluginChanges"]
                                        ?.jsonObject
                                        .toRevisionMap(),
                            )
                        }.orEmpty(),
            )
        }
    }
}
