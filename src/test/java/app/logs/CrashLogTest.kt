/*
 * Checks that an exception thrown uncaught on a worker thread ends up in CrashLogs.txt in the
 * app's files directory, after the session line the app writes at start.
 */
package app.logs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CrashLogTest {

    @Test
    fun anUncaughtExceptionIsAppendedToTheCrashLog() {
        val log = File(RuntimeEnvironment.getApplication().filesDir, "CrashLogs.txt")
        Thread { throw IllegalStateException("crash in a worker") }.apply { start(); join() }
        // The crash entry is not assumed to exist once join() returns: the file is polled up to
        // 200 times, 20 ms apart, about 4 s in all, before the test fails.
        repeat(200) {
            val text = if (log.exists()) log.readText() else ""
            if (text.contains("ERROR/MM_CrashHandler")) {
                // After the start's own line: the crash is appended.
                assertTrue(text.indexOf("i/App 1.0: New session") < text.indexOf("IllegalStateException: crash in a worker"))
                return
            }
            Thread.sleep(20)
        }
        throw AssertionError("no crash entry in $log")
    }
}
