/*
 * Orders drive items newest first by swapping the arguments to compareValues on updated time.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem

class UpdatedAtDescendingComparator : Comparator<DriveItem> {
    override fun compare(left: DriveItem, right: DriveItem): Int {
        return compareValues(right.updatedAtMillis, left.updatedAtMillis)
    }
}
