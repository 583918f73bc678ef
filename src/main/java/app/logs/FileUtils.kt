/*
 * Byte-level file helpers for the log code: a plain copy, and a trim that drops the beginning of a
 * file in place.
 */
package app.logs

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    @Throws(IOException::class)
    fun copyFile(src: File?, dst: File?) {
        val `in`: InputStream = FileInputStream(src)
        val out: OutputStream = FileOutputStream(dst)
        // Transfer bytes from in to out
        val buf = ByteArray(1024)
        var len: Int
        // read returns -1 at end of stream, which ends the loop, and each write uses len so a
        // short final chunk copies only the bytes actually read.
        while ((`in`.read(buf).also { len = it }) > 0) {
            out.write(buf, 0, len)
        }
        `in`.close()
        out.close()
    }

    /**
     * Keeps only the data after roughly the first 1,000,000 bytes. A chunk is written once the
     * running total passes the limit, so with full 1024-byte reads the chunk ending at 1,000,448
     * bytes is kept whole. A 1,500,000-byte file therefore shrinks to about 500,000 bytes.
     */
    fun trimFile(src: File) {
        val temp = File(src.parentFile, "temp")
        try {
            val `in`: InputStream = FileInputStream(src)
            val out: OutputStream = FileOutputStream(temp)
            // Transfer bytes from in to out, skipping the first part of the file
            var len: Int

            var length = 0
            val size = 1000000
            val buf = ByteArray(1024)
            while ((`in`.read(buf).also { len = it }) > 0) {
                length += len
                if (length > size) {
                    out.write(buf, 0, len)
                }
            }
            `in`.close()
            out.close()
            // The original is deleted before the temporary file, named "temp" in the same
            // directory, is renamed over it.
            src.delete()
            temp.renameTo(src)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
