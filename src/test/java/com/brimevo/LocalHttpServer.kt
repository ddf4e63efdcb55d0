package com.brimevo

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** An HTTP server on 127.0.0.1 (free port) that answers each path with its text once [beforeAnswer] returns; close it after the test. */
class LocalHttpServer(vararg pages: Pair<String, String>, beforeAnswer: () -> Unit = {}) : AutoCloseable {
    // Port 0 lets the system pick a free port, so tests never clash over one; url() reads the
    // chosen port back.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        pages.forEach { (path, body) ->
            createContext(path) { exchange ->
                beforeAnswer()
                // The length is sent before the body, so a client reads exactly these bytes and
                // then sees the end.
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    // stop(0) does not wait for exchanges still in progress.
    override fun close() = server.stop(0)
}
