package com.brimevo.core.ai

import androidx.test.core.app.ApplicationProvider
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.SavedModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiConfigManagerTest {
    private val manager = AiConfigManager(ApplicationProvider.getApplicationContext())

    // The DataStore is one per process, so the test looks only at the keys and models it stored.
    @Test
    fun keysAndModelsAreStoredUpdatedAndDeleted() = runBlocking {
        // Other tests share the DataStore, so the final check looks only at these ids.
        val ids = setOf("cfg-a", "cfg-b")
        val keyA = ApiKeyConfig(id = "cfg-a", provider = AiProvider.OPENAI, apiKey = "ka")
        manager.addApiKey(keyA)
        manager.addApiKey(ApiKeyConfig(id = "cfg-b", provider = AiProvider.ANTHROPIC, apiKey = "kb"))
        manager.updateApiKey(keyA.copy(alias = "Work"))
        val modelA = SavedModel(AiModel("gpt", "gpt", AiProvider.OPENAI), "cfg-a", id = "m-a")
        val modelB = SavedModel(AiModel("claude", "claude", AiProvider.ANTHROPIC), "cfg-b", id = "m-b")
        // Saved models left by other tests are removed first, so modelA really is the first one
        // saved.
        manager.savedModelsFlow.first().forEach { manager.deleteSavedModel(it.id) }
        manager.saveModel(modelA)
        manager.saveModel(modelB)
        // The first saved model is the default until another is set; an update keeps the flag.
        assertEquals(listOf(true, false), manager.savedModelsFlow.first().map { it.isDefault })
        manager.setDefaultModel("m-b")
        // The update comes after setDefaultModel to show that an update keeps the default flag.
        manager.updateSavedModel(modelB.copy(alias = "Fast"))
        assertEquals(listOf(false, true), manager.savedModelsFlow.first().map { it.isDefault })

        // A fresh manager reads what was stored.
        val reread = AiConfigManager(ApplicationProvider.getApplicationContext())
        assertEquals("Work", reread.apiKeysFlow.first().single { it.id == "cfg-a" }.alias)
        assertEquals("Fast", reread.settingsFlow.first().savedModels.single { it.id == "m-b" }.alias)
        assertEquals("m-b", reread.settingsFlow.first().defaultModelId)

        // Deleting a key deletes its models; deleting the default model leaves no default.
        manager.deleteApiKey("cfg-a")
        // m-a belonged to cfg-a, so it was deleted along with that key.
        assertEquals(listOf("m-b"), manager.savedModelsFlow.first().map { it.id })
        manager.deleteSavedModel("m-b")
        assertEquals(null, manager.settingsFlow.first().defaultModelId)
        manager.deleteApiKey("cfg-b")
        assertEquals(emptyList<String>(), manager.apiKeysFlow.first().map { it.id }.filter { it in ids })
    }
}
