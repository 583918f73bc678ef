package anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from no height to startHeight (expand), or shrinks it from startHeight to nothing;
 * a collapsed view ends GONE.
 */
public class CollapseAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final boolean expand;

    public CollapseAnimation(View view, int startHeight, boolean expand) {
        this.view = view;
        this.startHeight = startHeight;
        this.expand = expand;
        // An expanding view is made visible at once, so it shows while its height grows from 0.
        if (expand) view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float share = expand ? interpolatedTime : 1 - interpolatedTime;
        // Collapsing a view of startHeight 200 at interpolatedTime 0.25 gives a height of 200 ×
        // 0.75 = 150.
        view.getLayoutParams().height = (int) (startHeight * share);
        // The view goes GONE only on the final frame, once its height has reached 0.
        if (!expand && interpolatedTime >= 1) view.setVisibility(View.GONE);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // This tells the framework the view's bounds change on each frame.
        return true;
    }
}
