package com.brimevo.core.apkbuilder

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Gives the binary AndroidManifest.xml of the template another package name, so that the exported app installs
 * beside this one: the manifest's package, the components' relative class names (".X" keeps naming this app's
 * class), and the authorities that start with the old package (two apps can't share one); a label given replaces
 * the application's label. New strings are added
 * at the end of the string pool and the attributes point at them.
 */
internal object ManifestEditor {
    private const val STRING_POOL = 0x0001
    private const val START_ELEMENT = 0x0102
    private const val TYPE_STRING = 0x03
    private const val UTF8_FLAG = 1 shl 8
    private const val NO_INDEX = -1
    private val COMPONENTS = setOf("application", "activity", "activity-alias", "service", "receiver", "provider")

    fun renamePackage(manifest: ByteArray, newPackage: String, label: String? = null): ByteArray {
        val input = ByteBuffer.wrap(manifest).order(ByteOrder.LITTLE_ENDIAN)
        val poolSize = input.getInt(12)
        val pool = StringPool.read(input, 8)
        val rest = manifest.copyOfRange(8 + poolSize, manifest.size)
        val nodes = ByteBuffer.wrap(rest).order(ByteOrder.LITTLE_ENDIAN)
        var oldPackage: String? = null
        var at = 0
        while (at + 8 <= rest.size) {
            val type = nodes.getShort(at).toInt() and 0xFFFF
            if (type == START_ELEMENT) {
                val ext = at + (nodes.getShort(at + 2).toInt() and 0xFFFF)
                val element = pool.strings.getOrNull(nodes.getInt(ext + 4))
                val start = ext + (nodes.getShort(ext + 8).toInt() and 0xFFFF)
                val size = nodes.getShort(ext + 10).toInt() and 0xFFFF
                repeat(nodes.getShort(ext + 12).toInt() and 0xFFFF) { i ->
                    val attribute = start + i * size
                    val name = pool.strings.getOrNull(nodes.getInt(attribute + 4))
                    val raw = nodes.getInt(attribute + 8)
                    val value = if (raw == NO_INDEX) null else pool.strings[raw]
                    val old = oldPackage
                    val renamed = when {
                        element == "application" && name == "label" && label != null -> label
                        value == null -> null
                        element == "manifest" && name == "package" -> newPackage.also { oldPackage = value }
                        old == null -> null
                        name == "name" && element in COMPONENTS && value.startsWith(".") -> old + value
                        name == "authorities" -> value.split(';').joinToString(";") {
                            if (it == old || it.startsWith("$old.")) newPackage + it.removePrefix(old) else it
                        }.takeIf { it != value }
                        else -> null
                    }
                    if (renamed != null) {
                        val index = pool.add(renamed)
                        nodes.putInt(attribute + 8, index)
                        if (name == "label") nodes.put(attribute + 15, TYPE_STRING.toByte())
                        if (rest[attribute + 15].toInt() == TYPE_STRING) nodes.putInt(attribute + 16, index)
                    }
                }
            }
            at += nodes.getInt(at + 4)
        }
        val newPool = pool.write()
        return ByteBuffer.allocate(8 + newPool.size + rest.size).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(input.getShort(0)).putShort(input.getShort(2)).putInt(8 + newPool.size + rest.size)
            .put(newPool).put(rest).array()
    }

    /** A string pool chunk: its strings (UTF-8 or UTF-16) and, unchanged, its styles. */
    private class StringPool(val strings: MutableList<String>, val flags: Int, val styleOffsets: IntArray, val styles: ByteArray) {
        fun add(value: String): Int = strings.indexOf(value).takeIf { it >= 0 } ?: strings.size.also { strings += value }

        fun write(): ByteArray {
            val utf8 = (flags and UTF8_FLAG) != 0
            val data = ByteArrayOutputStream()
            val offsets = strings.map { value -> data.size().also { data.write(encode(value, utf8)) } }
            while (data.size() % 4 != 0) data.write(0)
            val header = 28
            val stringsStart = header + 4 * (strings.size + styleOffsets.size)
            val stylesStart = if (styles.isEmpty()) 0 else stringsStart + data.size()
            val size = stringsStart + data.size() + styles.size
            val out = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(STRING_POOL.toShort()).putShort(header.toShort()).putInt(size)
                .putInt(strings.size).putInt(styleOffsets.size).putInt(flags and 1.inv()) // no longer sorted
                .putInt(stringsStart).putInt(stylesStart)
            offsets.forEach { out.putInt(it) }
            styleOffsets.forEach { out.putInt(it) }
            return out.put(data.toByteArray()).put(styles).array()
        }

        private fun encode(value: String, utf8: Boolean): ByteArray {
            val out = ByteArrayOutputStream()
            if (utf8) {
                val bytes = value.toByteArray(Charsets.UTF_8)
                writeLength8(out, value.length)
                writeLength8(out, bytes.size)
                out.write(bytes)
                out.write(0)
            } else {
                val length = value.length
                if (length > 0x7FFF) writeShort(out, 0x8000 or (length shr 16))
                writeShort(out, length and 0xFFFF)
                out.write(value.toByteArray(Charsets.UTF_16LE))
                writeShort(out, 0)
            }
            return out.toByteArray()
        }

        private fun writeLength8(out: ByteArrayOutputStream, length: Int) {
            if (length > 0x7F) out.write(0x80 or (length shr 8))
            out.write(length and 0xFF)
        }

        private fun writeShort(out: ByteArrayOutputStream, value: Int) {
            out.write(value and 0xFF)
            out.write(value shr 8 and 0xFF)
        }

        companion object {
            fun read(buffer: ByteBuffer, chunk: Int): StringPool {
                val size = buffer.getInt(chunk + 4)
                val count = buffer.getInt(chunk + 8)
                val styleCount = buffer.getInt(chunk + 12)
                val flags = buffer.getInt(chunk + 16)
                val stringsStart = chunk + buffer.getInt(chunk + 20)
                val stylesStart = buffer.getInt(chunk + 24)
                val strings = MutableList(count) { i -> decode(buffer, stringsStart + buffer.getInt(chunk + 28 + 4 * i), (flags and UTF8_FLAG) != 0) }
                val styleOffsets = IntArray(styleCount) { buffer.getInt(chunk + 28 + 4 * (count + it)) }
                val styles = if (styleCount == 0) ByteArray(0)
                else ByteArray(size - stylesStart).also { buffer.position(chunk + stylesStart); buffer.get(it) }
                return StringPool(strings, flags, styleOffsets, styles)
            }

            private fun decode(buffer: ByteBuffer, at: Int, utf8: Boolean): String {
                if (utf8) {
                    var p = at + if ((buffer.get(at).toInt() and 0x80) != 0) 2 else 1
                    var length = buffer.get(p).toInt() and 0xFF
                    if ((length and 0x80) != 0) length = (length and 0x7F shl 8) or (buffer.get(p + 1).toInt() and 0xFF).also { p++ }
                    return String(ByteArray(length) { buffer.get(p + 1 + it) }, Charsets.UTF_8)
                }
                var p = at
                var length = buffer.getShort(p).toInt() and 0xFFFF
                if ((length and 0x8000) != 0) length = (length and 0x7FFF shl 16) or (buffer.getShort(p + 2).toInt() and 0xFFFF).also { p += 2 }
                return String(CharArray(length) { buffer.getChar(p + 2 + 2 * it) })
            }
        }
    }
}
