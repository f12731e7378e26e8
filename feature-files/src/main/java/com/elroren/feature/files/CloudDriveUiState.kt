/*
 * Holds the immutable state of a cloud-drive browsing screen: a stack of visited locations, the
 * loaded items, search keyword, loading and error flags, the paging offset for the flat view, and
 * multi-select state. The getters derive the rest from these fields. They give the current
 * location, the root check, whether the flat view applies, and the selected items resolved from
 * their ids.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveOverview
import com.elroren.domain.file.FileBrowseMode

data class CloudDriveUiState(
    val locationStack: List<DriveLocation> = listOf(DriveLocation.Root),
    val overview: DriveOverview? = null,
    val items: List<DriveItem> = emptyList(),
    val keyword: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val loadError: Throwable? = null,
    val requestId: Long? = null,
    /** 浏览模式（树状 / 平铺）。 */
    val browseMode: FileBrowseMode = FileBrowseMode.Tree,
    /**
     * 是否已 hydrate 持久化的 [FileBrowseMode]；为 false 时不进入平铺视图。
     */
    val browseModeHydrated: Boolean = true,
    /**
     * 当前目录下一页的分页 offset，非空表示仍有下一页可加载。
     */
    val flatNextOffset: Int? = null,
    val loadingMore: Boolean = false,
    val loadMoreError: String? = null,
    /** 批量多选模式。 */
    val selectionMode: Boolean = false,
    /** 多选已选的条目 ID 集合，仅 [selectionMode] 下有意义。 */
    val selectedItemIds: Set<String> = emptySet(),
    val overlay: CloudDriveOverlay? = null,
    val operation: CloudDriveOperation? = null,
) {
    /**
     * Takes the top of the stack and falls back to Root when the stack is empty, so callers always
     * get a location.
     */
    val location: DriveLocation get() = locationStack.lastOrNull() ?: DriveLocation.Root
    /**
     * True only when the stack holds exactly one entry; unlike flatMode, this does not look at
     * that entry's kind.
     */
    val isRoot: Boolean get() = locationStack.size == 1
    /**
     * 当前是否呈现平铺视图：需已 hydrate、浏览模式为 Flat，且不在根目录。
     */
    val flatMode: Boolean get() = browseModeHydrated && browseMode == FileBrowseMode.Flat && location.kind != DriveLocationKind.Root
    /**
     * 排列模式开关可见性：根目录下隐藏，非根目录可见。
     */
    val browseModeToggleVisible: Boolean get() = location.kind != DriveLocationKind.Root
    /**
     * Keeps the order of items and drops selected ids that are no longer in items, so the result
     * may be shorter than selectedItemIds.
     */
    val selectedItems: List<DriveItem>
        get() = items.filter { it.id in selectedItemIds }
}
