/*
 * Binds a card made of two side-by-side panels, an info area, two content views, optional overlays
 * and a trumpet icon with a badge, and forwards each click to a TrumpetListener. Two separate
 * flags drive it. collapsed only picks which arrow shows and is flipped by taps on the core
 * container, while expanded decides which panel holds the layout weight and changes only through
 * expand and collapse. The info area shows either a spinner or an error label with a formatted
 * interval, and the overlays' visibility follows a feature flag that refreshOverlays reads again.
 */
package app.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torverel.trumpet.ui.icon.TrumpetIconView;

import app.integration.FeatureFlags;

import app.notification.WindowInsetsHelper;

import kotlin.Unit;

import net.zentetor.zentetor.R;

import app.appopen.TimeFormatter;

public class TrumpetCard {
    private View leftPanel;
    private View rightPanel;
    /**
     * Starts true, so a first expand call returns at once; only a collapse changes the panels.
     */
    private boolean expanded = true;
    private TextView badgeCount;
    private TrumpetCard.TrumpetListener cardListener;
    private View contentA;
    private View contentB;
    private ViewGroup root;
    private TextView errorText;
    private ImageView arrowOpen;
    private ImageView arrowClosed;
    /**
     * Controls only the arrows and which callback a toggle reports; it does not move the panels.
     */
    private boolean collapsed;
    private View spinner;
    @Nullable
    private View overlayA;
    @Nullable
    private View overlayB;
    @Nullable
    private TrumpetIconView trumpetIcon;

    public TrumpetCard(ViewGroup view, boolean collapsed, TrumpetCard.TrumpetListener listener) {
        this.root = view;
        this.cardListener = listener;
        this.collapsed = collapsed;
        // The right panel is found here, before setupViews finds the left panel; setPanelWeights
        // needs both.
        rightPanel = view.findViewById(R.id.core_panel);
        setupViews();
    }

