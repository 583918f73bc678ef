/*
 * The constructor fills the colorful bar from the favorite's sounds, wires both buttons, sets the
 * title and looks up the overlay, so every public method depends on the constructor having run
 * against a view with those ids. Removal happens in two steps. The close click only reports
 * onRemove along with the card itself, and the listener can then call animateRemove and act when
 * its animation listener fires.
 */
package app.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import app.appopen.SimpleAnimationListener;
import anim.CollapseAnimation;

import net.zentetor.zentetor.R;
import net.zentetor.zentetor.ui.ColorfulBar;

import app.sound.Favorite;

/**
 * Binds one saved favorite to a card view and reports select and remove clicks to a listener.
 */
public class SoundCard {
    /**
     * The favorite is passed back unchanged in every select and remove callback.
     */
    private Favorite sound;
    private ViewGroup root;
    private SoundCardListener listener;
    private View overlay;

    public SoundCard(ViewGroup view, Favorite sound, SoundCardListener listener) {
        root = view;
        this.listener = listener;
        this.sound = sound;
        ColorfulBar bar = view.findViewById(R.id.colorful_bar);
        bar.setSounds(sound.getSounds());
        setupSelectClick();
        setupRemoveClick();
        bindTitle();
        findOverlay();
    }

    private void bindTitle() {
        TextView title = root.findViewById(R.id.tv_title);
        title.setText(sound.getName());
    }

    private void setupRemoveClick() {
        // The remove handler goes on the view with id btn_close, and the select handler below goes
        // on btn_favorite.
        View closeButton = root.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // It passes the card itself so the listener can animate or drop this exact
                    // view.
                    listener.onRemove(sound, SoundCard.this);
                }
            }
        });
    }

    /**
     * Collapses the card from its current height over a duration read from a resource; the
     * caller's animation listener is the hook for acting once the collapse ends.
     */
    public void animateRemove(SimpleAnimationListener animationListener) {
        Animation anim = new CollapseAnimation(root, root.getHeight(), false);
        anim.setDuration(root.getResources().getInteger(2131427343));
        anim.setAnimationListener(animationListener);
        root.startAnimation(anim);
    }

    private void setupSelectClick() {
        View favoriteButton = root.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the remove click, this does not check for a null listener.
                listener.onSelect(sound);
            }
        });
    }

    private void findOverlay() {
        overlay = root.findViewById(R.id.overlay);
    }

    public ViewGroup getView() {
        return root;
    }

    public void setOverlayVisible(boolean visible) {
        // GONE is used rather than INVISIBLE, so a hidden overlay takes no layout space.
        int value = visible ? View.VISIBLE : View.GONE;
        overlay.setVisibility(value);
    }

    public interface SoundCardListener {
        void onSelect(Favorite sound);

        void onRemove(Favorite sound, SoundCard card);
    }
}
