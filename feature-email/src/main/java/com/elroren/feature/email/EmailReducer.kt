/*
 * A pure reducer for the email screen. It turns a user intent or an async result into an
 * EmailTransition that holds the next EmailUiState, commands to run, and one-off effects. Intents
 * mark parts of home as loading and emit LoadMetadata, LoadMessages, LoadContacts, LoadSuffix or
 * CreateAddress commands, and the matching actions later write results or errors back. Metadata
 * comes first because every message and contact load needs the page's clawId. The guards return
 * the state unchanged, with no command, when that id, a cursor or a required input is missing.
 */
package com.elroren.feature.email

internal object EmailReducer {
    /**
     * initialClawId is used only while no page is loaded, so the first LoadMetadata can still name
     * a claw.
     */
    fun reduceIntent(
        state: EmailUiState,
        intent: EmailIntent,
        initialClawId: String?,
    ): EmailTransition = when (intent) {
        EmailIntent.LoadMetadata -> EmailTransition(
            state = state.copy(
                home = state.home.beginPageRefresh(),
            ),
            commands = listOf(
                EmailCommand.LoadMetadata(state.home.page?.clawId ?: initialClawId),
            ),
        )

        // Received, Sent and Contacts are each marked refreshing and get one first-page command,
        // while Suffix is left alone.
        EmailIntent.RefreshAllSources -> {
            val clawId = state.home.page?.clawId
            if (clawId.isNullOrBlank()) {
                EmailTransition(state)
            } else {
                val nextState = EmailPageSource.entries
                    .filter { it != EmailPageSource.Suffix }
                    .fold(state) { current, source -> current.copy(home = current.home.beginSourceRefresh(source)) }
                EmailTransition(nextState, sourceCommands(clawId))
            }
        }

        is EmailIntent.RefreshSource -> {
            val clawId = state.home.page?.clawId
            // Suffix needs no clawId, so it passes even before metadata loads, and its command
            // carries no id, so the orEmpty value is never used for it.
            if (intent.source != EmailPageSource.Suffix && clawId.isNullOrBlank()) {
                EmailTransition(state)
            } else {
                EmailTransition(
                    state = state.copy(home = state.home.beginSourceRefresh(intent.source)),
                    commands = listOf(sourceCommand(intent.source, clawId.orEmpty(), cursor = null)),
                )
            }
        }

        // Loads the next page of the active tab's source only when clawId and cursor are present
        // and paging says more exists. Example: on Sent with clawId c1 and nextCursor abc, the
        // source moves to load-more and LoadMessages(c1, Sent, abc) is emitted.
        EmailIntent.LoadMore -> {
            val source = state.activeTab.source
            val clawId = state.home.page?.clawId
            val cursor = state.home.paging(source).nextCursor
            if (clawId.isNullOrBlank() || cursor.isNullOrBlank() || !state.home.paging(source).canLoadMore) {
                EmailTransition(state)
            } else {
                EmailTransition(
                    state = state.copy(home = state.home.beginSourceLoadMore(source)),
                    commands = listOf(sourceCommand(source, clawId, cursor)),
                )
            }
        }

        is EmailIntent.SelectTab -> EmailTransition(
            state.copy(activeTab = intent.tab, searchQuery = ""),
        )

        is EmailIntent.UpdateSearchQuery -> EmailTransition(
            state.copy(searchQuery = intent.query),
        )

        // Returns to Receive and clears the query, as a tab change through SelectTab does.
        EmailIntent.ResetToInbox -> EmailTransition(
            state.copy(activeTab = EmailTab.Receive, searchQuery = ""),
        )

        is EmailIntent.CreateAddress -> {
            val clawId = state.home.page?.clawId
            // creatingAddress blocks a second submit while a request is in flight, and the result
            // actions below reset it.
            if (state.creatingAddress || clawId.isNullOrBlank() || intent.localPart.isBlank()) {
                EmailTransition(state)
            } else {
                EmailTransition(
                    state = state.copy(creatingAddress = true, createAddressError = null),
                    commands = listOf(EmailCommand.CreateAddress(clawId, intent.localPart)),
                )
            }
        }

        EmailIntent.ClearCreateAddressError -> EmailTransition(
            state.copy(createAddressError = null),
        )
    }

