/*
 * Rolls the chat back to a saved conversation checkpoint inside a coroutine and resets shared
 * screen state to match. On success, any in-progress generation is cleared and the restored
 * session becomes current. If that session ends with a user message, its text and images move back
 * into the input and the message is removed from the session, which is then saved. Both outcomes
 * show a toast and close the checkpoints sheet.
 */
package com.brimevo.ui.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.brimevo.core.ai.htmlcoding.ChatState
import com.brimevo.core.ai.htmlcoding.ConversationCheckpoint
import com.brimevo.core.ai.htmlcoding.HtmlCodingSession
import com.brimevo.core.ai.htmlcoding.HtmlCodingStorage
import com.brimevo.core.ai.htmlcoding.MessageRole
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RollbackCheckpointAction(
    private val scope: CoroutineScope,
    private val storage: HtmlCodingStorage,
    private val chatState: MutableState<ChatState>,
    private val generatingSessionId: MutableState<String?>,
    private val context: Context,
    private val streamingContent: MutableState<String>,
    private val streamingThinking: MutableState<String>,
    private val inputText: MutableState<String>,
    private val attachedImages: MutableState<List<String>>,
    private val currentSession: MutableState<HtmlCodingSession?>,
    private val showConversationCheckpointsSheet: MutableState<Boolean>,
) : (ConversationCheckpoint) -> Unit {
    override operator fun invoke(conversationCheckpoint: ConversationCheckpoint) {
        scope.launch {
            Log.d("HtmlCodingScreen", "Rolling back to checkpoint: ${conversationCheckpoint.id}, name: ${conversationCheckpoint.name}")
            Log.d("HtmlCodingScreen", "Before rollback: chatState=${chatState.value}, generatingSessionId=${generatingSessionId.value}")
            val restoredSession = storage.rollbackToConversationCheckpoint(conversationCheckpoint.id)
            if (restoredSession != null) {
                Log.d("HtmlCodingScreen", "Rollback successful, restoredSession: ${restoredSession.id}, messages: ${restoredSession.messages.size}")
                // Rollback replaces the conversation, so the streaming reply and the
                // generating-session marker are cleared; otherwise the screen could keep showing
                // or waiting on output for the old conversation.
                chatState.value = ChatState.Idle
                streamingContent.value = ""
                streamingThinking.value = ""
                generatingSessionId.value = null
                val lastMessage = restoredSession.messages.lastOrNull()
                Log.d("HtmlCodingScreen", "Last message role: ${lastMessage?.role}, content: ${lastMessage?.content?.take(50)}")
                // Example: restored messages [user, assistant, user] leave the last prompt in the
                // input box and a session of two messages, so the prompt can be edited and resent
                // rather than sitting unanswered.
                if (lastMessage?.role == MessageRole.USER) {
                    // Put the last user message back into the input and drop it from the session
                    inputText.value = lastMessage.content
                    attachedImages.value = lastMessage.images
                    Log.d("HtmlCodingScreen", "Set inputText to: ${inputText.value.take(50)}")
                    val sessionWithoutLastUser = restoredSession.copy(
                        messages = restoredSession.messages.dropLast(1),
                        updatedAt = System.currentTimeMillis() + 1000
                    )
                    currentSession.value = sessionWithoutLastUser
                    // Only this branch writes back to storage, because the stored session still
                    // holds the dropped user message; the other branch uses the session exactly as
                    // storage returned it.
                    storage.updateSession(sessionWithoutLastUser)
                    Log.d("HtmlCodingScreen", "Updated currentSession, messages: ${sessionWithoutLastUser.messages.size}")
                    Toast.makeText(context, Strings.rolledBackWithInputHint.replace("%s", conversationCheckpoint.name), Toast.LENGTH_LONG).show()
                } else {
                    currentSession.value = restoredSession
                    Toast.makeText(context, Strings.rolledBackTo.replace("%s", conversationCheckpoint.name), Toast.LENGTH_SHORT).show()
                }
                Log.d("HtmlCodingScreen", "After rollback: chatState=${chatState.value}, inputText='${inputText.value.take(50)}'")
            } else {
                Log.e("HtmlCodingScreen", "Rollback failed: rollbackToConversationCheckpoint returned null")
                Toast.makeText(context, Strings.rollbackFailed, Toast.LENGTH_SHORT).show()
            }
            // Runs after either branch, so the sheet closes whether or not the rollback succeeded.
            showConversationCheckpointsSheet.value = false
        }
    }
}
