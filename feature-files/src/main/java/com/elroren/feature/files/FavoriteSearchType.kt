/*
 * Defines four fixed search categories, each paired with its display title text.
 */
package com.elroren.feature.files

enum class FavoriteSearchType(val title: String) {
    All("全部"),
    Document("文档"),
    Image("图片"),
    Podcast("播客")
}
