/*
 * Holds named int arrays as public constants, each built once by the static initializer below and
 * never changed again by this class. Each field is a final reference to its own array object. No
 * assignment in the initializer reads another field, so the order of the assignments carries no
 * meaning. The arrays range from zero entries to well over a hundred, and many reuse the same
 * values at different positions, so a position only means something inside the array that holds
 * it. The class cannot be instantiated or subclassed, so callers reach the arrays only through the
 * static fields.
 */
package com.torverel.mm_trumpet;

/**
 * Final, with only a private constructor, so it serves purely as a namespace for static arrays: no
 * member is instance state, and nothing here depends on an object being created.
 */
public final class R$styleable {
    /**
     * Gets a 29-element array in the static initializer, with every slot written by explicit index
     * from 0 to 28: slot 0 holds 2130968703 and slot 28 holds 2130970029. Final fixes only the
     * reference, so the elements stay writable through this public field, and one write would be
     * seen by every reader of animateLayout, because a single array object backs it.
     */
    public static final int[] animateLayout;
    public static final int[] BLEActionBar;
    public static final int[] Banner;
    /**
     * Set to a zero-length array, so any indexed read, even at 0, throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs no iterations. It is still a real
     * array object, not null, so a length check returns 0 rather than failing.
     */
    public static final int[] BeaconView;
    /**
     * Declared below BeaconView but assigned second in the static initializer, right after
     * animateLayout; the mismatch is harmless because no assignment reads another field. All six
     * of its values also occur in animateLayout, but at other positions: 2130969872 sits at index
     * 4 here and at index 26 there.
     */
    public static final int[] animateLayout_updateAnim;
    public static final int[] BetterRecyclerView;
    public static final int[] BetterRecyclerView_layoutManager;
    public static final int[] BetterRecyclerView_longPressDragEnabled;
    /**
     * Receives an array whose six values match button_Layout element for element. The two are
     * separate objects created by separate initializers, so writing to one leaves the other
     * unchanged, and a reference comparison between them is false even though Arrays.equals
     * returns true.
     */
    public static final int[] BetterRecyclerView_reverseLayout;
    public static final int[] BetterRecyclerView_spanCount;
    public static final int[] BetterRecyclerView_stackFromEnd;
    public static final int[] BezierView;
    public static final int[] CircleImageView;
    public static final int[] CircleProgressBar;
    /**
     * Like BeaconView, holds an empty array created with new int[0]. It is non-null with length 0,
     * so any indexed access needs a length check first.
     */
    public static final int[] CircleProgressBarStyle;
    public static final int[] ConstraintLayout_Layout;
    public static final int[] ConstraintLayout_placeholder;
    public static final int[] ConstraintSet;
    public static final int[] CustomDialog;
    public static final int[] CustomDialogButton;
    public static final int[] CustomDialogButton2;
    public static final int[] CustomDialogStyle;
    public static final int[] CustomDialogStyle2;
    public static final int[] CustomProgressBar;
    public static final int[] CustomProgressBarstyle;
    public static final int[] DraftLableView;
    public static final int[] EmojiView;
    public static final int[] FiveSquaresView;
    public static final int[] FlowLayout;
    public static final int[] GiftProgressBar;
    public static final int[] IndicatorImage;
    public static final int[] IndicatorView;
    public static final int[] LevelView;
    public static final int[] LoadingImageView;
    public static final int[] LoadingLayout;
    public static final int[] MaskView;
    public static final int[] MineBalanceTipView;
    public static final int[] MutableClickView;
    public static final int[] MyEditText;
    public static final int[] MyEditText1;
    public static final int[] MyProgressBar;
    /**
     * Declared after MyProgressBar and also assigned after it. Its contents nearly match
     * MyEditText, but not position for position, so an index that is valid in one array does not
     * point at the same value in the other.
     */
    public static final int[] MyEditText2;
    public static final int[] MyProgressBar2;
    public static final int[] MyWebView;
    public static final int[] MyWebView1;
    public static final int[] MyWebView2;
    /**
     * Holds a single value, 2130969070, which also appears in several other arrays at different
     * positions, such as index 12 of animateLayout and index 3 of BezierView. Only index 0 is
     * valid here.
     */
    public static final int[] NativeActionBar;
    public static final int[] OnPlayerProgressBar;
    public static final int[] PaginationView;
    public static final int[] PhotoLibiaryProgressBar2;
    public static final int[] PhotoView;
    public static final int[] PkRankDescPanel;
    public static final int[] PunchLayout;
    public static final int[] PunchLayout_Layout;
    public static final int[] PunchPlayerProgressBar;
    public static final int[] PunchView;
    public static final int[] PunchView_Layout;
    public static final int[] Punch_Layout;
    public static final int[] PushBar;
    public static final int[] RaiseColdProgressBar;
    public static final int[] RaiseProgressBar;
    public static final int[] RaiseView;
    public static final int[] RaiseView2;
    public static final int[] RaiseView3;
    public static final int[] RaiseView4;
    public static final int[] RaiseView5;
    public static final int[] Raise_Press;
    public static final int[] RechargeStepBarView;
    public static final int[] RecIndicatorView;
    public static final int[] Rectangle1View;
    public static final int[] RollTextView;
    public static final int[] SGErrorView;
    public static final int[] Slipframe;
    public static final int[] SpeedCircleBarView;
    public static final int[] StrokeTextView;
    public static final int[] StrokeTextView2;
    public static final int[] StrokeTextView3;
    public static final int[] StudentIdentityViews;
    public static final int[] SweetProgressBar;
    public static final int[] TTDownloadBar;
    public static final int[] TagClickView;
    public static final int[] Text;
    public static final int[] TipCount;
    public static final int[] TouchView;
    /**
     * Its two values, 2130969752 and 2130969760, also appear as a consecutive pair inside many
     * longer arrays, for instance at indices 3 and 4 of CustomProgressBar.
     */
    public static final int[] TransformStackUI;
    public static final int[] TurnSegmentView;
    public static final int[] UnitedView;
    public static final int[] UnitedView2;
    public static final int[] VCascadeController;
    public static final int[] VerticalProgressBar;
    public static final int[] WebActionBar;
    public static final int[] WebView;
    public static final int[] WeiboWebValueUI;
    public static final int[] WheelOnLoveView;
    public static final int[] WheelView;
    public static final int[] WidthView;
    public static final int[] WifiIconLoadingBar;
    public static final int[] WifiConnectLoadingBar;
    public static final int[] ZanView;
    public static final int[] aa_bar;
    public static final int[] abc_color_highlight_material;
    public static final int[] abc_primary_text_material_light;
    public static final int[] abc_primary_text_material_light2;
    public static final int[] abc_secondary_text_material_light;
    public static final int[] abc_secondary_text_material_light2;
    public static final int[] activity_author_isloading;
    public static final int[] android_support_gcm_GcmListenerService;
    public static final int[] android_support_transition;
    public static final int[] install_app_dialog;
    public static final int[] activity_info;
    public static final int[] appcompat_support;
    public static final int[] appcompat_support2;
    public static final int[] appendbarview;
    public static final int[] auto_size_text_view;
    public static final int[] auto_size_text_view2;
    public static final int[] auto_size_text_view3;
    public static final int[] auto_size_text_view4;
    public static final int[] auto_size_text_view5;
    public static final int[] auto_size_text_view6;
    public static final int[] borderTextView;
    public static final int[] brvah_sp;
    public static final int[] brvah_sp_history;
    public static final int[] brvah_sp_tracker;
    public static final int[] btn_circle_progress;
    public static final int[] button;
    public static final int[] button_Layout;
    public static final int[] button_item;
    public static final int[] button_pie;
    public static final int[] button_pie_text;
    public static final int[] button_progress;
    public static final int[] button_star;
    public static final int[] button_with_image;
    public static final int[] button_with_image_item;
    public static final int[] card_view;
    public static final int[] card_view1;
    public static final int[] card_view2;
    public static final int[] card_view3;
    public static final int[] catHomeFragment;
    public static final int[] catHomeFragment2;
    public static final int[] chooseCard;
    public static final int[] class_main;
    public static final int[] class_main2;
    public static final int[] clipView;
    public static final int[] collapsing_toolbar;
    public static final int[] com_mimikko_user_tips;
    /**
     * The last field declared, and also the last one assigned in the static initializer. Its
     * values occur elsewhere too: 16842960, its index 0, opens button and is index 1 of
     * MyEditText.
     */
    public static final int[] designImage;

