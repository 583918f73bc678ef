/*
 * Top-level functions that each take an Analytics argument, ignore it, and return device or SDK
 * values. Most read android.os.Build fields directly, a few return fixed constants, and the
 * session token is looked up through the shared AdSessionHolder instance. The ten functions at the
 * end have no declared return type and return null. No function keeps state of its own, so they
 * can be called in any order.
 */
@file:JvmName("DeviceInfo")

package device

import android.os.Build
import com.draratix.android.sdk.analytics.Analytics
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.core.AdSessionHolder

/**
 * Returned unchanged by getProtocolVersion.
 */
private const val PROTOCOL_VERSION = 440
/**
 * Shared by getPlatform and getOsName, so both always report the same string.
 */
private const val SYSTEM_NAME = "android"

/**
 * Walks instance, session, sessionData and sessionToken; if any link in that chain is null, the
 * result is an empty string, so callers always get a non-null String.
 */
@RetainMethodSignature
fun getSessionToken(@Suppress("UNUSED_PARAMETER") m: Analytics) =
    AdSessionHolder.instance.session?.sessionData?.sessionToken ?: ""

@RetainMethodSignature
fun getDevice(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.DEVICE

@RetainMethodSignature
fun getBrand(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.BRAND

@RetainMethodSignature
fun getFingerprint(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.FINGERPRINT

@RetainMethodSignature
fun getManufacturer(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.MANUFACTURER

@RetainMethodSignature
fun getModel(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.MODEL

@RetainMethodSignature
fun getProduct(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.PRODUCT

@RetainMethodSignature
fun getPlatform(@Suppress("UNUSED_PARAMETER") m: Analytics): String = SYSTEM_NAME

@RetainMethodSignature
fun getProtocolVersion(@Suppress("UNUSED_PARAMETER") m: Analytics): Int = PROTOCOL_VERSION

@RetainMethodSignature
fun getOsVersion(@Suppress("UNUSED_PARAMETER") m: Analytics): String = Build.VERSION.RELEASE

@RetainMethodSignature
fun getOsName(@Suppress("UNUSED_PARAMETER") m: Analytics): String = SYSTEM_NAME

@RetainMethodSignature
fun getLibraryVersion(@Suppress("UNUSED_PARAMETER") m: Analytics): String = "6.4.2"

@RetainMethodSignature
fun isTestMode(@Suppress("UNUSED_PARAMETER") m: Analytics): Boolean = false

/**
 * This and the following functions have no declared return type, so Kotlin infers Nothing? and
 * every call yields null.
 */
@RetainMethodSignature
fun getSecureAndroidId(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getMobileServiceKey(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getAppId(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getPlacementName(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getPackageName(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getAppName(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getMobileCarrierInfo(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getMccOrLocale(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getMnc(@Suppress("UNUSED_PARAMETER") m: Analytics) = null

@RetainMethodSignature
fun getConnectivityType(@Suppress("UNUSED_PARAMETER") m: Analytics) = null
