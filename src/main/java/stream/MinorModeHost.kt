/*
 * A byte sink contract: write moves byteCount bytes out of a Buffer, alongside flush, close and a
 * Timeout for these operations.
 */
package stream

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.Flushable
import java.io.IOException

public interface MinorModeHost : Closeable, Flushable {
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
