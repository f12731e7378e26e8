/*
 * Adapts a cropped-avatar callback to the one-argument Kotlin function interface. The constructor
 * captures the uploader, repository, error resolver, reporter, scope, avatar state and the two
 * result callbacks. Each invoke casts its argument to CozeAvatarCropImage, forwards everything to
 * UserAvatarEditKt.onAvatarCropped and returns that call's result.
 */
package com.elroren.feature.auth;

import androidx.compose.runtime.MutableState;

import com.elroren.domain.auth.AuthRepository;
import com.elroren.ui.components.avatar.AvatarTechnicalReporter;
import com.elroren.ui.components.avatar.CozeAvatarCropImage;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AvatarCropResultHandler implements Function1 {
    public final AuthErrorCodeResolver errorCodeResolver;

    public final UserAvatarUploader avatarUploader;

    /**
     * onUploadSuccess and onUploadError are both raw Function1, so swapping them in the
     * constructor or in the forwarded argument list still compiles. Their order must match
     * onAvatarCropped's parameters by hand.
     */
    public final Function1 onUploadSuccess;

    public final AvatarTechnicalReporter technicalReporter;

    public final Function1 onUploadError;

    public final AuthRepository authRepository;

    public final MutableState avatarState;

    public final CoroutineScope scope;

    public AvatarCropResultHandler(UserAvatarUploader avatarUploader, Function1 onUploadSuccess, CoroutineScope scope, AvatarTechnicalReporter technicalReporter, Function1 onUploadError, AuthErrorCodeResolver errorCodeResolver, AuthRepository authRepository, MutableState avatarState) {
        this.avatarUploader = avatarUploader;
        this.onUploadSuccess = onUploadSuccess;
        this.scope = scope;
        this.technicalReporter = technicalReporter;
        this.onUploadError = onUploadError;
        this.errorCodeResolver = errorCodeResolver;
        this.authRepository = authRepository;
        this.avatarState = avatarState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object cropImage) {
        // An argument that is not a CozeAvatarCropImage throws ClassCastException here, before
        // onAvatarCropped runs.
        return UserAvatarEditKt.onAvatarCropped(this.avatarUploader, this.onUploadSuccess, this.scope, this.technicalReporter, this.onUploadError, this.errorCodeResolver, this.authRepository, this.avatarState, (CozeAvatarCropImage) cropImage);
    }
}
