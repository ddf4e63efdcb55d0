/*
 * Tests HtmlCodingStorage: checkpoint trimming per session, rollback to a checkpoint that restores
 * messages, config and the code library, and editing a user message. newSession records each id it
 * creates, and cleanUp deletes those sessions and their library items after each test.
 */
package com.brimevo.core.ai.htmlcoding

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlCodingStorageTest {
    private val storage = HtmlCodingStorage(ApplicationProvider.getApplicationContext())
    private val sessions = mutableListOf<String>()

    /**
     * The id is recorded before the test body runs, so cleanUp finds it even if an assertion
     * fails.
     */
    private fun newSession() = runBlocking { storage.createSession().also { sessions += it.id } }

    @After
    fun cleanUp() = runBlocking {
        storage.getCodeLibrary().filter { it.sessionId in sessions }.forEach { storage.deleteCodeLibraryItem(it.id) }
        sessions.forEach { storage.deleteSession(it) }
    }

    @Test
    fun aSessionKeepsItsTenNewestCheckpoints() = runBlocking {
        val session = newSession()
        val other = newSession()
        // A checkpoint in another session shows that trimming works per session.
        val kept = storage.createConversationCheckpoint(other.id, "other")!!
        (1..12).forEach {
            storage.createConversationCheckpoint(session.id, "$it")
            // The pause gives each checkpoint a later creation moment, so the newest-first order
            // asserted below has no ties.
            Thread.sleep(2)
        }
        val checkpoints = storage.getSessionCheckpoints(session.id)
        // Twelve checkpoints are made and the newest ten are kept, named 12 down to 3, so 1 and 2
        // are dropped.
        assertEquals((12 downTo 3).map { "$it" }, checkpoints.map { it.name })
        // The session's own checkpoint list holds the same ids in the same order.
        assertEquals(checkpoints.map { it.id }, storage.getSession(session.id)!!.checkpoints)
        assertEquals(listOf(kept.id), storage.getSessionCheckpoints(other.id).map { it.id })

        // Deleting a checkpoint also removes its id from the session's list.
        storage.deleteConversationCheckpoint(checkpoints[0].id)
        assertEquals(checkpoints.drop(1).map { it.id }, storage.getSession(session.id)!!.checkpoints)
    }

    @Test
    fun rollbackRestoresMessagesAndDropsLaterLibraryItems() = runBlocking {
        val first = HtmlCodingMessage(role = MessageRole.USER, content = "A clock page")
        val session = newSession().copy(messages = listOf(first), config = SessionConfig(styleId = "dark"))
        storage.saveSession(session)
        val before = storage.addToCodeLibrary(session.id, "m0", "A clock page", listOf(ProjectFile("index.html", "<h1>clock</h1>")))
        Thread.sleep(2)
        val checkpoint = storage.createConversationCheckpoint(session.id, "cp")!!
        // The checkpoint records the library items that existed when it was made.
        assertEquals(listOf(before.id), checkpoint.codeLibraryIds)
        Thread.sleep(2)
        // After the checkpoint, the session gains a reply and a default config, a new library item
        // is added, and the earlier item is marked favorite.
        storage.saveSession(session.copy(messages = listOf(first, HtmlCodingMessage(role = MessageRole.ASSISTANT, content = "done")), config = SessionConfig()))
        val after = storage.addToCodeLibrary(session.id, "m1", "Make it red", listOf(ProjectFile("index.html", "<h1>red</h1>")))
        storage.toggleFavorite(before.id)

        // Rollback restores the messages and the dark style. It removes the library item made
        // after the checkpoint and its preview file, and keeps the earlier item with the favorite
        // flag set later.
        val restored = storage.rollbackToConversationCheckpoint(checkpoint.id)!!
        assertEquals(listOf(first), restored.messages)
        assertEquals("dark", restored.config.styleId)
        val library = storage.getCodeLibrary().filter { it.sessionId == session.id }
        assertEquals(listOf(before.id), library.map { it.id })
        assertEquals(true, library.single().isFavorite)
        assertNotNull(storage.getCodeLibraryPreviewFile(before.id))
        assertNull(storage.getCodeLibraryPreviewFile(after.id))
        // An unknown checkpoint id returns null.
        assertNull(storage.rollbackToConversationCheckpoint("missing"))
    }

    @Test
    fun editingAUserMessageDropsTheRepliesAfterIt() = runBlocking {
        val ask = HtmlCodingMessage(role = MessageRole.USER, content = "A clock")
        val reply = HtmlCodingMessage(role = MessageRole.ASSISTANT, content = "ok")
        val session = newSession().copy(messages = listOf(ask, reply))
        storage.saveSession(session)
        // Only user messages can be edited; passing the reply's id returns null.
        assertNull(storage.editUserMessage(session.id, reply.id, "x", emptyList()))
        // Editing replaces the ask's content and drops every message after it.
        val edited = storage.editUserMessage(session.id, ask.id, "A red clock", listOf("/img.png"))!!
        assertEquals(listOf("A red clock"), edited.messages.map { it.content })
        // The returned session is the one stored.
        assertEquals(edited, storage.getSession(session.id))
    }
}