    private void setupViews() {
        ViewGroup coreContainer = root.findViewById(R.id.core_container);
        coreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips collapsed and reports the new state to the listener.
                TrumpetCard.this.toggleCollapsed();
            }
        });
        arrowOpen = root.findViewById(R.id.arrow_open);
        arrowClosed = root.findViewById(R.id.arrow_closed);
        updateArrows();
        ViewGroup infoContainer = root.findViewById(R.id.core_info_container);
        spinner = infoContainer.findViewById(R.id.pb_spinner);
        errorText = infoContainer.findViewById(R.id.tv_error);
        infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onDetailsClick();
                }
            }
        });
        contentA = root.findViewById(R.id.core_content_a);
        contentB = root.findViewById(R.id.core_content_b);
        View resumeButton = root.findViewById(R.id.btn_resume);
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onInfoClick();
                }
            }
        });
        View refreshButton = root.findViewById(R.id.btn_refresh);
        leftPanel = root.findViewById(R.id.side_panel);
        // One listener serves both the refresh button and the side panel, so either one reports
        // onToggleClick.
        View.OnClickListener refreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardListener != null) {
                    cardListener.onToggleClick();
                }
            }
        };
        refreshButton.setOnClickListener(refreshListener);
        leftPanel.setOnClickListener(refreshListener);
        badgeCount = root.findViewById(R.id.core_badge_text);
        overlayA = root.findViewById(R.id.overlay_a);
        overlayB = root.findViewById(R.id.overlay_b);
        trumpetIcon = root.findViewById(R.id.trumpet_icon);
        // The icon shows a notification badge styled by styleBadge and an image styled by
        // styleIcon.
        trumpetIcon.setNotificationBadgeEnabled(true);
        trumpetIcon.setIconDrawableResource(2131231420);
        trumpetIcon.setNotificationDotStyle(view -> TrumpetCard.styleBadge(view));
        trumpetIcon.setIconStyle(view -> TrumpetCard.styleIcon(view));
        // Click handling is removed and the icon made non-clickable, so the icon itself takes no
        // clicks.
        trumpetIcon.setOnClickListener(null);
        trumpetIcon.setBackground(null);
        trumpetIcon.setClickable(false);
        // Taps on overlayA report onRefreshClick through onLeftClick.
        overlayA.setOnClickListener(view -> onLeftClick(view));
        updateOverlays();
    }

    // Both overlays follow the trumpet feature flag
    private void updateOverlays() {
        boolean enabled = FeatureFlags.isFeatureOneAvailable();
        int m = enabled ? View.VISIBLE : View.GONE;
        if (overlayA != null) {
            overlayA.setVisibility(m);
        }
        m = enabled ? View.VISIBLE : View.GONE;
        if (overlayB != null) {
            overlayB.setVisibility(m);
        }
    }

    private static Unit styleBadge(View view) {
        // Makes the dot a 16dp square placed 14dp down from the top, with a negative 14dp end
        // margin that pushes it past the end of its slot.
        int size = WindowInsetsHelper.dpToPx(view.getContext(), 16.0F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = size;
        params.width = size;
        params.gravity = 49;
        params.topMargin = WindowInsetsHelper.dpToPx(view.getContext(), 14.0F);
        int l = WindowInsetsHelper.dpToPx(view.getContext(), 14.0F);
        params.setMarginEnd(-l);
        return null;
    }

    private static Unit styleIcon(ImageView image) {
        // The image fills the parent's height, its width wraps the image, it is scaled to fit, and
        // it gets 14dp of padding above and below.
        int padding = WindowInsetsHelper.dpToPx(image.getContext(), 14.0F);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        image.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        image.setPaddingRelative(0, padding, 0, padding);
        return null;
    }

    private void onLeftClick(View view) {
        if (cardListener != null) {
            cardListener.onRefreshClick();
        }
    }

    private void toggleCollapsed() {
        collapsed = !collapsed;
        if (cardListener != null) {
            // Becoming collapsed reports onResumeClick and becoming uncollapsed reports onPause;
            // the arrows update afterwards whether or not a listener is set.
            if (collapsed) {
                cardListener.onResumeClick();
            } else {
                cardListener.onPause();
            }
        }
        updateArrows();
    }

    private void updateArrows() {
        arrowOpen.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        arrowClosed.setVisibility(collapsed ? View.VISIBLE : View.GONE);
    }

    // Moves the layout weight between the two panels, optionally animated
    private void setPanelWeights(final boolean expand, boolean animated) {
        // A request for the state already held does nothing, so repeated expand or collapse calls
        // have no effect.
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        final LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
        final LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightPanel.getLayoutParams();
        if (!animated) {
            // Without animation, the panel that loses its weight is set GONE and the other takes
            // the full weight of 3.
            leftPanel.setVisibility(expand ? View.GONE : View.VISIBLE);
            rightPanel.setVisibility(expand ? View.VISIBLE : View.GONE);
            rightParams.weight = expand ? 3 : 0;
            leftParams.weight = expand ? 0 : 3;
            leftPanel.setLayoutParams(leftParams);
            rightPanel.setLayoutParams(rightParams);
            return;
        }
        // Both panels are made visible so the weights can share the width while animating;
        // afterwards the shrunk panel is only left at weight 0, not set GONE.
        leftPanel.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.VISIBLE);
        // The weights start from the old layout: when expanding, the right panel starts at 0 and
        // the left at 3.
        rightParams.weight = expand ? 0 : 3;
        leftParams.weight = expand ? 3 : 0;
        Animation anim = new Animation() {
            @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (expand) {
                    // At interpolated time 0.5 each panel holds a weight of 1.5, and at 1.0 the
                    // growing panel holds all 3.
                    rightParams.weight = 3 * interpolatedTime;
                    leftParams.weight = 3 * (1 - interpolatedTime);
                } else {
                    rightParams.weight = 3 * (1 - interpolatedTime);
                    leftParams.weight = 3 * interpolatedTime;
                }
                leftPanel.setLayoutParams(leftParams);
                rightPanel.setLayoutParams(rightParams);
            }
        };
        anim.setDuration(200);
        // The accelerate interpolator makes the weights change slowly at first and fastest near
        // the end of the 200 ms.
        anim.setInterpolator(new AccelerateInterpolator());
        // The animation runs on the left panel but rewrites both panels' layout params on each
        // frame.
        leftPanel.startAnimation(anim);
    }

    public void refreshTrumpet() {
        if (trumpetIcon != null) {
            trumpetIcon.refreshBadge();
        }
    }

    public void showSpinner() {
        // The spinner and the error label show one at a time; showError reverses this.
        spinner.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    public void setSwitchState(boolean remarketing) {
        // true shows contentB and hides contentA, and false does the reverse.
        contentA.setVisibility(remarketing ? View.GONE : View.VISIBLE);
        contentB.setVisibility(remarketing ? View.VISIBLE : View.GONE);
    }

    public void setCount(int count) {
        badgeCount.setText(String.valueOf(count));
        // The text always updates, but the badge shows only for counts above zero, so 0 or a
        // negative count hides it.
        badgeCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setCollapsed(boolean collapsed) {
        // Unlike a tap, this sets the arrows without notifying the listener.
        this.collapsed = collapsed;
        updateArrows();
    }

    public void showError(int interval) {
        spinner.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        // The interval is passed through TimeFormatter.formatDuration before it is shown.
        String label = TimeFormatter.formatDuration(interval);
        errorText.setText(label);
    }

    public void collapse(boolean animated) {
        setPanelWeights(false, animated);
    }

    public void refreshOverlays() {
        updateOverlays();
    }

    public void expand(boolean animated) {
        setPanelWeights(true, animated);
    }

    public interface TrumpetListener {
        void onInfoClick();

        void onToggleClick();

        void onDetailsClick();

        void onRefreshClick();

        void onResumeClick();

        void onPause();
    }
}
