/*
 * Holds a boolean flag, two navigation bridges and two callbacks. Each time it is invoked with no
 * arguments, it passes them to configureNavigationBridges and returns that call's result. Nothing
 * is recomputed between calls, so the flag keeps the value it had at construction.
 */
package com.elroren.launcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

    public final class RuntimeAppNavigationLambda implements Function0 {
        /**
         * Values are stored by position: externalLongTaskIsActive becomes isOfflineMode,
         * enterBackgroundState fileTransferBridge, showWebInputToolbar onFileAction,
         * shouldShowDegradeBanner listeningBridge, and onInputSendButtonReleased onDone.
         */
        public RuntimeAppNavigationLambda(boolean externalLongTaskIsActive, FileTransferNavigationBridge enterBackgroundState, Function1 showWebInputToolbar, CozeProductionListeningNavigationBridge shouldShowDegradeBanner, Function0 onInputSendButtonReleased) {
            this.isOfflineMode = externalLongTaskIsActive;
            this.fileTransferBridge = enterBackgroundState;
            this.onFileAction = showWebInputToolbar;
            this.listeningBridge = shouldShowDegradeBanner;
            this.onDone = onInputSendButtonReleased;
        }

        public final boolean isOfflineMode;
        public final FileTransferNavigationBridge fileTransferBridge;
        public final Function1 onFileAction;
        public final CozeProductionListeningNavigationBridge listeningBridge;
        public final Function0 onDone;

        @Override
        public final Object invoke() {
            return CozeProductionRuntimeAppKt$CozeProductionRuntimeApp$11$3$1$14.configureNavigationBridges(this.isOfflineMode, this.fileTransferBridge, this.onFileAction, this.listeningBridge, this.onDone);
        }
    }
