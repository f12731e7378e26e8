/*
 * Bundles the arguments for the agent avatar crop dialog into a Kotlin Function2 that takes a
 * Composer and an Integer. The constructor stores the edit state, the enabled flag, three
 * callbacks, the reporter, the size and the style index. Each invoke forwards them unchanged,
 * together with the Composer and the Integer, to
 * AgentAvatarEditOverlayKt.showAgentAvatarCropDialog and returns its result.
 */
package com.elroren.feature.agent;

import androidx.compose.runtime.Composer;

import com.elroren.ui.components.avatar.AvatarTechnicalReporter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AgentAvatarEditComposable implements Function2 {
        public final boolean enabled;
        public final AgentAvatarEditState editState;
        public final Function1 onAvatarSelected;
        public final Function0 onDismiss;
        public final Function1 onUploadResult;
        public final int sizeDp;
        public final AvatarTechnicalReporter reporter;
        public final int styleIndex;

        /**
         * Parameter order differs from the field declaration order; invoke passes the values in
         * this constructor order.
         */
        public AgentAvatarEditComposable(AgentAvatarEditState editState, boolean enabled, Function1 onAvatarSelected, Function0 onDismiss, Function1 onUploadResult, AvatarTechnicalReporter reporter, int sizeDp, int styleIndex) {
            this.editState = editState;
            this.enabled = enabled;
            this.onAvatarSelected = onAvatarSelected;
            this.onDismiss = onDismiss;
            this.onUploadResult = onUploadResult;
            this.reporter = reporter;
            this.sizeDp = sizeDp;
            this.styleIndex = styleIndex;
        }

        @Override
        public final Object invoke(Object composer, Object i) {
            return AgentAvatarEditOverlayKt.showAgentAvatarCropDialog(
                this.editState,
                this.enabled,
                this.onAvatarSelected,
                this.onDismiss,
                this.onUploadResult,
                this.reporter,
                this.sizeDp,
                this.styleIndex,
                (Composer) composer,
                (Integer) i
            );
        }
    }
