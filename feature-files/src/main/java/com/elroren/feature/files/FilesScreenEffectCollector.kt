/*
 * Dispatches one-shot screen effects to host callbacks, with each effect variant routed to one
 * callback and its payload fields passed through. Callbacks sit in State holders and are read
 * through value on every emit, so each effect reaches whatever lambda the State holds at that
 * moment. The WeChat effect is the only one that suspends, and its failures are turned into error
 * messages instead of escaping.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

internal class FilesScreenEffectCollector(
    private val currentOnBack: androidx.compose.runtime.State<() -> Unit>,
    private val currentOnActiveTabChange: androidx.compose.runtime.State<(FilesTab) -> Unit>,
    private val currentOnOpenFavoriteSearch: androidx.compose.runtime.State<() -> Unit>,
    private val currentOnOpenTransferList: androidx.compose.runtime.State<() -> Unit>,
    private val currentOnOpenFile: androidx.compose.runtime.State<(FilesDocument) -> Unit>,
    private val currentOnOpenListeningMinute: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentOnOpenFavorite: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentOnOpenPodcast: androidx.compose.runtime.State<(fileUri: String, fileUrl: String, fileName: String, isClaw: Boolean) -> Unit>,
    private val currentOpenWechat: androidx.compose.runtime.State<suspend () -> Boolean>,
    private val currentShowError: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentShowFeedback: androidx.compose.runtime.State<(String) -> Unit>,
) : kotlinx.coroutines.flow.FlowCollector<FilesScreenEffect> {

    /**
     * The when covers every effect variant without an else branch, and only the OpenWechat branch
     * suspends. Since a flow collector handles emits one at a time, a slow WeChat launch holds
     * back handling of later effects from the same flow.
     */
    override suspend fun emit(effect: FilesScreenEffect) {
                        when (effect) {
                            FilesScreenEffect.Back -> currentOnBack.value()
                            is FilesScreenEffect.ActiveTabChanged -> currentOnActiveTabChange.value(effect.tab)
                            FilesScreenEffect.OpenFavoriteSearch -> currentOnOpenFavoriteSearch.value()
                            FilesScreenEffect.OpenTransferList -> currentOnOpenTransferList.value()
                            is FilesScreenEffect.OpenFile -> currentOnOpenFile.value(effect.document)
                            is FilesScreenEffect.OpenListeningMinute -> currentOnOpenListeningMinute.value(effect.meetingId)
                            is FilesScreenEffect.OpenFavorite -> currentOnOpenFavorite.value(effect.favoriteId)
                            is FilesScreenEffect.OpenPodcast -> currentOnOpenPodcast.value(effect.fileUri, effect.fileUrl, effect.fileName, effect.isClaw)
                            FilesScreenEffect.OpenWechat -> try {
                                val opened = currentOpenWechat.value()
                                // A false result reports the not-installed-or-cannot-open message
                                // through the error callback rather than failing silently.
                                if (!opened) currentShowError.value("未安装微信或无法打开微信")
                            } catch (e: CancellationException) {
                                // This rethrow lets coroutine cancellation keep propagating.
                                // Without it, the Throwable catch below would swallow the
                                // cancellation and show it as an error.
                                throw e
                            } catch (throwable: Throwable) {
                                // Any other failure is reported with its own message, falling back
                                // to a fixed cannot-open text when the message is null.
                                currentShowError.value(throwable.message ?: "无法打开微信")
                            }
                            is FilesScreenEffect.Feedback -> currentShowFeedback.value(effect.message)
                            is FilesScreenEffect.Error -> currentShowError.value(effect.message)
                        }
    }
}
