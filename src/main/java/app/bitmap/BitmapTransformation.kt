/*
 * Contract for a suspending bitmap transform identified by a cache key.
 */
package app.bitmap

import android.graphics.Bitmap
import v4.TransformOptions

interface BitmapTransformation {
    val cacheKey: String
    suspend fun transform(input: Bitmap, options: TransformOptions): Bitmap
}
