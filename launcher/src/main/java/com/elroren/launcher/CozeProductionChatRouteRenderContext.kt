/*
 * Bundles repositories, runtime, feature flags, current-user details, share and purchase
 * controllers, and navigation callbacks into one immutable value handed to chat route rendering.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The generated equals compares the function-typed fields by reference, so two contexts built with
 * fresh lambdas are unequal even when every other field matches; libraBindings and
 * globalUnreadBadgeText are the only nullable fields.
 */
internal data class CozeProductionChatRouteRenderContext(
  val repositories: CozeProductionRepositories,
  val runtime: CozeRuntimeDepend,
  val featureFlags: CozeFeatureFlagProvider,
  val pluginRuntimeLocalDevelopmentBuildEnabled: Boolean,
  val libraBindings: CozeLibraBindings?,
  val featureAccessState: ChatFeatureAccessState,
  val storageExpansionController: StorageExpansionPurchaseHostController,
  val shareContract: ChatShareContract,
  val routeResultBroker: CozeProductionRouteResultBroker,
  val globalUnreadBadgeText: String?,
  val onGlobalUnreadRefresh: () -> Unit,
  val currentUserId: String,
  val currentUserName: String,
  val currentUserAvatarUrl: String,
  val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
  val navigate: (String) -> Unit,
  val onOpenDownloadTransferPanel: () -> Unit,
  val onBack: () -> Unit,
)
