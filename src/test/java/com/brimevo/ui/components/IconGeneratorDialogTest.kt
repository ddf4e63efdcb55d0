/*
 * Runs icon generation end to end in MainActivity. Before each test, AiConfigManager saves a key
 * and an image-capable model. The key's base URL points at AiProviderStub, which listens on a free
 * local port. The test opens the create screen, the icon library and the AI generation dialog, and
 * waits for the saved model to be listed. It then types a prompt, generates, accepts the result,
 * and reads the saved file back through IconLibraryStorage. After each test the key is deleted and
 * the server is stopped.
 */
package com.brimevo.ui.components

import AiProviderStub
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brimevo.MainActivity
import com.brimevo.core.ai.AiConfigManager
import com.brimevo.core.i18n.Strings
import com.brimevo.data.model.AiModel
import com.brimevo.data.model.AiProvider
import com.brimevo.data.model.ApiKeyConfig
import com.brimevo.data.model.ModelCapability
import com.brimevo.data.model.SavedModel
import com.brimevo.util.IconLibraryStorage
import com.sun.net.httpserver.HttpServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IconGeneratorDialogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var stub: HttpServer

    /** An image model stored with its key, pointed at the stand-in provider. */
    @Before
    fun storeImageModel() = runBlocking {
        stub = AiProviderStub.start(0)
        val manager = AiConfigManager(ApplicationProvider.getApplicationContext())
        // The id icon-key ties the saved model to this key. @After deletes the key by the same id.
        manager.addApiKey(ApiKeyConfig(id = "icon-key", provider = AiProvider.OPENAI, apiKey = "k", customBaseUrl = "http://127.0.0.1:${stub.address.port}"))
        manager.saveModel(SavedModel(AiModel("stub-image", "Stub painter", AiProvider.OPENAI), "icon-key", capabilities = listOf(ModelCapability.IMAGE_GENERATION)))
    }

    @After
    fun stop() = runBlocking {
        AiConfigManager(ApplicationProvider.getApplicationContext()).deleteApiKey("icon-key")
        stub.stop(0)
    }

    /**
     * Matches the text only inside a dialog, so the same text on the screen behind it is ignored.
     */
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))
    /**
     * Scrolls first, so entries below the visible area can still be clicked.
     */
    private fun SemanticsNodeInteraction.tap() = performScrollTo().performClick()

    @Test
    fun generatedIconIsSavedIntoTheLibraryAndChosen() {
        rule.onNodeWithContentDescription(Strings.create).performClick()
        rule.onNodeWithText(Strings.homeCreateWebApp).performClick()
        rule.onNodeWithText(Strings.iconLibrary).tap()
        inDialog(Strings.aiGenerateIcon).performClick()
        // The model list in the dialog fills in asynchronously, so the test waits for the saved
        // model's name.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Stub painter") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        inDialog(Strings.iconPrompt).performTextInput("Red clock")
        inDialog(Strings.generate).performClick()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(Strings.useThisIcon)).fetchSemanticsNodes().isNotEmpty() }
        inDialog(Strings.useThisIcon).performClick()
        // Once no dialog is left, the chosen icon has been taken and the dialogs have closed.
        rule.waitUntil(30_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

        // The saved icon is named after the prompt. single fails if there is no such icon, or more
        // than one.
        val saved = IconLibraryStorage.icons.value.single { it.name == "Red clock" }
        val bytes = File(saved.path).readBytes()
        // Bytes 1 to 3 of a PNG file spell PNG, so this shows that image data was stored.
        assertTrue(String(bytes, 1, 3) == "PNG")
    }
}
