/*
 * The attachment kinds, each carrying a fixed display label string.
 */
package com.elroren.feature.email

enum class EmailAttachmentType(val label: String) {
    Sheet("表格"),
    Document("文档"),
}
