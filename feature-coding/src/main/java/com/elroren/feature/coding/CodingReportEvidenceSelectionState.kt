package com.elroren.feature.coding

data class CodingReportEvidenceSelectionState(
    val selectedIds: List<String> = emptyList(),
) {
    /**
     * Deselecting drops the id; selecting a duplicate or a 21st id is ignored, capping the list at
     * 20.
     */
    fun toggle(messageId: String, selected: Boolean): CodingReportEvidenceSelectionState {
        val id = messageId.trim()
        if (id.isEmpty()) return this
        return if (selected.not()) {
            copy(selectedIds = selectedIds.filterNot { it == id })
        } else if (id in selectedIds || selectedIds.size >= 20) {
            this
        } else {
            copy(selectedIds = selectedIds + id)
        }
    }

    /** Takes the ids a row reports as the whole selection, under the same rules as [from]. */
    fun syncSelection(messageIds: List<String>): CodingReportEvidenceSelectionState = from(messageIds)

    /** A report needs at least one message and at most 20. */
    fun isValid(): Boolean = selectedIds.isNotEmpty() && selectedIds.size <= 20

    companion object {
        /**
         * Trims, drops blanks and repeats, keeps the first 20 in input order.
         */
        fun from(messageIds: List<String>): CodingReportEvidenceSelectionState {
            val ids = messageIds
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .take(20)
            return CodingReportEvidenceSelectionState(selectedIds = ids)
        }
    }
}
