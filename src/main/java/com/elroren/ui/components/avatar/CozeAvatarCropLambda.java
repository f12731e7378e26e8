/*
 * Stores the image, shape choice, three callbacks, reporter and two flag words of an avatar-crop
 * call. invoke forwards them to CozeAvatarCropKt.recomposeCozeAvatarCropOverlay along with the
 * Composer and changed value it receives. The stored values never change, so repeated invocations
 * differ only in those two arguments.
 */
package com.elroren.ui.components.avatar;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CozeAvatarCropLambda implements Function2 {

    public final CozeAvatarCropImage cropImage;
    public final boolean isCircular;
    public final Function0 onConfirm;
    public final Function1 onSuccess;
    public final Function1 onError;
    public final AvatarTechnicalReporter reporter;
    public final int changedFlags;
    public final int changedFlags2;


    public CozeAvatarCropLambda(CozeAvatarCropImage cropImage, boolean isCircular, Function0 onConfirm, Function1 onSuccess, Function1 onError, AvatarTechnicalReporter reporter, int changedFlags, int changedFlags2) {
        this.cropImage = cropImage;
        this.isCircular = isCircular;
        this.onConfirm = onConfirm;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.reporter = reporter;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        return CozeAvatarCropKt.recomposeCozeAvatarCropOverlay(
                this.cropImage,
                this.isCircular,
                this.onConfirm,
                this.onSuccess,
                this.onError,
                this.reporter,
                changedFlags,
                changedFlags2,
                (Composer) composer,
                (Integer) changed);
    }
}
