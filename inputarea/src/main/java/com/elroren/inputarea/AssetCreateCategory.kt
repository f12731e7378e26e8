/*
 * Enumerates five categories that carry only a Chinese display label.
 */
package com.elroren.inputarea

enum class AssetCreateCategory(val label: String) {
    Character("角色"),
    Prop("物品"),
    Scene("场景"),
    Image("图片"),
    Video("视频"),
}
