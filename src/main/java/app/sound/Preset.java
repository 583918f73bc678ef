/*
 * Each scene lists its sounds in a fixed order, each with a volume number. Reordering the
 * constants changes every later scene's id, and renaming one changes the drawable its image points
 * at. The sound lists are built once, when the enum loads, and are then only read.
 */
package app.sound;

import net.zentetor.zentetor.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A scene: a ready-made mix of sounds and volumes. The id is the scene's navigation argument
 * (ordinal + 1); the image is a bundled placeholder, loaded through its resource URI.
 */
public enum Preset {
    RAINY_DAY(R.string.scene_rainy_day,
            new SoundConfig(SoundItem.RAIN, 70),
            new SoundConfig(SoundItem.THUNDERS, 40)),
    RAIN_IN_THE_FOREST(R.string.scene_rain_in_the_forest,
            new SoundConfig(SoundItem.RAIN, 60),
            new SoundConfig(SoundItem.FOREST, 50),
            new SoundConfig(SoundItem.LEAVES, 30)),
    DRIVING_IN_THE_RAIN(R.string.scene_driving_in_the_rain,
            new SoundConfig(SoundItem.CAR, 60),
            new SoundConfig(SoundItem.RAIN_ON_WINDOW, 60)),
    AUTUMN_CAFE(R.string.scene_autumn_cafe,
            new SoundConfig(SoundItem.CAFE, 60),
            new SoundConfig(SoundItem.LEAVES, 40),
            new SoundConfig(SoundItem.WIND, 20)),
    ON_THE_TRAIN(R.string.scene_on_the_train,
            new SoundConfig(SoundItem.TRAIN, 70),
            new SoundConfig(SoundItem.RAIN_ON_WINDOW, 30)),
    CREEK_IN_THE_WOODS(R.string.scene_creek_in_the_woods,
            new SoundConfig(SoundItem.CREEK, 60),
            new SoundConfig(SoundItem.FOREST, 50)),
    CAMPING_NEAR_THE_BEACH(R.string.scene_camping_near_the_beach,
            new SoundConfig(SoundItem.FIRE, 60),
            new SoundConfig(SoundItem.OCEAN, 50),
            new SoundConfig(SoundItem.NIGHT, 30)),
    CONCENTRATION(R.string.scene_concentration,
            new SoundConfig(SoundItem.BROWN_NOISE, 60),
            new SoundConfig(SoundItem.RAIN, 30));

    private final int nameRes;
    private final List<SoundConfig> soundConfigs;

    Preset(int nameRes, SoundConfig... soundConfigs) {
        this.nameRes = nameRes;
        // Arrays.asList wraps the varargs array, so the list has a fixed size and callers cannot
        // add or remove sounds.
        this.soundConfigs = Arrays.asList(soundConfigs);
    }

    public int getId() {
        // Counting starts at 1: RAINY_DAY is 1, and CONCENTRATION, the eighth constant, is 8.
        return ordinal() + 1;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getImageUrl() {
        // Lowercasing with the root locale keeps a device language such as Turkish from changing
        // the letters; AUTUMN_CAFE points at the drawable scene_autumn_cafe.
        return "android.resource://net.zentetor.zentetor/drawable/scene_" + name().toLowerCase(Locale.ROOT);
    }

    public List<SoundConfig> getSoundConfigs() {
        return soundConfigs;
    }
}
