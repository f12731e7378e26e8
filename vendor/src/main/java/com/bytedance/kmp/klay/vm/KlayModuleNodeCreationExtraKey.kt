/*
 * Declares the creation-extras key that passes the target module node to view-model factories.
 */
package com.bytedance.kmp.klay.vm

import androidx.lifecycle.viewmodel.CreationExtras

import com.bytedance.kmp.klay.ui.KlayModuleNode

internal object KlayModuleNodeCreationExtraKey : CreationExtras.Key<KlayModuleNode>
