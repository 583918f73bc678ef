package net.zentetor.zentetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.sound.ActiveSound;
import app.sound.SoundConfig;
import app.sound.SoundItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bar of equal stripes, one in each sound's colour, showing which sounds a mix holds.
 */
public class ColorfulBar extends View {
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint();

    public ColorfulBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSounds(Map<SoundItem, ActiveSound> sounds) {
        colors.clear();
        for (SoundItem sound : sounds.keySet()) addColor(sound);
        invalidate();
    }

    public void setSounds(List<SoundConfig> sounds) {
        colors.clear();
        for (SoundConfig config : sounds) addColor(config.getSound());
        invalidate();
    }

    private void addColor(SoundItem sound) {
        colors.add(ContextCompat.getColor(getContext(), sound.getTintRes()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / Math.max(1, colors.size());
        for (int i = 0; i < colors.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }
}
