/*
 * Lists asset categories, each pairing a lowercase string value with a Chinese display label.
 */
package com.elroren.inputarea

enum class AssetCategory(val value: String, val label: String) {
    All("all", "全部"),
    Character("character", "角色"),
    Scene("scene", "场景"),
    Prop("prop", "物品"),
    Image("image", "图片"),
    Audio("audio", "音频"),
    Video("video", "视频"),
    Document("document", "文档"),
    Other("other", "其他"),
}
