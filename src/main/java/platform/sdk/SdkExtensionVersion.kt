/*
 * Reports the SDK extension version on Android R and later, otherwise 0.
 */
package platform.sdk

import android.annotation.SuppressLint
import android.os.Build
import android.os.ext.SdkExtensions

object SdkExtensionVersion {
    @SuppressLint("NewApi")
    fun getVersion(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return ExtensionVersionHolder.extensionVersion
        }
        return 0
    }

    /**
     * The holder keeps the SdkExtensions call in a separate class that is touched only after the R
     * check.
     */
    private object ExtensionVersionHolder {
        // Version of SDK extension 1000000, read again on every access
        val extensionVersion: Int
            get() = SdkExtensions.getExtensionVersion(1000000)
    }

}
