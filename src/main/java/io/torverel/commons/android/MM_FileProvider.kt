/*
 * FileProvider subclass whose authority is the app package name plus a fixed suffix.
 */
package io.torverel.commons.android

import android.content.Context
import androidx.core.content.FileProvider

class MM_FileProvider : FileProvider() {
    companion object {
        fun getAuthority(context: Context) =
            context.packageName + ".io.torverel.commons.android.library.fileprovider"
    }
}
