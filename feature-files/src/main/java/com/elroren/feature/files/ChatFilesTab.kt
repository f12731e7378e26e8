/*
 * Pairs each tab's label with the FilesPartition whose files it shows.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilesPartition

enum class ChatFilesTab(
    val label: String,
    val partition: FilesPartition,
) {
    Work("工作文件", FilesPartition.Work),
    Memory("记忆", FilesPartition.Memory),
}
