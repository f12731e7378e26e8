/*
 * Filter options for transfer lists, each carrying its Chinese display label.
 */
package com.elroren.feature.files

enum class TransferFilter(val label: String) {
    All("全部"),
    Completed("已完成"),
    Processing("进行中"),
    Failed("失败"),
    Paused("暂停"),
}
