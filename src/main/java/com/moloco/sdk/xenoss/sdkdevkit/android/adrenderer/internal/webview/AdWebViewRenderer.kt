/*
 * Builds the full-screen Compose UI for web view ads. A renderer factory wraps a given WebView in
 * a ComposeView together with a close countdown button and a corner button, and two Activity
 * screens host that view through AndroidView. Close permission travels through a
 * MutableStateFlow<Boolean> that each screen creates, seeded true only when the close button
 * offset is 0. The renderer mirrors the flow into Compose state, lets the countdown set it to
 * true, and copies each change back to the flow. The back handler and the renderer's close action
 * both read the flow and call onClose only while it holds true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.SdkEventListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ActivityScreenSettings
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdStateButtons
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CountdownButtonContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultAdCloseCountdownButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.defaultCornerButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdRendererTheme
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ValueHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastAdContent
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventService.UserInteraction.Button
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Creates a renderer that hosts the web view ad inside a [ComposeView], together with the
 * close countdown button produced by [adCloseCountdownButton].
 */
internal fun defaultAdWebViewRenderer(
    backgroundColor: Color = Color.Black,
    adCloseCountdownButton: @Composable () -> (@Composable BoxScope.(Int, Boolean, Boolean, () -> Unit, (Button) -> Unit) -> Unit) = {
        defaultAdCloseCountdownButton()
    },
): (Context, WebView, Int, MutableStateFlow<Boolean>, (Button) -> Unit, () -> Unit, SdkEventListener?) -> View =
    { context, webView, imgCloseBtnOffset, canClose, onButtonRendered, onClose, sdkEventListener ->
        ComposeView(context).apply {
            id = R.id.ad_compose_view
            setContent {
                AdRendererTheme {
                    // Seeded once from the flow's value at first composition. Later writes to the
                    // flow from elsewhere are not read back here, so the flow only ever receives
                    // values from this local state.
                    val internalCanClose = remember { mutableStateOf(canClose.value) }
                    // Forwards changes of the local state to the caller's flow.
                    LaunchedEffect(Unit) {
                        // snapshotFlow emits the current value first and then each distinct
                        // change. The flow therefore gets its own initial value again, and later
                        // true once the countdown callback flips the local state.
                        snapshotFlow { internalCanClose.value }.collect {
                            canClose.value = it
                        }
                    }
                    AdWebViewRenderDisplay(
                        webView = webView,
                        imgCloseBtnOffset = imgCloseBtnOffset,
                        canClose = internalCanClose,
                        onButtonRendered = onButtonRendered,
                        onClose = onClose,
                        backgroundColor = backgroundColor,
                        renderCountdownButton = adCloseCountdownButton(),
                        sdkEventListener = sdkEventListener,
                    )
                }
            }
        }
    }

/**
 * Full screen for an MRAID ad: the view model's ad state decides what is shown, the web view
 * being built by [adWebViewRenderer]. The back button and the renderer's close action only
 * close the ad once it can be closed, which is right away when [imgCloseBtnOffset] is 0.
 */
@Composable
internal fun Activity.MraidAdWebViewScreen(
    adViewModel: AdViewModel,
    webView: WebView,
    imgCloseBtnOffset: Int,
    onButtonRendered: (Button) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (Button) -> Unit, () -> Unit, SdkEventListener?) -> View,
    sdkEventListener: SdkEventListener?,
    renderDefaultCountdownButton: (@Composable BoxScope.(Int, Boolean, Boolean, () -> Unit, (Button) -> Unit) -> Unit)?,
    renderMraidFullScreenCloseButton: (@Composable BoxScope.(Int, Boolean, Boolean, () -> Unit, (Button) -> Unit) -> Unit)?,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black),
    ) {
        // Keyed on the offset, so a different offset builds a fresh flow with a fresh initial
        // value. Offset 0 starts as true and back closes at once; offset 5 starts as false until
        // the countdown sets it.
        val canClose = remember(imgCloseBtnOffset) { MutableStateFlow(imgCloseBtnOffset == 0) }
        // Collected as Compose state, so each new ad state recomposes and Crossfade animates to
        // the matching content.
        val adState by adViewModel.adState.collectAsState()

        Crossfade(adState) { state ->
            when (state) {
                is AdViewModel.AdState.Idle -> {}
                is AdViewModel.AdState.Hidden -> {}
                is AdViewModel.AdState.VastContent -> VastAdContent(state.content, null, null, Modifier.fillMaxSize())
                is AdViewModel.AdState.WebViewContent -> AndroidView(factory = {
                    adWebViewRenderer(
                        it,
                        webView,
                        imgCloseBtnOffset,
                        canClose,
                        onButtonRendered,
                        { invokeIfClosable(canClose, onClose) },
                        sdkEventListener,
                    )
                })
                // A null state and any unlisted state show no content; only the buttons below are
                // drawn.
                null -> {}
                else -> {}
            }
        }

        // Placed after the Crossfade in the Box so the state buttons are drawn above the ad
        // content.
        AdStateButtons(adViewModel, adState, renderMraidFullScreenCloseButton, renderDefaultCountdownButton)

        // The handler is always enabled, so a back press is consumed even while closing is not yet
        // allowed; in that case it does nothing.
        BackHandler { invokeIfClosable(canClose, onClose) }

        ActivityScreenSettings(this@MraidAdWebViewScreen)
    }
}

