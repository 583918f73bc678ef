/*
 * Defines every available sound as a constant carrying a numeric soundId, title, tint, icon and
 * image values, a label, an optional viewId, a duration and a pro flag. Seven constructors form a
 * delegation chain that fills in defaults and ends in the nine-argument one that assigns all
 * fields, so the argument count, and whether a value is written as a long, decide which defaults
 * apply. The soundId, not the ordinal, is the stored key: fromSoundId maps it back, ActiveSound
 * and SoundConfig write it to JSON, and getSoundIdString exposes it through PromoTracking.
 */
package app.sound;

import fm.PromoTracking;

public enum SoundItem implements PromoTracking {
    /**
     * Seven-argument form: the fifth value is viewId, duration falls back to the default and isPro
     * is false.
     */
    RAIN(1, 2131951717, 2131100652, 2131231358, 2131362104, "rain", 2131231398),
    THUNDERS(2, 2131951722, 2131100687, 2131231415, 2131362108, "thunders", 2131231401),
    RAIN_ON_WINDOW(13, 2131951718, 2131100653, 2131231359, 2131362105, "rain on window", 2131231399),
    CAR(14, 2131951667, 2131099748, 2131231247, 2131362095, "car", 2131231389),
    WIND(3, 2131951725, 2131100717, 2131231435, 2131362111, "wind", 2131231405),
    FOREST(4, 2131951683, 2131099834, 2131231275, 2131362100, "forest", 2131231394),
    CREEK(5, 2131951678, 2131099772, 2131231255, 2131362097, "creek", 2131231391),
    LEAVES(6, 2131951689, 2131099879, 2131231293, 2131362101, "leaves", 2131231395),
    FIRE(7, 2131951680, 2131099831, 2131231264, 2131362099, "fire", 2131231393),
    OCEAN(8, 2131951701, 2131100628, 2131231320, 2131362103, "ocean", 2131231397),
    /**
     * The long 2100L in third place selects the eight-argument constructor whose third parameter
     * is duration, so the later values shift: tint 2131100691, icon 2131231419, viewId 2131362109.
     */
    TRAIN(9, 2131951723, 2100L, 2131100691, 2131231419, 2131362109, "train", 2131231402),
    NIGHT(10, 2131951700, 2131100623, 2131231316, 2131362102, "night", 2131231396),
    BROWN_NOISE(16, 2131951665, 2131099732, 2131231238, 2131362093, "brown noise", 2131231387),
    WHITENOISE(12, 2131951724, 2131100716, 2131231434, 2131362110, "white noise", 2131231404),
    CAFE(11, 2131951666, 2131099745, 2131231239, 2131362094, "cafe", 2131231388),
    FAN(15, 2131951679, 2131099830, 2131231263, 2131362098, "fan", 2131231392),
    /**
     * A trailing true selects the constructor that sets isPro; SNOW, AIRPLANE and four lullabies
     * are the only items built this way, and every other path passes false.
     */
    SNOW(17, 2131951686, 2131100717, 2131231384, 2131362107, "snow", 2131231384, true),
    AIRPLANE(18, 2131951651, 2131100653, 2131231204, 2131362092, "airplane", 2131231204, true),
    LULLABY_ELEPHANT(19, 2131951692, 2131099748, 2131231298, 2131362722, "lullaby 1", 2131231298),
    LULLABY_DUCK(20, 2131951693, 2131100717, 2131231297, 2131362723, "lullaby 2", 2131231297),
    LULLABY_UNICORN(21, 2131951694, 2131099834, 2131231303, 2131362724, "lullaby 3", 2131231303, true),
    LULLABY_SHEEP(22, 2131951695, 2131099772, 2131231302, 2131362725, "lullaby 4", 2131231302, true),
    LULLABY_FROG(23, 2131951696, 2131099879, 2131231299, 2131362726, "lullaby 5", 2131231299, true),
    LULLABY_DOG(24, 2131951697, 2131099831, 2131231296, 2131362727, "lullaby 6", 2131231296, true),
    LULLABY_BUNNY(25, 2131951698, 2131100628, 2131231301, 2131362728, "lullaby 7", 2131231301),
    LULLABY_HORSE(26, 2131951699, 2131100691, 2131231300, 2131362729, "lullaby 8", 2131231300),
    /**
     * As with TRAIN, the long in third place selects the duration constructor, and 0L gives the
     * ASMR items duration 0 instead of the default.
     */
    ASMR_SCRATCHING(27, 2131951662, 0L, 2131100623, 2131231222, 2131362024, "asmr 1", 2131231222),
    ASMR_TAPPING(28, 2131951663, 0L, 2131099732, 2131231223, 2131362026, "asmr 2", 2131231223),
    ASMR_PAGE_TURNING(29, 2131951661, 0L, 2131100716, 2131231221, 2131362027, "asmr 3", 2131231221),
    ASMR_HAIR_CLIPPERS(30, 2131951660, 0L, 2131099745, 2131231220, 2131362028, "asmr 4", 2131231220),
    ASMR_CHEWING(31, 2131951658, 0L, 2131099830, 2131231218, 2131362029, "asmr 5", 2131231218),
    ASMR_WHISPERING(32, 2131951664, 0L, 2131100717, 2131231224, 2131362030, "asmr 6", 2131231224),
    ASMR_BREATHING(33, 2131951655, 0L, 2131100653, 2131231215, 2131362031, "asmr 7", 2131231215),
    ASMR_CRACKLING(34, 2131951659, 0L, 2131099748, 2131231219, 2131362032, "asmr 8", 2131231219),
    ASMR_CAR_ENGINE(35, 2131951656, 0L, 2131100717, 2131231216, 2131362033, "asmr 9", 2131231216),
    ASMR_CAT_PURRING(36, 2131951657, 0L, 2131099834, 2131231217, 2131362025, "asmr 10", 2131231217),
    /**
     * Six-argument form with an int last value: that value is imageRes, viewId is 0 and duration
     * is the default 3800.
     */
    CELEBRATION_1(37, 2131951668, 2131099772, 2131231283, "holidays", 2131231283),
    /**
     * The last value is written as a long, so the duration constructor is chosen instead: duration
     * 1890, imageRes copied from iconRes 2131231315, viewId 0.
     */
    CELEBRATION_2(38, 2131951669, 2131099879, 2131231315, "new year", 1890L),
    CELEBRATION_3(39, 2131951670, 2131099831, 2131231279, "halloween", 6000L),
    CELEBRATION_4(40, 2131951671, 2131100628, 2131231342, "patriotic", 2131231342),
    CELEBRATION_5(41, 2131951672, 2131100691, 2131231428, "valentine's day", 2131231428),
    CELEBRATION_6(42, 2131951673, 2131100623, 2131231414, "thanksgiving", 2131231414),
    CELEBRATION_7(43, 2131951674, 2131099732, 2131231277, "graduation", 4100L),
    CELEBRATION_8(44, 2131951675, 2131100716, 2131231304, "lunar new year", 2131231304),
    /**
     * Activity items also take the long form with 0L, which gives duration 0 and an imageRes equal
     * to iconRes.
     */
    ACTIVITY_1(45, 2131951616, 2131099748, 2131231270, "activity 1", 0L),
    ACTIVITY_2(46, 2131951617, 2131099748, 2131231288, "activity 2", 0L),
    ACTIVITY_3(47, 2131951618, 2131099748, 2131231257, "activity 3", 0L),
    ACTIVITY_4(48, 2131951619, 2131099748, 2131231268, "activity 4", 0L),
    ACTIVITY_5(49, 2131951620, 2131099748, 2131231269, "activity 5", 0L),
    ACTIVITY_6(50, 2131951621, 2131099748, 2131231265, "activity 6", 0L),
    ACTIVITY_7(51, 2131951622, 2131099748, 2131231267, "activity 7", 0L),
    ACTIVITY_8(52, 2131951623, 2131099748, 2131231271, "activity 8", 0L),
    ACTIVITY_9(53, 2131951624, 2131099748, 2131231273, "activity 9", 0L),
    ACTIVITY_10(54, 2131951625, 2131099748, 2131231266, "activity 10", 0L),
    ACTIVITY_11(55, 2131951626, 2131099748, 2131231272, "activity 11", 0L),
    ACTIVITY_12(56, 2131951627, 2131099748, 2131231290, "activity 12", 0L),
    ACTIVITY_13(57, 2131951628, 2131099748, 2131231291, "activity 13", 0L),
    ACTIVITY_14(58, 2131951629, 2131099748, 2131231287, "activity 14", 0L),
    ACTIVITY_15(59, 2131951630, 2131099748, 2131231276, "activity 15", 0L),
    ACTIVITY_16(60, 2131951631, 2131099748, 2131231432, "activity 16", 0L),
    ACTIVITY_17(61, 2131951632, 2131099748, 2131231431, "activity 17", 0L),
    ACTIVITY_18(62, 2131951633, 2131099748, 2131231285, "activity 18", 0L),
    ACTIVITY_19(63, 2131951634, 2131099748, 2131231381, "activity 19", 0L),
    ACTIVITY_20(64, 2131951635, 2131099748, 2131231228, "activity 20", 0L),
    ACTIVITY_21(65, 2131951636, 2131099748, 2131231367, "activity 21", 0L),
    ACTIVITY_22(66, 2131951637, 2131099748, 2131231411, "activity 22", 0L),
    ACTIVITY_23(67, 2131951638, 2131099748, 2131231409, "activity 23", 0L),
    ACTIVITY_24(68, 2131951639, 2131099748, 2131231310, "activity 24", 0L),
    ACTIVITY_25(69, 2131951640, 2131099748, 2131231289, "activity 25", 0L),
    ACTIVITY_26(70, 2131951641, 2131099748, 2131231274, "activity 26", 0L),
    ACTIVITY_27(71, 2131951642, 2131099748, 2131231368, "activity 27", 0L),
    ACTIVITY_28(72, 2131951643, 2131099748, 2131231380, "activity 28", 0L),
    ACTIVITY_29(73, 2131951644, 2131099748, 2131231286, "activity 29", 0L),
    ACTIVITY_30(74, 2131951645, 2131099748, 2131231379, "activity 30", 0L),
    ACTIVITY_31(75, 2131951646, 2131099748, 2131231412, "activity 31", 0L),
    ACTIVITY_32(76, 2131951647, 2131099748, 2131231226, "activity 32", 0L),
    ACTIVITY_33(77, 2131951648, 2131099748, 2131231225, "activity 33", 0L),
    ACTIVITY_34(78, 2131951649, 2131099748, 2131231383, "activity 34", 0L),
    ACTIVITY_35(79, 2131951650, 2131099748, 2131231227, "activity 35", 0L),
    /**
     * Five-argument form: imageRes reuses iconRes, viewId is 0 and duration is the default.
     */
    WHALE(80, 2131951704, 2131099748, 2131231329, "whale"),
    BLUE_WHALE(81, 2131951705, 2131099748, 2131231334, "blue whale"),
    OWL(82, 2131951706, 2131099748, 2131231335, "owl"),
    OWL_HOOT(83, 2131951707, 2131099748, 2131231336, "owl hoot"),
    MEOW(84, 2131951708, 2131099748, 2131231337, "meow"),
    CROAKING_FROG(85, 2131951709, 2131099748, 2131231338, "croaking frog"),
    FROGS(86, 2131951710, 2131099748, 2131231339, "frogs"),
    FROG_POND(87, 2131951711, 2131099748, 2131231340, "frog pond"),
    DOLPHIN(88, 2131951712, 2131099748, 2131231341, "dolphin"),
    DRIP(89, 2131951713, 2131099748, 2131231332, "drip"),
    /**
     * Long form with an explicit duration of 10000, unlike the 0L used by the activity items.
     */
    TIBETAN_BOWL_1(90, 2131951714, 2131099748, 2131231330, "tibetan bowl 1", 10000L),
    TIBETAN_BOWL_2(91, 2131951715, 2131099748, 2131231331, "tibetan bowl 2", 5500L),
    F1(92, 2131951716, 2131099748, 2131231333, "F1");

