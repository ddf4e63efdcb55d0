/*
 * Entry activity for the runtime. It reads the app id, the test URL and the module id list from
 * the launch intent and hands them to WebViewScreen inside a MaterialTheme.
 */
package com.brimevo.ui.webview

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme

/** Runs a saved app ([EXTRA_APP_ID]) or a module test page ("test_url" with "test_module_ids") in a WebView. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the id yields -1L. A non-null test URL is what puts WebViewScreen into
        // test mode.
        val appId = intent.getLongExtra(EXTRA_APP_ID, -1L)
        val testUrl = intent.getStringExtra(EXTRA_TEST_URL)
        val testModuleIds = intent.getStringArrayListExtra(EXTRA_TEST_MODULE_IDS)
        setContent {
            MaterialTheme { WebViewScreen(appId = appId, testUrl = testUrl, testModuleIds = testModuleIds) }
        }
    }

    /**
     * Intent extra keys that callers must use when they start this activity.
     */
    companion object {
        const val EXTRA_APP_ID = "app_id"
        const val EXTRA_TEST_URL = "test_url"
        const val EXTRA_TEST_MODULE_IDS = "test_module_ids"
    }
}