/**
 * Full screen for a static web view ad built by [adWebViewRenderer]. The back button and the
 * renderer's close action only close the ad once it can be closed, which is right away when
 * [imgCloseBtnOffset] is 0.
 */
@Composable
internal fun Activity.StaticAdWebViewScreen(
    webView: WebView,
    imgCloseBtnOffset: Int,
    onButtonRendered: (Button) -> Unit,
    onClose: () -> Unit,
    adWebViewRenderer: (Context, WebView, Int, MutableStateFlow<Boolean>, (Button) -> Unit, () -> Unit, SdkEventListener?) -> View,
    sdkEventListener: SdkEventListener?,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black),
    ) {
        // Same keying as the MRAID screen: the flow starts as true only for offset 0 and is
        // rebuilt if the offset changes.
        val canClose = remember(imgCloseBtnOffset) { MutableStateFlow(imgCloseBtnOffset == 0) }

        AndroidView(factory = {
            adWebViewRenderer(
                it,
                webView,
                imgCloseBtnOffset,
                canClose,
                onButtonRendered,
                { invokeCloseIfAllowed(canClose, onClose) },
                sdkEventListener,
            )
        })

        // While canClose is false the back press is consumed without closing the ad.
        BackHandler { invokeCloseIfAllowed(canClose, onClose) }

        ActivityScreenSettings(this@StaticAdWebViewScreen)
    }
}

/**
 * Stacks the web view, an optional countdown close button and a bottom-left corner button in one
 * Box. canClose is the renderer's local state; setting it here reaches the caller's flow through
 * the renderer's LaunchedEffect.
 */
@Composable
private fun AdWebViewRenderDisplay(
    webView: WebView,
    imgCloseBtnOffset: Int,
    canClose: MutableState<Boolean>,
    onButtonRendered: (Button) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Black,
    renderCountdownButton: (@Composable BoxScope.(Int, Boolean, Boolean, () -> Unit, (Button) -> Unit) -> Unit)? = defaultAdCloseCountdownButton(),
    sdkEventListener: SdkEventListener?,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = backgroundColor),
    ) {
        // Drawn first so that both buttons overlay the web content.
        AdWebViewContainer(
            webView,
            Modifier.fillMaxSize(),
            sdkEventListener,
        )
        // With no countdown renderer, nothing here sets canClose, so the ad stays closable only if
        // it started that way at offset 0.
        if (renderCountdownButton != null) {
            // Negative offsets count down from zero.
            val countdown = remember(imgCloseBtnOffset) {
                // Without the coercion, a negative Int would wrap on toUInt; -1 would become
                // 4294967295. With it, -3 becomes 0u and 5 stays 5u.
                ValueHolder(imgCloseBtnOffset.coerceAtLeast(0).toUInt())
            }
            // The lambda it receives sets canClose to true, which unlocks both the back handler
            // and the close action. onClose is the screen's guarded close, not a direct one.
            CountdownButtonContainer(
                countdown,
                true,
                canClose.value,
                { canClose.value = true },
                onClose,
                onButtonRendered,
                renderCountdownButton,
            )
        }
        // defaultCornerButton returns a BoxScope extension. It is invoked with this Box as
        // receiver so that the align modifier applies, placing the button at the bottom start with
        // 12 dp padding.
        defaultCornerButton(
            Modifier
                .align(Alignment.BottomStart)
                .padding(12.dp),
        ).invoke(this, onButtonRendered)
    }
}

/**
 * Reads the flow's value at call time, so a close requested after the countdown succeeds without
 * any recomposition. The MRAID screen uses this guard.
 */
private fun invokeIfClosable(canClose: MutableStateFlow<Boolean>, onClose: () -> Unit) {
    if (canClose.value) {
        onClose()
    }
}

/**
 * Has the same check as invokeIfClosable and is used by the static screen. It calls onClose only
 * while the flow holds true.
 */
private fun invokeCloseIfAllowed(canClose: MutableStateFlow<Boolean>, onClose: () -> Unit) {
    if (canClose.value) {
        onClose()
    }
}
