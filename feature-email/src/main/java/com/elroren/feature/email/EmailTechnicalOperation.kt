/*
 * Catalogue of failing operations, each tagged with a log message, a scene key and an API name for
 * reporting; several message lists share the EmailList API and are told apart only by scene.
 */
package com.elroren.feature.email

enum class EmailTechnicalOperation(
    val message: String,
    val scene: String,
    val api: String
) {
    /**
     * EmailPageSource.Suffix maps here in technicalOperation.
     */
    Config("fetchConfig Failed", "email_config", "GetEmailSettings"),
    Metadata("fetchMetaInfo Failed", "email_metadata", "GetMailAddressInfo"),
    ReceivedMessages("fetchReceivedMail Failed", "email_received", "EmailList"),
    SentMessages("fetchSendMail Failed", "email_sent", "EmailList"),
    SpamMessages("fetchSpamMail Failed", "email_spam", "EmailList"),
    Contacts("fetchContacts Failed", "email_contacts", "GetContacts"),
    ContactAllMessages("fetchContactsAllMail Failed", "email_contact_all", "EmailList"),
    ContactReceivedMessages("fetchContactsReceivedMail Failed", "email_contact_received", "EmailList"),
    ContactSentMessages("fetchContactsSendMail Failed", "email_contact_sent", "EmailList"),
    Detail("getMailById failed", "email_detail", "BatchGetEmails"),
    AttachmentShare("[email-attachments] share error", "email_attachments", "system_share")
}