    fun reduceAction(
        state: EmailUiState,
        action: EmailAction,
    ): EmailTransition = when (action) {
        is EmailAction.MetadataLoaded -> {
            val nextState = state.copy(home = state.home.pageLoaded(action.page))
            // With no address yet, only the suffix is fetched. With an address, the three sources
            // are refreshed as RefreshAllSources does, using the clawId of the page that was just
            // loaded.
            if (action.page.address.isNullOrBlank()) {
                EmailTransition(
                    state = nextState.copy(home = nextState.home.beginSourceRefresh(EmailPageSource.Suffix)),
                    commands = listOf(EmailCommand.LoadSuffix),
                )
            } else {
                val refreshedState = EmailPageSource.entries
                    .filter { it != EmailPageSource.Suffix }
                    .fold(nextState) { current, source -> current.copy(home = current.home.beginSourceRefresh(source)) }
                EmailTransition(refreshedState, sourceCommands(action.page.clawId))
            }
        }

        is EmailAction.MetadataLoadFailed -> EmailTransition(
            state.copy(home = state.home.pageFailed(action.error)),
        )

        is EmailAction.SuffixLoaded -> EmailTransition(
            state.copy(home = state.home.copy(suffix = state.home.suffix.loaded(action.suffix))),
        )

        is EmailAction.MessagePageLoaded -> EmailTransition(
            state.copy(
                home = if (action.requestedCursor == null) {
                    // A null requestedCursor means a first page, which replaces the list; a cursor
                    // means the page is appended after it.
                    state.home.sourceLoaded(action.source, action.page)
                } else {
                    state.home.sourcePageAppended(action.source, action.page, action.requestedCursor)
                },
            ),
        )

        is EmailAction.ContactsPageLoaded -> EmailTransition(
            state.copy(
                home = if (action.requestedCursor == null) {
                    state.home.contactsLoaded(action.page)
                } else {
                    state.home.contactsPageAppended(action.page, action.requestedCursor)
                },
            ),
        )

        is EmailAction.SourceLoadFailed -> EmailTransition(
            state = state.copy(
                home = if (action.requestedCursor == null) {
                    // A failed first page is shown only through the source's state. A failed
                    // load-more also shows a toast, with a fixed text when the error has no
                    // message.
                    state.home.sourceFailed(action.source, action.error)
                } else {
                    state.home.sourcePageLoadFailed(action.source, action.error, action.requestedCursor)
                },
            ),
            effects = if (action.requestedCursor == null) {
                emptyList()
            } else {
                listOf(EmailEffect.ShowMessage(action.error.message ?: "加载更多失败"))
            },
        )

        // The reload and the tracking effect use the clawId of the page held before the reload.
        // The page is marked refreshing so that the new address arrives with the metadata.
        EmailAction.AddressCreated -> EmailTransition(
            state = state.copy(
                home = state.home.beginPageRefresh(),
                creatingAddress = false,
                createAddressError = null,
            ),
            commands = listOf(EmailCommand.LoadMetadata(state.home.page?.clawId)),
            effects = listOf(
                EmailEffect.ShowMessage("创建邮箱成功"),
                EmailEffect.AddressCreatedTracking(state.home.page?.clawId.orEmpty()),
            ),
        )

        is EmailAction.AddressCreationFailed -> {
            // Only one exact server message is kept as createAddressError for inline display, and
            // it gets no toast. Any other message is shown as a toast, with a fallback when the
            // message is blank.
            val message = action.error.message.orEmpty()
            EmailTransition(
                state = state.copy(
                    creatingAddress = false,
                    createAddressError = message.takeIf { it == "此邮箱已被注册" },
                ),
                effects = if (message == "此邮箱已被注册") {
                    emptyList()
                } else {
                    listOf(EmailEffect.ShowMessage("创建邮箱失败: ${message.ifBlank { "未知错误" }}"))
                },
            )
        }
    }

    private fun sourceCommands(clawId: String): List<EmailCommand> = listOf(
        sourceCommand(EmailPageSource.Received, clawId, cursor = null),
        sourceCommand(EmailPageSource.Sent, clawId, cursor = null),
        sourceCommand(EmailPageSource.Contacts, clawId, cursor = null),
    )

    /**
     * Received and Sent share LoadMessages, and the Suffix command ignores clawId and cursor.
     */
    private fun sourceCommand(
        source: EmailPageSource,
        clawId: String,
        cursor: String?,
    ): EmailCommand = when (source) {
        EmailPageSource.Received,
        EmailPageSource.Sent -> EmailCommand.LoadMessages(clawId, source, cursor)

        EmailPageSource.Contacts -> EmailCommand.LoadContacts(clawId, cursor)
        EmailPageSource.Suffix -> EmailCommand.LoadSuffix
    }
}
