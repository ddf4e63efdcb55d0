package com.brimevo.core.adblock

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/** A public hosts list that the hosts ad-block screen offers for download. */
data class HostsSource(val name: String, val url: String)

/**
 * Hosts-file ad blocking: holds the hosts imported from files and URLs, saves them in the app's files dir and
 * answers the web runtime's request check. One instance lives in BrimeVoApplication and is loaded at start.
 */
class AdBlocker {
    /**
     * Concurrent sets, because shouldBlock runs on WebView request threads while imports add hosts
     * on the IO dispatcher.
     */
    private val hostsRules: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val enabledHostsSources: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Volatile so that request threads see a toggle made on another thread.
     */
    @Volatile
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * The request check for the web runtime's WebViewClient (shouldInterceptRequest): true when blocking is on
     * and the host of [url] is listed by the hosts rules.
     */
    fun shouldBlock(url: String): Boolean {
        if (!enabled) return false
        // Only an exact host match blocks: a listed ads.example.com does not block
        // a.ads.example.com. A url without a host is never blocked.
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return host in hostsRules
    }

    /**
     * An unopenable uri, and any read error, is returned as a failed Result rather than thrown.
     */
    suspend fun importHostsFromFile(context: Context, uri: Uri): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            val text = context.contentResolver.openInputStream(uri)?.use { it.bufferedReader().readText() }
                ?: throw IOException("Cannot open $uri")
            // Imports only add hosts; earlier ones stay until clearHostsRules.
            addHosts(text)
        }
    }

    /** Downloads a hosts list; on success its url counts as an enabled source. */
    suspend fun importHostsFromUrl(url: String): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                val count = addHosts(connection.inputStream.bufferedReader().use { it.readText() })
                // The url is recorded only after its list has been read and parsed, so a failed
                // download lists no source.
                enabledHostsSources.add(url)
                count
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * The count is that of the hosts in the text, including hosts already held.
     */
    private fun addHosts(text: String): Int = parseHostsFile(text).also { hostsRules.addAll(it) }.size

    fun getHostsFileRuleCount(): Int = hostsRules.size

    fun getEnabledHostsSources(): Set<String> = enabledHostsSources.toSet()

    fun clearHostsRules() {
        hostsRules.clear()
        enabledHostsSources.clear()
    }

    suspend fun saveHostsRules(context: Context) = withContext(Dispatchers.IO) {
        // Imports change only memory; the rules reach disk only through this call.
        rulesFile(context).writeText(hostsRules.joinToString("\n"))
        sourcesFile(context).writeText(enabledHostsSources.joinToString("\n"))
    }

    /** Reads the saved rules and sources; called once at start. */
    fun loadHostsRules(context: Context) {
        // Adds to whatever is already held instead of replacing it.
        hostsRules.addAll(readLines(rulesFile(context)))
        enabledHostsSources.addAll(readLines(sourcesFile(context)))
    }

    /**
     * A missing file reads as empty; blank lines are skipped.
     */
    private fun readLines(file: File) = if (file.exists()) file.readLines().filter { it.isNotBlank() } else emptyList()
    private fun rulesFile(context: Context) = File(context.filesDir, "hosts_rules.txt")
    private fun sourcesFile(context: Context) = File(context.filesDir, "hosts_sources.txt")

    companion object {
        val POPULAR_HOSTS_SOURCES = listOf(
            HostsSource("StevenBlack", "https://raw.githubusercontent.com/StevenBlack/hosts/master/hosts"),
            HostsSource("AdAway", "https://adaway.org/hosts.txt"),
            HostsSource("Peter Lowe", "https://pgl.yoyo.org/adservers/serverlist.php?hostformat=hosts&showintro=0&mimetype=plaintext")
        )

        private val REDIRECT_ADDRESSES = setOf("0.0.0.0", "127.0.0.1", "::", "::1")
        private val LOCAL_NAMES = setOf("localhost", "localhost.localdomain", "local", "broadcasthost", "0.0.0.0")

        /** The hosts of a hosts file: names after a 0.0.0.0 or 127.0.0.1 address; comments and local names are left out. */
        fun parseHostsFile(text: String): Set<String> = text.lineSequence()
            .map { it.substringBefore('#').trim().split(Regex("\\s+")) }
            .filter { it.size > 1 && it[0] in REDIRECT_ADDRESSES }
            .flatMap { it.drop(1) }
            .map { it.lowercase() }
            .filter { it !in LOCAL_NAMES }
            .toSet()
    }
}
