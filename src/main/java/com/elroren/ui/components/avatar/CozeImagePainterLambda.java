/*
 * Keeps a state-change callback, a fallback callback, the image request, a transformation list and
 * a load-event dispatcher. It passes them, together with two integers from each call, to
 * CozeImagePainterKt.onLoadSucceeded. Unlike the composable wrappers beside it, this class takes
 * no Composer.
 */
package com.elroren.ui.components.avatar;

import com.elroren.ui.image.CozeImageLoadEventDispatcher;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CozeImagePainterLambda implements Function2 {

    public final Function1 onStateChange;
    public final Function0 onFallback;
    public final CozeImagePainterRequest request;
    public final List transformations;
    public final CozeImageLoadEventDispatcher loadEventDispatcher;


    public CozeImagePainterLambda(Function1 onStateChange, Function0 onFallback, CozeImagePainterRequest request, List transformations, CozeImageLoadEventDispatcher loadEventDispatcher) {
        this.onStateChange = onStateChange;
        this.onFallback = onFallback;
        this.request = request;
        this.transformations = transformations;
        this.loadEventDispatcher = loadEventDispatcher;
    }


    @Override
    public final Object invoke(Object firstValue, Object secondValue) {
        return CozeImagePainterKt.onLoadSucceeded(
                this.onStateChange,
                this.onFallback,
                this.request,
                this.transformations,
                this.loadEventDispatcher,
                (Integer) firstValue,
                (Integer) secondValue);
    }
}
