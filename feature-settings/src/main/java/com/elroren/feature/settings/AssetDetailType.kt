/*
 * Pairs each asset detail kind with a route string and a display label; fromRoute checks entries
 * in declaration order.
 */
package com.elroren.feature.settings

enum class AssetDetailType(
    val route: String,
    val label: String,
) {
    /**
     * Routes are compared exactly and case-sensitively, so each must stay unique or later
     * duplicates become unreachable.
     */
    Character(route = "character", label = "角色"),
    Prop(route = "prop", label = "物品"),
    Scene(route = "scene", label = "场景"),
    Image(route = "image", label = "图片"),
    Video(route = "video", label = "视频"),
    Audio(route = "audio", label = "音频"),
    Document(route = "document", label = "文档"),
    ;

    companion object {
        // 未知路由回退为场景
        fun fromRoute(route: String): AssetDetailType =
            entries.firstOrNull { it.route == route } ?: Scene
    }
}
