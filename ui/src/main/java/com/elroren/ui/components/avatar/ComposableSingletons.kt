package com.elroren.ui.components.avatar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Each lambda lives in a val of an object, so every read returns the same instance, and slot
 * content passed from here keeps one reference across recompositions. The nested names end in
 * Lambdas: the Compose compiler's own ComposableSingletons$<File>Kt classes take the plain ones.
 */
object ComposableSingletons {
    
    object CozeAvatarCropKtLambdas {
        internal val firstCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "取消")
        }
        
        internal val saveLabel: @Composable RowScope.() -> Unit = {
            Text(text = "保存")
        }
        
        internal val secondCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "取消")
        }
        
        internal val exitLabel: @Composable RowScope.() -> Unit = {
            Text(text = "退出")
        }
    }
    
    object CozeAvatarImageKtLambdas {
        /**
         * Passes each layer unchanged to DefaultCozeAvatarImageLayer, so every layer gets the
         * default rendering.
         */
        internal val defaultLayerContent: @Composable (CozeAvatarImageLayer) -> Unit = {
            DefaultCozeAvatarImageLayer(it)
        }
        
        /**
         * Empty content: the box slot draws nothing.
         */
        internal val firstEmptyBoxContent: @Composable BoxScope.() -> Unit = {
        }
        
        internal val secondEmptyBoxContent: @Composable BoxScope.() -> Unit = {
        }
    }
    
    object CozeAvatarPreviewKtLambdas {
        /**
         * The content description is what screen readers announce for this icon.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                tint = CozeTokens.Palette.Base.primaryForeground
            )
        }
    }
    
    object CozeImageKt {
        internal val firstEmptyBoxContent: @Composable BoxScope.() -> Unit = {
        }
        
        internal val secondEmptyBoxContent: @Composable BoxScope.() -> Unit = {
        }
        
        internal val thirdEmptyBoxContent: @Composable BoxScope.() -> Unit = {
        }
    }
}
