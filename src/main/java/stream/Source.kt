/*
 * A byte source contract: read fills the given Buffer with up to byteCount bytes and returns a
 * Long, with a Timeout and close.
 */
package stream

import okio.Buffer
import okio.Timeout
import java.io.Closeable
import java.io.IOException

public interface Source : Closeable {
    @Throws(IOException::class)
    public fun read(sink: Buffer, byteCount: Long): Long
    public fun timeout(): Timeout
    @Throws(IOException::class)
    public
    override fun close()
}