    /**
     * Distinct for every constant as listed; fromSoundId and the JSON of ActiveSound and
     * SoundConfig depend on it, so changing a value stops JSON written with the old value from
     * mapping back to this constant.
     */
    private final int soundId;
    private final int titleRes;
    private final int iconRes;
    private final int imageRes;
    private final String label;
    /**
     * Zero for every constant built without an explicit viewId argument.
     */
    private final int viewId;
    private final int tintRes;
    /**
     * Comes from the default, from a long argument, or is 0 where 0L is passed.
     */
    private final long duration;
    private final boolean isPro;

    /**
     * Chosen over the long-duration overload when the sixth value is an int literal, because the
     * int parameter is the more specific match.
     */
    SoundItem(int soundId,
              int titleRes,
              int tintRes,
              int iconRes,
              String label,
              int imageRes) {
        this(soundId, titleRes, DEFAULT_DURATION_LENGTH, tintRes, iconRes, 0, label, imageRes);
    }

    /**
     * Uses iconRes as imageRes too.
     */
    SoundItem(int soundId,
              int titleRes,
              int tintRes,
              int iconRes,
              String label) {
        this(soundId, titleRes, DEFAULT_DURATION_LENGTH, tintRes, iconRes, 0, label, iconRes);
    }

    SoundItem(int soundId,
              int titleRes,
              int tintRes,
              int iconRes,
              String label,
              long duration) {

        // Skips the eight-argument overload and passes isPro false directly, which gives the same
        // result.
        this(soundId, titleRes, duration, tintRes, iconRes, 0, label, iconRes, false);
    }

