/*
 * Turns each EmailCommand into one EmailRepository call and folds the returned Result into a
 * single EmailAction, so both success and failure come back as values instead of being thrown. The
 * message, contact and suffix loads report failure through SourceLoadFailed, which is tagged with
 * its page source and the cursor that was requested. Metadata loading and address creation have
 * failure actions of their own.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailRepository

/**
 * Holds no state besides the repository, so each act call depends only on its command and that
 * call's result.
 */
class DefaultEmailActor(
    private val repository: EmailRepository,
) : EmailActor {
    /**
     * For messages, sent is true only when the source is EmailPageSource.Sent, and any other
     * source passes false. Failures of message and contact loads repeat the requested cursor so
     * the receiver can tell which page failed.
     */
    override suspend fun act(command: EmailCommand): EmailAction = when (command) {
        is EmailCommand.LoadMetadata -> repository.getEmailPage(command.clawId).fold(
            onSuccess = EmailAction::MetadataLoaded,
            onFailure = EmailAction::MetadataLoadFailed,
        )
        // LoadSuffix is matched as an object with no fields, so its failure carries
        // requestedCursor null. CreateAddress discards the repository's success value and yields
        // the plain AddressCreated action.
        com.elroren.feature.email.EmailCommand.LoadSuffix -> repository.getEmailSuffix().fold(
            onSuccess = EmailAction::SuffixLoaded,
            onFailure = {
                EmailAction.SourceLoadFailed(
                    source = EmailPageSource.Suffix,
                    error = it,
                    requestedCursor = null,
                )
            },
        )
        is EmailCommand.LoadMessages -> repository.getEmailMessages(
            clawId = command.clawId,
            sent = command.source == EmailPageSource.Sent,
            cursor = command.cursor,
        ).fold(
            onSuccess = { page ->
                EmailAction.MessagePageLoaded(
                    source = command.source,
                    page = page,
                    requestedCursor = command.cursor,
                )
            },
            onFailure = { error ->
                EmailAction.SourceLoadFailed(
                    source = command.source,
                    error = error,
                    requestedCursor = command.cursor,
                )
            },
        )
        is EmailCommand.LoadContacts -> repository.getContacts(
            clawId = command.clawId,
            cursor = command.cursor,
        ).fold(
            onSuccess = { page ->
                EmailAction.ContactsPageLoaded(
                    page = page,
                    requestedCursor = command.cursor,
                )
            },
            onFailure = { error ->
                EmailAction.SourceLoadFailed(
                    source = EmailPageSource.Contacts,
                    error = error,
                    requestedCursor = command.cursor,
                )
            },
        )
        is EmailCommand.CreateAddress -> repository.createAddress(
            clawId = command.clawId,
            localPart = command.localPart,
        ).fold(
            onSuccess = { EmailAction.AddressCreated },
            onFailure = EmailAction::AddressCreationFailed,
        )
    }
}
