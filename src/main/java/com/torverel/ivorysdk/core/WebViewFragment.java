/*
 * Shows a URL in a full-screen dialog whose top bar and close button take their colors from the
 * app theme. show stores the URL in the arguments under ARG_URL, and the lifecycle reads it back:
 * onViewCreated loads it, and onAttach and onDetach each emit a system event carrying it as JSON.
 * This gives one opened and one closed event per attachment. setupTopBarColors and setupWebView
 * prepare the views before the load.
 */
package com.torverel.ivorysdk.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends androidx.fragment.app.DialogFragment
{
    /**
     * Used both as the argument key and as the JSON field name in the opened and closed events.
     */
    private static final String ARG_URL = "url";

    private void setupTopBarColors(View topBar, ImageButton buttonClose)
    {
        // Any failure, such as getContext returning null once the fragment is detached, leaves the
        // colors from the layout in place.
        try
        {
            // Pull out the app's primary color from the theme
            TypedValue typedValue = new TypedValue();
            Context context = getContext();
            TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{ android.R.attr.colorPrimary });
            // A missing attribute gives 0, and the bar gets that value as its background. The
            // luminance check forces alpha to 255, so 0 counts as opaque black with luminance 0,
            // and the close icon is tinted white.
            int appColorPrimary = array.getColor(0, 0);
            array.recycle();

            // Pick black or white for the close button depending on the bar's luminance
            int topBarTextColor = ColorUtils.calculateLuminance(ColorUtils.setAlphaComponent(appColorPrimary, 255)) > 0.5 ? Color.BLACK : Color.WHITE;

            // Load into widgets
            topBar.setBackgroundColor(appColorPrimary);
            buttonClose.setColorFilter(topBarTextColor);
        }
        catch (Exception e)
        {
            // Keep the default colors if the theme lookup fails
        }
    }

    private void setupWebView(WebView webView)
    {
        // JavaScript is on, the user agent is the system http.agent property rather than the
        // WebView default, and mixed content is allowed. A plain WebViewClient keeps link taps
        // inside this WebView instead of passing them to another app.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(System.getProperty("http.agent"));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient());
    }

    public static boolean show(@NonNull FragmentActivity activity, @NonNull String url)
    {
        // Returns false before any transaction when the activity is finishing or destroyed, so the
        // dialog is never added to an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed())
        {
            return false;
        }

        WebViewFragment dialog = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        dialog.setArguments(args);

        var transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "IvoryWebViewFragment");
        // commit only schedules the transaction, so the dialog is not attached yet when show
        // returns.
        int index = transaction.commit();
        return index >= 0;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        JSONObject json = new JSONObject();
        Bundle args = getArguments();
        if (args != null)
        {
            try
            {
                // If the url argument is absent, put with a null value leaves no key, and the
                // event carries an empty object.
                json.put(ARG_URL, args.getString(ARG_URL));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // The event is emitted even when there are no arguments or put failed, so onDetach always
        // has an opened event to pair with.
        Ivory_Java.Instance.Events.SystemEmit(Ivory_Java.SystemEvents.PLATFORM_WEBVIEW_Opened, json.toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        JSONObject json = new JSONObject();
        Bundle args = getArguments();
        if (args != null)
        {
            try
            {
                json.put(ARG_URL, args.getString(ARG_URL));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        Ivory_Java.Instance.Events.SystemEmit(Ivory_Java.SystemEvents.PLATFORM_WEBVIEW_Closed, json.toString());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The size is set in onStart, once the dialog window exists, and white replaces the
            // default dialog frame.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.webviewfragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Top bar with close button
        View topBar = view.findViewById(R.Id.topBar);
        ImageButton buttonClose = view.findViewById(R.Id.buttonClose);
        setupTopBarColors(topBar, buttonClose);
        // dismissAllowingStateLoss lets a close tap made after the activity has saved its state go
        // through without throwing.
        buttonClose.setOnClickListener(v -> dismissAllowingStateLoss());

        // Setup the web view
        WebView webView = view.findViewById(R.Id.webView);
        setupWebView(webView);

        // Load the URL
        Bundle args = getArguments();
        // Without arguments, nothing is loaded and the WebView stays blank.
        if (args != null)
        {
            String url = args.getString(ARG_URL);
            webView.loadUrl(url);
        }
    }
}