    SoundItem(int soundId,
              int titleRes,
              int tintRes,
              int iconRes,
              int viewId,
              String label,
              int imageRes) {

        this(soundId, titleRes, DEFAULT_DURATION_LENGTH, tintRes, iconRes, viewId, label, imageRes);
    }


    /**
     * Constructors above use it before its declaration, which is legal only because it is a
     * compile-time constant: enum constructors cannot read non-constant static fields, so it must
     * stay static final with a constant initialiser.
     */
    private static final long DEFAULT_DURATION_LENGTH = 3800;

    SoundItem(int soundId,
              int titleRes,
              int tintRes,
              int iconRes,
              int viewId,
              String label,
              int imageRes,
              boolean isPro) {

        this(soundId, titleRes, DEFAULT_DURATION_LENGTH, tintRes, iconRes, viewId, label, imageRes, isPro);
    }

    SoundItem(int soundId,
              int titleRes,
              long duration,
              int tintRes,
              int iconRes,
              int viewId,
              String label,
              int imageRes) {

        this(soundId, titleRes, duration, tintRes, iconRes, viewId, label, imageRes, false);
    }

    /**
     * The only constructor that assigns fields; every other overload ends up here.
     */
    SoundItem(int soundId,
              int titleRes,
              long duration,
              int tintRes,
              int iconRes,
              int viewId,
              String label,
              int imageRes,
              boolean isPro) {

        this.soundId = soundId;
        this.titleRes = titleRes;
        this.duration = duration;
        this.tintRes = tintRes;
        this.iconRes = iconRes;
        this.viewId = viewId;
        this.label = label;
        this.imageRes = imageRes;
        this.isPro = isPro;
    }

    @Override
    public String getSoundIdString() {
        return String.valueOf(soundId);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    public int getViewId() {
        return viewId;
    }

    public int getTintRes() {
        return tintRes;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSoundId() {
        return soundId;
    }

    public int getImageRes() {
        return imageRes;
    }

    /**
     * Maps a stored soundId back to its constant; values() returns a new array on each call, so
     * each lookup allocates and scans up to 92 entries.
     */
    public static SoundItem fromSoundId(int soundId) {
        // Default when nothing matches: an unknown id such as 999 yields RAIN, never null, so bad
        // input silently becomes RAIN.
        SoundItem foundItem = RAIN;
        // Scans linearly because ids do not follow declaration order (RAIN_ON_WINDOW is 13 yet
        // declared third); fromSoundId(9) stops at TRAIN, and if two ids were equal the first one
        // declared would win.
        for (SoundItem soundItem : SoundItem.values()) {
            if (soundItem.getSoundId() == soundId) {
                foundItem = soundItem;
                break;
            }
        }

        return foundItem;
    }

    public boolean isPro() {
        return isPro;
    }
}
