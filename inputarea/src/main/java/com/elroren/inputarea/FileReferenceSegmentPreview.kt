package com.elroren.inputarea

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

// Renders nothing unless the segment carries file reference data.
@Composable
internal fun FileReferenceSegmentPreview(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    val s = segment.data as? FileReferenceSegmentData ?: return
    // Long file names are shortened first, and every file reference shows the same icon.
    InputReferenceSegment(
        label = s.name.ellipsizeFileReferenceName(),
        icon = CozeIcons.SquareMousePointer,
    )
}
