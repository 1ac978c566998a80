/*
 * Ties an okio AsyncTimeout to a Socket. When the deadline passes, timedOut closes the socket,
 * which makes a blocked read or write on it fail. newTimeoutException reports that failure as a
 * SocketTimeoutException and keeps any given cause.
 */
package stream

import okio.AsyncTimeout
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger

class SocketAsyncTimeout(@JvmField val socket: Socket) : AsyncTimeout() {
  override fun newTimeoutException(cause: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    if (cause != null) {
      ioe.initCause(cause)
    }
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
    } catch (e: AssertionError) {
      if (e.isAndroidGetsocknameError) {
        logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
      } else {
        throw e
      }
    }
  }

  @JvmField
  val logger: Logger = Logger.getLogger("okio.Okio")
}
