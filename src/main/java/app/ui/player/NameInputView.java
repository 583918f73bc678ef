/*
 * Wraps a name-entry panel of a text field, a save button and a colorful sound bar, all found
 * under one root view. The save button starts disabled, and a text watcher turns it on whenever
 * the field holds at least one character, so a click passes only non-empty text to the
 * SaveListener. hide and setRootGone both take the panel away: the first collapses it with an
 * animation, the second removes it at once.
 */
package app.ui.player;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

import anim.CollapseAnimation;

import java.util.Map;

import net.zentetor.zentetor.R;
import net.zentetor.zentetor.ui.ColorfulBar;

import app.sound.ActiveSound;
import app.sound.SoundItem;

public class NameInputView {
    private ViewGroup root;
    private SaveListener listener;
    private EditText input;
    private ColorfulBar soundBar;
    private View saveButton;

    public NameInputView(ViewGroup view, SaveListener listener) {
        root = view;
        this.listener = listener;
        soundBar = root.findViewById(R.id.colorful_bar);
        setupSaveButton();
        setupTextWatcher();
    }

    private void setupSaveButton() {
        saveButton = root.findViewById(R.id.btn_save);
        // The button is disabled here because the field starts empty and the watcher only runs on
        // a later edit.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSave(getText());
                }
            }
        });
    }

    private void setupTextWatcher() {
        input = root.findViewById(R.id.et_name);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Only the length counts, so a name made of spaces still enables saving.
                boolean isEmpty = text.toString().length() == 0;
                setSaveEnabled(!isEmpty);
            }
        });
    }

    public void hide() {
        // The input is disabled before the collapse so the field takes no more edits while the
        // panel shrinks.
        input.setEnabled(false);
        // The collapse starts from the root's current height.
        Animation anim = new CollapseAnimation(root, root.getHeight(), false);
        anim.setDuration(root.getResources().getInteger(2131427343));
        root.startAnimation(anim);
    }

    private String getText() {
        return input.getText().toString();
    }

    private void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    public void disableInput() {
        input.setEnabled(false);
    }

    public void setRootGone() {
        root.setVisibility(View.GONE);
    }

    public void setSounds(Map<SoundItem, ActiveSound> sounds) {
        // A null map is ignored, and the bar keeps the sounds it showed before.
        if (sounds != null) {
            soundBar.setSounds(sounds);
        }
    }

    public interface SaveListener {
        void onSave(String title);
    }
}
