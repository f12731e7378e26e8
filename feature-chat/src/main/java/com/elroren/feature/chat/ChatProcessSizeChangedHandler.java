package com.elroren.feature.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Size-change callback of the process float (ChatProcessDialogBoxContent). Bounds, coordinates and
 * the edge padding are fixed when it is built, while the four state holders (side, transform, size,
 * expanded) are read through their references at call time.
 */
public final class ChatProcessSizeChangedHandler implements Function1<IntSize, Unit> {
    public final ChatProcessFloatBounds bounds;
    public final ChatProcessFloatCoord coord;
    /**
     * The edge padding in pixels is copied as a primitive float, so a later density change is only
     * picked up by a newly built handler.
     */
    public final float edgePadding;
    public final MutableState isOpenState;
    public final MutableState offsetState;
    public final MutableState positionState;
    public final MutableState sizeState;

    public ChatProcessSizeChangedHandler(ChatProcessFloatBounds bounds, ChatProcessFloatCoord coord, float edgePadding, MutableState positionState, MutableState offsetState, MutableState sizeState, MutableState isOpenState) {
        this.bounds = bounds;
        this.coord = coord;
        this.edgePadding = edgePadding;
        this.positionState = positionState;
        this.offsetState = offsetState;
        this.sizeState = sizeState;
        this.isOpenState = isOpenState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(IntSize size) {
        ChatProcessDialogBoxContent.handleSizeChanged(this.bounds, this.coord, this.edgePadding, this.sizeState, this.isOpenState, this.positionState, this.offsetState, size);
        return Unit.INSTANCE;
    }
}
