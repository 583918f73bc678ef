/*
 * Groups SoundItem constants into named categories, each pairing a titleRes value with the sounds
 * passed as varargs, kept in the order listed. As listed, each of the 92 SoundItem constants
 * appears in exactly one category, so a new SoundItem belongs to none until it is added to a list
 * here. The order within a list is independent of SoundItem's declaration order and of its
 * soundIds.
 */
package app.sound;

public enum SoundCategory {
    /**
     * Includes DRIP, which is declared far below the other nature sounds in SoundItem; SNOW here
     * is one of the items flagged isPro.
     */
    NATURE(2132017765,
            SoundItem.RAIN,
            SoundItem.THUNDERS,
            SoundItem.CREEK,
            SoundItem.NIGHT,
            SoundItem.LEAVES,
            SoundItem.WIND,
            SoundItem.FOREST,
            SoundItem.OCEAN,
            SoundItem.SNOW,
            SoundItem.DRIP),
    /**
     * Holds both Tibetan bowl items, whose fixed durations come from SoundItem's long-duration
     * constructor.
     */
    AMBIENCE(2132017247,
            SoundItem.CAR,
            SoundItem.TRAIN,
            SoundItem.RAIN_ON_WINDOW,
            SoundItem.FIRE,
            SoundItem.CAFE,
            SoundItem.BROWN_NOISE,
            SoundItem.WHITENOISE,
            SoundItem.FAN,
            SoundItem.AIRPLANE,
            SoundItem.TIBETAN_BOWL_1,
            SoundItem.TIBETAN_BOWL_2),
    LULLABIES(2132017514,
            SoundItem.LULLABY_ELEPHANT,
            SoundItem.LULLABY_DUCK,
            SoundItem.LULLABY_UNICORN,
            SoundItem.LULLABY_SHEEP,
            SoundItem.LULLABY_FROG,
            SoundItem.LULLABY_DOG,
            SoundItem.LULLABY_BUNNY,
            SoundItem.LULLABY_HORSE),
    /**
     * Ends with F1, which lacks the ASMR_ prefix but is grouped here.
     */
    ASMR(2132017271,
            SoundItem.ASMR_SCRATCHING,
            SoundItem.ASMR_TAPPING,
            SoundItem.ASMR_PAGE_TURNING,
            SoundItem.ASMR_HAIR_CLIPPERS,
            SoundItem.ASMR_CHEWING,
            SoundItem.ASMR_WHISPERING,
            SoundItem.ASMR_BREATHING,
            SoundItem.ASMR_CRACKLING,
            SoundItem.ASMR_CAR_ENGINE,
            SoundItem.ASMR_CAT_PURRING,
            SoundItem.F1),
    HOLIDAYS(2132017469,
            SoundItem.CELEBRATION_1,
            SoundItem.CELEBRATION_2,
            SoundItem.CELEBRATION_3,
            SoundItem.CELEBRATION_4,
            SoundItem.CELEBRATION_5,
            SoundItem.CELEBRATION_6,
            SoundItem.CELEBRATION_7,
            SoundItem.CELEBRATION_8),
    /**
     * Lists all 35 activity items in soundId order, 45 through 79.
     */
    ACTIVITIES(2132017189,
            SoundItem.ACTIVITY_1,
            SoundItem.ACTIVITY_2,
            SoundItem.ACTIVITY_3,
            SoundItem.ACTIVITY_4,
            SoundItem.ACTIVITY_5,
            SoundItem.ACTIVITY_6,
            SoundItem.ACTIVITY_7,
            SoundItem.ACTIVITY_8,
            SoundItem.ACTIVITY_9,
            SoundItem.ACTIVITY_10,
            SoundItem.ACTIVITY_11,
            SoundItem.ACTIVITY_12,
            SoundItem.ACTIVITY_13,
            SoundItem.ACTIVITY_14,
            SoundItem.ACTIVITY_15,
            SoundItem.ACTIVITY_16,
            SoundItem.ACTIVITY_17,
            SoundItem.ACTIVITY_18,
            SoundItem.ACTIVITY_19,
            SoundItem.ACTIVITY_20,
            SoundItem.ACTIVITY_21,
            SoundItem.ACTIVITY_22,
            SoundItem.ACTIVITY_23,
            SoundItem.ACTIVITY_24,
            SoundItem.ACTIVITY_25,
            SoundItem.ACTIVITY_26,
            SoundItem.ACTIVITY_27,
            SoundItem.ACTIVITY_28,
            SoundItem.ACTIVITY_29,
            SoundItem.ACTIVITY_30,
            SoundItem.ACTIVITY_31,
            SoundItem.ACTIVITY_32,
            SoundItem.ACTIVITY_33,
            SoundItem.ACTIVITY_34,
            SoundItem.ACTIVITY_35),
    /**
     * Its last item closes the constant list with the semicolon that must come before the fields.
     */
    ANIMALS(2132017249,
            SoundItem.WHALE,
            SoundItem.BLUE_WHALE,
            SoundItem.OWL,
            SoundItem.OWL_HOOT,
            SoundItem.MEOW,
            SoundItem.CROAKING_FROG,
            SoundItem.FROGS,
            SoundItem.FROG_POND,
            SoundItem.DOLPHIN);

    private final int titleRes;
    /**
     * The varargs array built once for each constant, so there is one array per category.
     */
    private final SoundItem[] sounds;

    SoundCategory(int titleRes, SoundItem... sounds) {
        this.titleRes = titleRes;
        this.sounds = sounds;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes the category
     * for every later caller; copy it before sorting or filtering in place.
     */
    public SoundItem[] getSounds() {
        return sounds;
    }
}
