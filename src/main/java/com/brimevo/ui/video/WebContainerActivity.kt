/*
 * Shows a local file, whose path comes from an intent extra, in a full-screen WebView. Back first
 * steps through the page history, then closes the activity. The view is destroyed along with the
 * activity.
 */
package com.brimevo.ui.video

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import java.io.File

/** Shows one local HTML file full screen in a plain WebView ("open in browser" of the HTML preview). */
class WebContainerActivity : ComponentActivity() {
    private var webView: WebView? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
        // Without a path there is nothing to load, so the activity closes before any view is
        // built.
        if (filePath == null) {
            finish()
            return
        }
        val view = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = false
            webViewClient = WebViewClient()
        }
        webView = view
        setContentView(view)
        WindowCompat.getInsetsController(window, view).hide(WindowInsetsCompat.Type.systemBars())
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (view.canGoBack()) view.goBack() else finish()
            }
        })
        view.loadUrl(Uri.fromFile(File(filePath)).toString())
    }

    override fun onDestroy() {
        // webView is still null if onCreate finished early because no path was given.
        webView?.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_FILE_PATH = "extra_file_path"
    }
}
