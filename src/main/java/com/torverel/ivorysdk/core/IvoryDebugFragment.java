package com.torverel.ivorysdk.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Overlay holding the GL surface that native code draws the debug panel into. PlatformHelper adds
 * it over the content view and moves the surface through SetGLSurfaceViewRect.
 */
public class IvoryDebugFragment extends Fragment
{
    /**
     * Non-null only between onViewCreated and onDestroyView of the fragment it points at.
     */
    public static IvoryDebugFragment instance = null;

    private View _glSurfaceView = null;

    public IvoryDebugFragment()
    {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.ivorydebugfragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        _glSurfaceView = view.findViewById(R.Id.glSurfaceViewID);
        // Set after the surface lookup, so instance never points at a fragment whose surface was
        // not looked up yet.
        instance = this;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // A newer fragment may already have replaced instance; clear it only when it is still this
        // one.
        if (instance == this)
        {
            instance = null;
        }
        _glSurfaceView = null;
    }

    /**
     * Places the surface at x, y with size w by h, in pixels of the content view.
     */
    void SetGLSurfaceViewRect(float x, float y, float w, float h)
    {
        // Before onViewCreated or after onDestroyView there is no surface, and the call is
        // dropped.
        if (_glSurfaceView == null)
            return;

        // Values are truncated toward zero, e.g. 10.9 becomes 10 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)w, (int)h);
        params.leftMargin = (int)x;
        params.topMargin = (int)y;
        _glSurfaceView.setLayoutParams(params);
    }
}