    static {
        // Allocated at its final length before any element is written; each slot from 0 to 28 is
        // then set one by one. A slot left unwritten would keep Java's default of 0, so adding or
        // removing an entry means changing the length and every following index together.
        int[] iArr = new int[29];
        iArr[0] = 2130968703;
        iArr[1] = 2130968710;
        iArr[2] = 2130968711;
        iArr[3] = 2130968955;
        iArr[4] = 2130968956;
        iArr[5] = 2130968957;
        iArr[6] = 2130968958;
        iArr[7] = 2130968959;
        iArr[8] = 2130968960;
        iArr[9] = 2130969003;
        iArr[10] = 2130969035;
        iArr[11] = 2130969036;
        iArr[12] = 2130969070;
        iArr[13] = 2130969198;
        iArr[14] = 2130969206;
        iArr[15] = 2130969214;
        iArr[16] = 2130969215;
        iArr[17] = 2130969221;
        iArr[18] = 2130969241;
        iArr[19] = 2130969265;
        iArr[20] = 2130969394;
        iArr[21] = 2130969578;
        iArr[22] = 2130969674;
        iArr[23] = 2130969694;
        iArr[24] = 2130969695;
        iArr[25] = 2130969868;
        iArr[26] = 2130969872;
        iArr[27] = 2130970015;
        iArr[28] = 2130970029;
        // Stored only after all 29 writes, so code reading animateLayout after class
        // initialization sees the complete contents. The JVM runs this block once, when the class
        // is first initialized, and class initialization makes these writes visible to every
        // thread that uses the class afterward.
        animateLayout = iArr;
        // Builds animateLayout_updateAnim the same index-by-index way, six slots long. Like
        // animateLayout's entries, its entries are listed in ascending order.
        int[] iArr2 = new int[6];
        iArr2[0] = 2130968703;
        iArr2[1] = 2130968710;
        iArr2[2] = 2130968870;
        iArr2[3] = 2130969198;
        iArr2[4] = 2130969872;
        iArr2[5] = 2130970029;
        animateLayout_updateAnim = iArr2;
        int[] iArr3 = new int[1];
        // A one-element array. The same value, 16842931, is also index 0 of MyWebView and of
        // RecIndicatorView, each held in its own array object.
        iArr3[0] = 16842931;
        BLEActionBar = iArr3;
        int[] iArr4 = new int[1];
        iArr4[0] = 16843071;
        Banner = iArr4;
        // new int[0] yields an empty, non-null array, which the field then holds for the life of
        // the class.
        int[] iArr5 = new int[0];
        BeaconView = iArr5;
        // From here on, most arrays use the brace-initializer form, where the length equals the
        // number of listed values. It produces the same kind of array as the sized-then-indexed
        // form above, which is why the two styles can be mixed freely in this block.
        int[] iArr6 = new int[]{2130969103, 2130969247};
        BetterRecyclerView = iArr6;
        int[] iArr7 = new int[]{2130968619, 2130968620, 2130968622};
        BetterRecyclerView_layoutManager = iArr7;
        int[] iArr8 = new int[]{16842994, 2130968782, 2130968785, 2130969382, 2130969383, 2130969573, 2130969774, 2130969805};
        BetterRecyclerView_longPressDragEnabled = iArr8;
        int[] iArr9 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        BetterRecyclerView_reverseLayout = iArr9;
        // BetterRecyclerView_spanCount and BetterRecyclerView_stackFromEnd share 16843161, at
        // index 1 in the first and index 0 in the second; button_item holds that value alone.
        int[] iArr10 = new int[]{16842960, 16843161};
        BetterRecyclerView_spanCount = iArr10;
        int[] iArr11 = new int[]{16843161, 16843849, 16843850, 16843851};
        BetterRecyclerView_stackFromEnd = iArr11;
        // Nine entries: three smaller values at indices 0 to 2, then six larger ones, with
        // 2130969070 at index 3.
        int[] iArr12 = new int[]{16842964, 16843919, 16844096, 2130969070, 2130969104, 2130969371, 2130969372, 2130969373, 2130969856};
        BezierView = iArr12;
        int[] iArr13 = new int[]{2130969847, 2130969848, 2130969852, 2130969853};
        CircleImageView = iArr13;
        int[] iArr14 = new int[]{2130969367, 2130969368, 2130969369};
        CircleProgressBar = iArr14;
        int[] iArr15 = new int[0];
        CircleProgressBarStyle = iArr15;
        int[] iArr16 = new int[]{16843033, 2130969835, 2130970012, 2130970013};
        ConstraintLayout_Layout = iArr16;
        int[] iArr17 = new int[]{16843074, 2130970005, 2130970006, 2130970007};
        ConstraintLayout_placeholder = iArr17;
        int[] iArr18 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ConstraintSet = iArr18;
        // Opens with 16842804, as ConstraintSet, UnitedView2 and card_view3 also do. Every entry
        // after index 0 here is one of the larger values.
        int[] iArr19 = new int[]{16842804, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130969048, 2130969049,
                2130969050, 2130969051, 2130969053, 2130969054, 2130969055, 2130969056, 2130969074, 2130969138, 2130969174,
                2130969183, 2130969295, 2130969375, 2130969923, 2130969978};
        CustomDialog = iArr19;
        // One of the longest arrays in the file. Its first two entries are the smaller values
        // 16842839 and 16842926, followed by a long increasing run of larger ones. Positions count
        // from the start, so inserting a value near the front shifts the index of everything
        // behind it.
        int[] iArr20 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
                2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617,
                2130968666, 2130968667, 2130968668, 2130968669, 2130968693, 2130968754, 2130968774, 2130968775, 2130968776,
                2130968777, 2130968778, 2130968787, 2130968788, 2130968816, 2130968827, 2130968883, 2130968884, 2130968885,
                2130968887, 2130968888, 2130968889, 2130968890, 2130968915, 2130968917, 2130968939, 2130968970, 2130969026,
                2130969031, 2130969032, 2130969038, 2130969043, 2130969061, 2130969062, 2130969066, 2130969067, 2130969069,
                2130969214, 2130969235, 2130969378, 2130969379, 2130969380, 2130969381, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969641, 2130969642, 2130969643,
                2130969673, 2130969675, 2130969702, 2130969704, 2130969705, 2130969706, 2130969740, 2130969745, 2130969747,
                2130969748, 2130969822, 2130969823, 2130969885, 2130969946, 2130969948, 2130969949, 2130969950, 2130969952,
                2130969953, 2130969954, 2130969955, 2130969966, 2130969967, 2130970032, 2130970033, 2130970035, 2130970036,
                2130970079, 2130970094, 2130970095, 2130970096, 2130970097, 2130970098, 2130970099, 2130970100, 2130970101,
                2130970102, 2130970103};
        CustomDialogButton = iArr20;
        int[] iArr21 = new int[]{2130968691, 2130968704, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718,
                2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728,
                2130968729, 2130968730, 2130969216, 2130969217, 2130969294, 2130969452, 2130969456, 2130969617, 2130969620,
                2130970077, 2130970078};
        CustomDialogButton2 = iArr21;
        int[] iArr22 = new int[]{16843065, 2130969203, 2130969242, 2130969502, 2130969766, 2130969768, 2130970045, 2130970048,
                2130970053};
        CustomDialogStyle = iArr22;
        int[] iArr23 = new int[]{2130968625, 2130968712, 2130969070, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
                2130969127, 2130969128, 2130969207, 2130969496, 2130969577, 2130969633, 2130969635, 2130969636, 2130969716};
        CustomDialogStyle2 = iArr23;
        int[] iArr24 = new int[]{16843072, 2130968945, 2130969259, 2130969752, 2130969760};
        CustomProgressBar = iArr24;
        int[] iArr25 = new int[]{16843039, 16843040, 16843840, 2130968712, 2130968740, 2130968741, 2130968742, 2130968743,
                2130968744, 2130968746, 2130968747, 2130968748, 2130968749, 2130969191, 2130969399, 2130969400, 2130969401,
                2130969633, 2130969635, 2130969636, 2130969640, 2130969752, 2130969760, 2130969765};
        CustomProgressBarstyle = iArr25;
        int[] iArr26 = new int[]{2130968673};
        DraftLableView = iArr26;
        int[] iArr27 = new int[]{2130969701, 2130969763};
        EmojiView = iArr27;
        int[] iArr28 = new int[]{16843071, 16843072, 2130968791, 2130968792, 2130968793, 2130968795, 2130968796, 2130968797,
                2130968961, 2130968962, 2130968964, 2130968965, 2130968967};
        FiveSquaresView = iArr28;
        int[] iArr29 = new int[]{16843016, 2130968813, 2130968814, 2130968815};
        FlowLayout = iArr29;
        // Opens with seven smaller values at indices 0 to 6; the larger run starts at index 7 with
        // 2130968819.
        int[] iArr30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968819, 2130968820,
                2130968824, 2130968825, 2130968828, 2130968829, 2130968830, 2130968832, 2130968833, 2130968834, 2130968835,
                2130968836, 2130968837, 2130968838, 2130968843, 2130968844, 2130968845, 2130968847, 2130968863, 2130968864,
                2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130969088, 2130969204, 2130969222, 2130969227,
                2130969721, 2130969752, 2130969760, 2130969770, 2130969968, 2130969983};
        GiftProgressBar = iArr30;
        int[] iArr31 = new int[]{2130968818, 2130968839, 2130968840, 2130968841, 2130969749, 2130969806, 2130969808};
        IndicatorImage = iArr31;
        int[] iArr32 = new int[]{2130969243, 2130969245, 2130969246};
        IndicatorView = iArr32;
        int[] iArr33 = new int[]{2130968859, 2130968862};
        LevelView = iArr33;
        int[] iArr34 = new int[]{2130968860, 2130969430, 2130969750};
        LoadingImageView = iArr34;
        int[] iArr35 = new int[]{2130968874, 2130968875, 2130968876, 2130968968, 2130969106, 2130969107, 2130969108, 2130969109,
                2130969110, 2130969111, 2130969112, 2130969113, 2130969121, 2130969185, 2130969455, 2130969729, 2130969731,
                2130969857, 2130970015, 2130970017, 2130970018, 2130970025, 2130970028, 2130970031};
        LoadingLayout = iArr35;
        int[] iArr36 = new int[]{2130969305, 2130969306};
        MaskView = iArr36;
        int[] iArr37 = new int[]{16843173, 16843551, 16844359, 2130968674, 2130969290};
        MineBalanceTipView = iArr37;
        int[] iArr38 = new int[]{16843015, 2130968779, 2130968789, 2130968790};
        MutableClickView = iArr38;
        // MyEditText and MyEditText2 share their first 13 entries, indices 0 to 12. MyEditText2
        // then inserts 16843189 and 16843190, so 16843551, which is index 13 here, becomes index
        // 15 there. Further on, MyEditText keeps 2130969325 and 2130969348, which MyEditText2
        // omits, so the offset between them changes again.
        int[] iArr39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968681, 2130968735,
                2130968736, 2130968737, 2130968811, 2130968950, 2130968951, 2130969047, 2130969154, 2130969155, 2130969156,
                2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
                2130969166, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969194, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
                2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
                2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969365,
                2130969370, 2130969554, 2130969555, 2130969649, 2130969657, 2130969666, 2130969696, 2130969697, 2130969698,
                2130970056, 2130970058, 2130970060, 2130970084};
        MyEditText = iArr39;
        // Follows the same broad pattern as MyEditText, a shorter run of small values and then a
        // long run of larger ones. Its small-value run is different, though: directly after
        // 16842948 it has 16842965 through 16842969, which MyEditText lacks.
        int[] iArr40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
                16843701, 16843702, 16843840, 16844091, 16844092, 2130968735, 2130968736, 2130968737, 2130968811, 2130968851,
                2130968852, 2130968853, 2130968854, 2130968855, 2130968947, 2130968950, 2130968951, 2130969154, 2130969155,
                2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969194, 2130969299,
                2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
                2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
                2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
                2130969362, 2130969365, 2130969366, 2130969370};
        MyEditText1 = iArr40;
        int[] iArr41 = new int[]{2130968953, 2130969662};
        MyProgressBar = iArr41;
        // Close to MyEditText in content but different in length and in positions, as traced at
        // MyEditText, so each array's indices apply only to that array.
        int[] iArr42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968678, 2130968681,
                2130968735, 2130968736, 2130968737, 2130968811, 2130968946, 2130968950, 2130968951, 2130969024, 2130969047,
                2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
                2130969163, 2130969164, 2130969165, 2130969166, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969194, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
                2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
                2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
                2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969349, 2130969350, 2130969351, 2130969352,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
                2130969365, 2130969370, 2130969554, 2130969555, 2130969649, 2130969657, 2130969666, 2130969698, 2130970058,
                2130970060};
        MyEditText2 = iArr42;
        int[] iArr43 = new int[]{2130969289, 2130969855};
        MyProgressBar2 = iArr43;
        int[] iArr44 = new int[]{16842931, 2130969302, 2130969303, 2130969304, 2130969353, 2130969363, 2130969364};
        MyWebView = iArr44;
        int[] iArr45 = new int[]{2130968690, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969004,
                2130969005, 2130969006, 2130969498};
        MyWebView1 = iArr45;
        int[] iArr46 = new int[]{2130968688, 2130968689, 2130968732, 2130968882, 2130969052, 2130969190, 2130969821, 2130969989};
        MyWebView2 = iArr46;
        int[] iArr47 = new int[]{2130969070};
        NativeActionBar = iArr47;
        int[] iArr48 = new int[]{2130968873, 2130969070, 2130969114, 2130969115, 2130969204, 2130969770, 2130969784};
        OnPlayerProgressBar = iArr48;
        int[] iArr49 = new int[]{2130968738, 2130968739};
        PaginationView = iArr49;
        // Starts with 16842766, the value that also opens StrokeTextView3, WebActionBar and
        // card_view2.
        int[] iArr50 = new int[]{16842766, 2130968712, 2130968713, 2130968753, 2130969070, 2130969088, 2130969129, 2130969130,
                2130969204, 2130969218, 2130969454, 2130969692, 2130969721, 2130969752, 2130969760, 2130969770, 2130970070};
        PhotoLibiaryProgressBar2 = iArr50;
        int[] iArr51 = new int[]{2130968738};
        PhotoView = iArr51;
        int[] iArr52 = new int[]{2130969276, 2130969376};
        PkRankDescPanel = iArr52;
        int[] iArr53 = new int[]{2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181};
        PunchLayout = iArr53;
        int[] iArr54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969173, 2130969182, 2130969183,
                2130969184, 2130970065};
        PunchLayout_Layout = iArr54;
        int[] iArr55 = new int[]{16843017, 16843264, 2130969187};
        PunchPlayerProgressBar = iArr55;
        int[] iArr56 = new int[]{16842755, 16842960, 16842961};
        PunchView = iArr56;
        // PunchView_Layout is PunchView without its middle entry: 16842961 is index 2 in PunchView
        // but index 1 here.
        int[] iArr57 = new int[]{16842755, 16842961};
        PunchView_Layout = iArr57;
        int[] iArr58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        Punch_Layout = iArr58;
        int[] iArr59 = new int[]{16843173, 16844052};
        PushBar = iArr59;
        int[] iArr60 = new int[]{2130968676, 2130968750, 2130968772, 2130968969, 2130968992, 2130969236, 2130969237, 2130969238,
                2130969239, 2130969631, 2130969723, 2130969724, 2130969726, 2130970086};
        RaiseColdProgressBar = iArr60;
        int[] iArr61 = new int[]{2130969399, 2130969400, 2130969401, 2130969633, 2130969635, 2130969636, 2130969638, 2130969640};
        RaiseProgressBar = iArr61;
        // RaiseView contains 16843552 and 16843553, which RaiseView2 and RaiseView4 lack, so
        // 16843554 is index 3 here but index 1 in those two arrays.
        int[] iArr62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968996, 2130969189, 2130969554, 2130969556, 2130970056, 2130970058, 2130970060};
        RaiseView = iArr62;
        // RaiseView2 and RaiseView4 are both 21 entries long and agree on their first 16. From
        // index 16 on, RaiseView2 holds 2130970088 to 2130970092 while RaiseView4 holds 2130970087
        // to 2130970091, so the same index reads different values in the two arrays.
        int[] iArr63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968996, 2130969189, 2130969554, 2130969556, 2130970058, 2130970060, 2130970088, 2130970089,
                2130970090, 2130970091, 2130970092};
        RaiseView2 = iArr63;
        int[] iArr64 = new int[]{2130968996, 2130969047, 2130969189, 2130969287, 2130969556, 2130969649, 2130969651, 2130969652,
                2130969653, 2130969654, 2130969810, 2130970058};
        RaiseView3 = iArr64;
        int[] iArr65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968996, 2130969189, 2130969554, 2130969556, 2130970058, 2130970060, 2130970087, 2130970088,
                2130970089, 2130970090, 2130970091};
        RaiseView4 = iArr65;
        int[] iArr66 = new int[]{2130969189, 2130969556, 2130969557, 2130969558, 2130969621, 2130969623, 2130969624, 2130970062,
                2130970063, 2130970064, 2130970081, 2130970082, 2130970083};
        RaiseView5 = iArr66;
        // Shares most of its larger-value run with MyEditText but skips 2130969341, which
        // MyEditText contains, so indices from that point on cannot be carried over from
        // MyEditText.
        int[] iArr67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968735, 2130968736, 2130968737, 2130968811, 2130968950, 2130968951, 2130969194, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
                2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
                2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969342, 2130969343, 2130969344, 2130969345,
                2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969354, 2130969355,
                2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969365, 2130969370,
                2130969453, 2130969458, 2130969501, 2130969505};
        Raise_Press = iArr67;
        int[] iArr68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969036, 2130969041, 2130969494,
                2130969769};
        RechargeStepBarView = iArr68;
        int[] iArr69 = new int[]{16842931, 16842996, 16842997, 16843137};
        RecIndicatorView = iArr69;
        int[] iArr70 = new int[]{2130969240, 2130969244};
        Rectangle1View = iArr70;
        int[] iArr71 = new int[]{16843436, 16843437};
        RollTextView = iArr71;
        int[] iArr72 = new int[]{2130968848, 2130969233, 2130969234};
        SGErrorView = iArr72;
        int[] iArr73 = new int[]{2130968705, 2130968706, 2130968707, 2130968708, 2130968712};
        Slipframe = iArr73;
        int[] iArr74 = new int[]{2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407};
        SpeedCircleBarView = iArr74;
        int[] iArr75 = new int[]{16843296, 16843916, 2130969060, 2130969801, 2130969802, 2130969803, 2130969804};
        StrokeTextView = iArr75;
        int[] iArr76 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968712, 2130968713, 2130968980,
                2130969070, 2130969221, 2130969223, 2130969224, 2130969225, 2130969228, 2130969229, 2130969721, 2130969752,
                2130969760, 2130969860, 2130969861, 2130970030};
        StrokeTextView2 = iArr76;
        int[] iArr77 = new int[]{16842766, 2130968817, 2130969749, 2130969808};
        StrokeTextView3 = iArr77;
        int[] iArr78 = new int[]{16843277, 2130968712, 2130969009, 2130969010, 2130969011, 2130969012, 2130969584, 2130969703,
                2130970108, 2130970109, 2130970110};
        StudentIdentityViews = iArr78;
        int[] iArr79 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969257, 2130969269, 2130969270, 2130969277,
                2130969278, 2130969283};
        SweetProgressBar = iArr79;
        int[] iArr80 = new int[]{16843237, 2130968794, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130969721,
                2130969752, 2130969760, 2130969849, 2130969860, 2130969861};
        TTDownloadBar = iArr80;
        int[] iArr81 = new int[]{16843015, 2130968779, 2130968781, 2130968783, 2130968784, 2130968789, 2130968810, 2130968826,
                2130969092, 2130969099, 2130970072};
        TagClickView = iArr81;
        int[] iArr82 = new int[]{2130969850, 2130969851};
        Text = iArr82;
        int[] iArr83 = new int[]{2130969037, 2130969039, 2130969040, 2130969042, 2130969296};
        TipCount = iArr83;
        int[] iArr84 = new int[]{2130968789, 2130970072};
        TouchView = iArr84;
        int[] iArr85 = new int[]{2130969752, 2130969760};
        TransformStackUI = iArr85;
        int[] iArr86 = new int[]{2130969992, 2130969993, 2130969994, 2130969995, 2130970049, 2130970050, 2130970051};
        TurnSegmentView = iArr86;
        // UnitedView and UnitedView2 differ only at index 0, which holds 16843958 here and
        // 16842804 there; indices 1 and 2 hold the same values in both.
        int[] iArr87 = new int[]{16843958, 16844159, 2130969375};
        UnitedView = iArr87;
        int[] iArr88 = new int[]{16842804, 16844159, 2130969375};
        UnitedView2 = iArr88;
        int[] iArr89 = new int[]{2130968712, 2130968861, 2130969288};
        VCascadeController = iArr89;
        int[] iArr90 = new int[]{2130969395, 2130969397, 2130969577, 2130969869, 2130970016};
        VerticalProgressBar = iArr90;
        int[] iArr91 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        WebActionBar = iArr91;
        // WebView and WebActionBar both contain 16842766 and 16842960. Because WebView begins with
        // 16842754, these sit at indices 1 and 2 here but at 0 and 1 in WebActionBar.
        int[] iArr92 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968675, 2130968954, 2130969228,
                2130969229, 2130969619, 2130969767, 2130970038};
        WebView = iArr92;
        int[] iArr93 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969691, 2130969862};
        WeiboWebValueUI = iArr93;
        int[] iArr94 = new int[]{2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513};
        WheelOnLoveView = iArr94;
        int[] iArr95 = new int[]{2130968678, 2130968681, 2130969047, 2130969553, 2130969555, 2130969649, 2130969696, 2130969697,
                2130969698, 2130970058};
        WheelView = iArr95;
        int[] iArr96 = new int[]{2130969622, 2130969625};
        WidthView = iArr96;
        int[] iArr97 = new int[]{2130968685, 2130968993, 2130969299, 2130969514, 2130969554, 2130969771};
        WifiIconLoadingBar = iArr97;
        int[] iArr98 = new int[]{2130969013, 2130969300};
        WifiConnectLoadingBar = iArr98;
        int[] iArr99 = new int[]{2130969920, 2130969921, 2130969922};
        ZanView = iArr99;
        int[] iArr100 = new int[]{16843093, 16843097, 16843173, 2130969398, 2130969752};
        aa_bar = iArr100;
        int[] iArr101 = new int[]{2130968615, 2130968712, 2130969070, 2130969255, 2130969256, 2130969261, 2130969262, 2130969266,
                2130969267, 2130969268, 2130969280, 2130969281, 2130969282, 2130969283, 2130969293, 2130969495};
        abc_color_highlight_material = iArr101;
        int[] iArr102 = new int[]{2130969197, 2130969264, 2130969497, 2130969633, 2130969638, 2130969640, 2130969752, 2130969760};
        abc_primary_text_material_light = iArr102;
        int[] iArr103 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968756, 2130969039, 2130969040, 2130969058,
                2130969070, 2130969197, 2130969256, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969279, 2130969281,
                2130969283, 2130969284, 2130969495, 2130969752, 2130969760, 2130969863, 2130969864, 2130969865, 2130969866,
                2130970039};
        abc_primary_text_material_light2 = iArr103;
        int[] iArr104 = new int[]{2130968858, 2130969918};
        abc_secondary_text_material_light = iArr104;
        int[] iArr105 = new int[]{2130968692, 2130969044, 2130969045, 2130969046, 2130969374, 2130969449, 2130969457, 2130969559,
                2130969582, 2130969627, 2130969722, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130970040,
                2130970041, 2130970042};
        abc_secondary_text_material_light2 = iArr105;
        // Index 0 holds 16843126, which btn_circle_progress keeps at index 1.
        int[] iArr106 = new int[]{16843126, 16843465, 2130969630};
        activity_author_isloading = iArr106;
        int[] iArr107 = new int[]{2130969846};
        android_support_gcm_GcmListenerService = iArr107;
        int[] iArr108 = new int[]{16842972, 16843551, 2130969341, 2130969554, 2130970084};
        android_support_transition = iArr108;
        // Its only value, 2130969430, is also index 1 of LoadingImageView; the two fields still
        // point at different arrays.
        int[] iArr109 = new int[]{2130969430};
        install_app_dialog = iArr109;
        // Built with a sized allocation and two indexed writes instead of a brace list. The result
        // is a two-element array, the same as writing new int[]{2130969503, 2130970076}.
        int[] iArr110 = new int[2];
        iArr110[0] = 2130969503;
        iArr110[1] = 2130970076;
        activity_info = iArr110;
        int[] iArr111 = new int[]{2130969632, 2130969639};
        appcompat_support = iArr111;
        int[] iArr112 = new int[]{16842948, 16842987, 16842993, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
                2130969301, 2130969720, 2130969820, 2130969836};
        appcompat_support2 = iArr112;
        int[] iArr113 = new int[]{2130969249};
        appendbarview = iArr113;
        int[] iArr114 = new int[]{2130968745};
        auto_size_text_view = iArr114;
        int[] iArr115 = new int[]{16842804, 16843087, 16843088, 2130968712, 2130969014, 2130969017, 2130969070, 2130969186,
                2130969205, 2130969577, 2130969860, 2130969861, 2130970014};
        auto_size_text_view2 = iArr115;
        int[] iArr116 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968679, 2130968680,
                2130968694, 2130968702, 2130968712, 2130968863, 2130968944, 2130969016, 2130969192, 2130969197, 2130969205,
                2130969230, 2130969298, 2130969699, 2130969700, 2130969737, 2130969738, 2130969739, 2130969867, 2130969876,
                2130970071, 2130970085};
        auto_size_text_view3 = iArr116;
        int[] iArr117 = new int[]{2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968981, 2130968982, 2130968983,
                2130968984, 2130968985};
        auto_size_text_view4 = iArr117;
        // Its first seven entries, 2130968961 through 2130968967, form a consecutive run.
        // FiveSquaresView holds five of them and lacks 2130968963 and 2130968966, so the shared
        // values sit at different indices in the two arrays.
        int[] iArr118 = new int[]{2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969752,
                2130969760, 2130969860, 2130969861};
        auto_size_text_view5 = iArr118;
        int[] iArr119 = new int[]{16843039, 16843040, 16843840, 2130968712, 2130968740, 2130968973, 2130969752, 2130969760};
        auto_size_text_view6 = iArr119;
        int[] iArr120 = new int[]{2130968786, 2130968923, 2130969728};
        borderTextView = iArr120;
        int[] iArr121 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969195, 2130969196, 2130969291,
                2130969292, 2130969504, 2130969990, 2130969991, 2130969996, 2130969997, 2130969998, 2130970002, 2130970003,
                2130970004, 2130970008, 2130970009, 2130970010, 2130970045, 2130970046, 2130970047, 2130970052};
        brvah_sp = iArr121;
        int[] iArr122 = new int[]{2130969817, 2130969818, 2130969819};
        brvah_sp_history = iArr122;
        int[] iArr123 = new int[]{16843039, 2130968613, 2130968682, 2130968709, 2130968712, 2130968713, 2130969070, 2130969450,
                2130969752, 2130969760};
        brvah_sp_tracker = iArr123;
        int[] iArr124 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969674};
        btn_circle_progress = iArr124;
        int[] iArr125 = new int[]{16842960, 2130968952};
        button = iArr125;
        // Lists the same values as BetterRecyclerView_reverseLayout again rather than reusing that
        // array, so the two fields never alias, and a change to one list leaves the other as it
        // was.
        int[] iArr126 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        button_Layout = iArr126;
        int[] iArr127 = new int[]{16843161};
        button_item = iArr127;
        int[] iArr128 = new int[]{2130969018};
        button_pie = iArr128;
        int[] iArr129 = new int[]{2130969858, 2130969859};
        button_pie_text = iArr129;
        int[] iArr130 = new int[]{16843044, 16843045, 16843074, 2130969773, 2130969829, 2130969881, 2130969882, 2130969886,
                2130969999, 2130970000, 2130970001, 2130970044, 2130970054, 2130970055};
        button_progress = iArr130;
        // Its single value, 2130970072, is also the last entry of TouchView and of TagClickView.
        int[] iArr131 = new int[]{2130970072};
        button_star = iArr131;
        int[] iArr132 = new int[]{16842754, 16842994, 16843087};
        button_with_image = iArr132;
        int[] iArr133 = new int[]{2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895,
                2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904,
                2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969912, 2130969913, 2130969915,
                2130969916, 2130969917};
        button_with_image_item = iArr133;
        int[] iArr134 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969174, 2130969183, 2130969923, 2130969978};
        card_view = iArr134;
        int[] iArr135 = new int[]{2130969973};
        card_view1 = iArr135;
        // One of the longest lists: it begins with seven smaller values before the larger run and
        // ends with 2130969873 to 2130969875.
        int[] iArr136 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968761, 2130968762,
                2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771,
                2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968994, 2130968995, 2130969078,
                2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969093, 2130969094,
                2130969095, 2130969096, 2130969097, 2130969098, 2130969100, 2130969101, 2130969105, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969210, 2130969211, 2130969212, 2130969213, 2130969644, 2130969645, 2130969646,
                2130969647, 2130969648, 2130969659, 2130969660, 2130969661, 2130969688, 2130969689, 2130969690, 2130969752,
                2130969760, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969844, 2130969845, 2130969873,
                2130969874, 2130969875};
        card_view2 = iArr136;
        int[] iArr137 = new int[]{16842804, 2130969086, 2130969087};
        card_view3 = iArr137;

        // Another sized-then-indexed array, 30 slots long, covering indices 0 through 29. Slots 5
        // to 10 hold the run 2130968955 to 2130968960, the same run animateLayout keeps at slots 3
        // to 8, which shows again that a value's position belongs to one array, not to all of
        // them.
        int[] iArr138 = new int[30];
        iArr138[0] = 16842927;
        iArr138[1] = 16843072;
        iArr138[2] = 2130968780;
        iArr138[3] = 2130968871;
        iArr138[4] = 2130968872;
        iArr138[5] = 2130968955;
        iArr138[6] = 2130968956;
        iArr138[7] = 2130968957;
        iArr138[8] = 2130968958;
        iArr138[9] = 2130968959;
        iArr138[10] = 2130968960;
        iArr138[11] = 2130969394;
        iArr138[12] = 2130969396;
        iArr138[13] = 2130969451;
        iArr138[14] = 2130969495;
        iArr138[15] = 2130969575;
        iArr138[16] = 2130969576;
        iArr138[17] = 2130969674;
        iArr138[18] = 2130969868;
        iArr138[19] = 2130969870;
        iArr138[20] = 2130969871;
        iArr138[21] = 2130970015;
        iArr138[22] = 2130970019;
        iArr138[23] = 2130970020;
        iArr138[24] = 2130970021;
        iArr138[25] = 2130970022;
        iArr138[26] = 2130970023;
        iArr138[27] = 2130970024;
        iArr138[28] = 2130970026;
        iArr138[29] = 2130970027;
        // Assigned after all 30 writes. The length given to new int must be at least the highest
        // index written plus one; a write past the end would throw ArrayIndexOutOfBoundsException
        // here, which surfaces as ExceptionInInitializerError and leaves the class unusable
        // afterward.
        catHomeFragment = iArr138;

        int[] iArr139 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968712};
        catHomeFragment2 = iArr139;
        // Its smaller values, 16843552 through 16843560, are the same consecutive run that
        // MyEditText holds from index 14, but chooseCard places 16843552 at index 0.
        int[] iArr140 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130970056};
        chooseCard = iArr140;
        int[] iArr141 = new int[]{16842960, 2130968700, 2130968948, 2130968949, 2130969064, 2130969300, 2130969551, 2130969649,
                2130969837, 2130970057, 2130970059};
        class_main = iArr141;
        // Slot 0 holds 2130968952, the value button keeps at index 1; the next four slots hold the
        // consecutive run 2130969712 to 2130969715.
        int[] iArr142 = new int[5];
        iArr142[0] = 2130968952;
        iArr142[1] = 2130969712;
        iArr142[2] = 2130969713;
        iArr142[3] = 2130969714;
        iArr142[4] = 2130969715;
        class_main2 = iArr142;

        // Five slots written index by index: two smaller values first, then three larger ones, the
        // same ordering seen in the brace-initialized arrays.
        int[] iArr143 = new int[5];
        iArr143[0] = 16842752;
        iArr143[1] = 16842970;
        iArr143[2] = 2130969634;
        iArr143[3] = 2130969637;
        iArr143[4] = 2130969988;
        clipView = iArr143;
        int[] iArr144 = new int[3];
        iArr144[0] = 16842964;
        iArr144[1] = 2130968712;
        iArr144[2] = 2130968713;
        collapsing_toolbar = iArr144;
        // A one-slot array written by index, the same as a brace list of one value. That value,
        // 16842948, also begins MyEditText, MyEditText1, MyEditText2 and Raise_Press.
        int[] iArr145 = new int[1];
        iArr145[0] = 16842948;
        com_mimikko_user_tips = iArr145;
        // designImage is the last assignment. Once it completes, the static initializer ends and
        // each field declared above holds its array.
        int[] iArr146 = new int[3];
        iArr146[0] = 16842960;
        iArr146[1] = 16842994;
        iArr146[2] = 16842995;
        designImage = iArr146;
    }

    /**
     * The only constructor, private and empty. Together with the final class modifier, it means no
     * instance or subclass can be created outside this class, so all access goes through the
     * static fields.
     */
    private R$styleable() {}
}
