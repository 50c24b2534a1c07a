/*
 * Holds constant int arrays, one per static field, and no methods, so callers read the arrays
 * directly and address each element by its position. Every non-empty array lists its values in
 * strictly ascending order, so no value repeats inside one array. The same value can appear in
 * several arrays at different positions, and many arrays are empty. Because the fields are static,
 * all callers share the one array instance per field, built when the class is first initialized.
 */
package app.resources;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableIds {
    /**
     * Two values that are not adjacent: 2130969086 is absent, so index 0 holds 2130969085 and
     * index 1 holds 2130969087. Here final fixes which array the field refers to but leaves its
     * elements writable, and any write to an element would be seen by every reader of the field.
     */
    public static final int[] attrIds001 = {
        2130969085,
        2130969087,
    };

    /**
     * Empty array, so its length is 0: a loop over it runs no times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException. Each empty literal builds its own array object, so
     * attrIds002 and attrIds005 match by Arrays.equals but are not the same reference under ==.
     */
    public static final int[] attrIds002 = {
    };

    /**
     * The single value 16842931 also opens attrIds044 and attrIds077. It reads the same at index 0
     * in all three arrays only because it is the smallest value in each.
     */
    public static final int[] attrIds003 = {
        16842931,
    };

    /**
     * The single value 16843071 sits at index 9 in attrIds040 and at index 3 in attrIds145, so an
     * index means something only within the array it was taken from.
     */
    public static final int[] attrIds004 = {
        16843071,
    };

    public static final int[] attrIds005 = {
    };

    public static final int[] attrIds006 = {
        2130968649,
        2130968656,
        2130968776,
        2130969054,
        2130969512,
        2130969608,
    };

    public static final int[] attrIds007 = {
        2130968965,
        2130969088,
    };

    public static final int[] attrIds008 = {
    };

    /**
     * Holds the same six values in the same order as attrIds131, yet is a separate array object.
     * Changing an element in one leaves the other as it was, and comparing the two with == gives
     * false while Arrays.equals gives true.
     */
    public static final int[] attrIds009 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };

    public static final int[] attrIds010 = {
        16842960,
        16843161,
    };

    /**
     * 16843161 opens this array at index 0, sits at index 1 in attrIds010 and is the only element
     * of attrIds132.
     */
    public static final int[] attrIds011 = {
        16843161,
        16843849,
        16843850,
        16843851,
    };

    public static final int[] attrIds012 = {
    };

    public static final int[] attrIds013 = {
        2130969497,
        2130969498,
        2130969500,
        2130969501,
    };

    public static final int[] attrIds014 = {
        2130969191,
        2130969192,
    };

    public static final int[] attrIds015 = {
        16843033,
        2130969488,
        2130969596,
        2130969597,
    };

    public static final int[] attrIds016 = {
        16843074,
        2130969593,
        2130969594,
        2130969595,
    };

    public static final int[] attrIds017 = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };

    public static final int[] attrIds018 = {
    };

    public static final int[] attrIds019 = {
    };

    /**
     * Thirteen consecutive values, 2130968626 through 2130968638, so element i equals 2130968626 +
     * i; for example, index 12 is 2130968638. Inserting or removing a value would break that
     * arithmetic and shift every later index.
     */
    public static final int[] attrIds020 = {
        2130968626,
        2130968627,
        2130968628,
        2130968629,
        2130968630,
        2130968631,
        2130968632,
        2130968633,
        2130968634,
        2130968635,
        2130968636,
        2130968637,
        2130968638,
    };

    public static final int[] attrIds021 = {
        2130968650,
        2130968660,
        2130968662,
        2130969070,
        2130969268,
        2130969345,
        2130969657,
    };

    public static final int[] attrIds022 = {
    };

    public static final int[] attrIds023 = {
    };

    public static final int[] attrIds024 = {
    };

    public static final int[] attrIds025 = {
    };

    public static final int[] attrIds026 = {
        2130968615,
    };

    public static final int[] attrIds027 = {
        2130969406,
        2130969450,
    };

    public static final int[] attrIds028 = {
    };

    public static final int[] attrIds029 = {
    };

    public static final int[] attrIds030 = {
        2130968721,
        2130968738,
        2130968739,
        2130968740,
        2130969444,
        2130969472,
        2130969473,
    };

    /**
     * Together with attrIds032, which ends at 2130968757, this array leaves 2130968758 and
     * 2130968759 out of both.
     */
    public static final int[] attrIds031 = {
        2130968760,
        2130968761,
        2130968762,
        2130968763,
    };

    public static final int[] attrIds032 = {
        2130968750,
        2130968751,
        2130968752,
        2130968753,
        2130968754,
        2130968755,
        2130968756,
        2130968757,
    };

    public static final int[] attrIds033 = {
    };

    /**
     * Fourteen consecutive values, 2130968844 to 2130968857. attrIds045 starts at the next value,
     * 2130968858, so the two arrays cover an unbroken run of 46 values without sharing any.
     */
    public static final int[] attrIds034 = {
        2130968844,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968850,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968855,
        2130968856,
        2130968857,
    };

    public static final int[] attrIds035 = {
    };

    public static final int[] attrIds036 = {
        2130969135,
        2130969136,
    };

    public static final int[] attrIds037 = {
        16843173,
        16843551,
        2130968616,
    };

    public static final int[] attrIds038 = {
        16843015,
        2130968701,
        2130968708,
        2130968709,
    };

    public static final int[] attrIds039 = {
    };

    /**
     * With 90 elements this is the longest array. Its first 14 values lie below 2130968664, so
     * 2130969137 lands at index 39 here but at index 14 in attrIds075. It skips 2130969023 and
     * 2130969179. 2130969179 appears instead in attrIds044, as do 2130969188 and 2130969189, which
     * fall between this array's last two values, 2130969187 and 2130969190.
     */
    public static final int[] attrIds040 = {
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843840,
        2130968664,
        2130968665,
        2130968666,
        2130968718,
        2130968805,
        2130968808,
        2130969010,
        2130969011,
        2130969012,
        2130969013,
        2130969014,
        2130969015,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969129,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160,
        2130969161,
        2130969162,
        2130969163,
        2130969164,
        2130969165,
        2130969166,
        2130969167,
        2130969168,
        2130969169,
        2130969170,
        2130969171,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969176,
        2130969177,
        2130969178,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969190,
    };

    public static final int[] attrIds041 = {
        2130968810,
        2130969392,
    };

    public static final int[] attrIds042 = {
    };

    public static final int[] attrIds043 = {
        2130969123,
        2130969502,
    };

    /**
     * Shares 16842931 at index 0 with attrIds003. The next six values fill positions that
     * attrIds040 skips, so the two arrays share none of them.
     */
    public static final int[] attrIds044 = {
        16842931,
        2130969132,
        2130969133,
        2130969134,
        2130969179,
        2130969188,
        2130969189,
    };

    /**
     * Thirty-two consecutive values, so index i is 2130968858 + i; the last index, 31, holds
     * 2130968889.
     */
    public static final int[] attrIds045 = {
        2130968858,
        2130968859,
        2130968860,
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130968870,
        2130968871,
        2130968872,
        2130968873,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968883,
        2130968884,
        2130968885,
        2130968886,
        2130968887,
        2130968888,
        2130968889,
    };

    public static final int[] attrIds046 = {
    };

    public static final int[] attrIds047 = {
    };

    public static final int[] attrIds048 = {
        2130968945,
        2130968974,
        2130969061,
        2130969453,
        2130969457,
    };

    /**
     * attrIds051 holds only this array's first element. Index 0 gives 2130968667 in both, but
     * index 1 exists only here, and reading it from attrIds051 throws.
     */
    public static final int[] attrIds049 = {
        2130968667,
        2130968668,
    };

    public static final int[] attrIds050 = {
    };

    public static final int[] attrIds051 = {
        2130968667,
    };

    /**
     * Thirty-nine consecutive values, 2130969276 to 2130969314, so index i is 2130969276 + i and
     * the last index is 38.
     */
    public static final int[] attrIds052 = {
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969282,
        2130969283,
        2130969284,
        2130969285,
        2130969286,
        2130969287,
        2130969288,
        2130969289,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969294,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969299,
        2130969300,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307,
        2130969308,
        2130969309,
        2130969310,
        2130969311,
        2130969312,
        2130969313,
        2130969314,
    };

    public static final int[] attrIds053 = {
        2130969475,
        2130969476,
        2130969477,
        2130969478,
    };

    public static final int[] attrIds054 = {
        2130969114,
        2130969198,
    };

    public static final int[] attrIds055 = {
        2130969030,
    };

    public static final int[] attrIds056 = {
        2130969040,
    };

    /**
     * Seven consecutive values, 2130969032 to 2130969038. The single values of attrIds055
     * (2130969030) and attrIds056 (2130969040) lie just outside this run.
     */
    public static final int[] attrIds057 = {
        2130969032,
        2130969033,
        2130969034,
        2130969035,
        2130969036,
        2130969037,
        2130969038,
    };

    public static final int[] attrIds058 = {
    };

    public static final int[] attrIds059 = {
        2130969041,
    };

    public static final int[] attrIds060 = {
        16843017,
        16843264,
        2130969044,
    };

    public static final int[] attrIds061 = {
        16842755,
        16842960,
        16842961,
    };

    /**
     * Equals attrIds061 with 16842960 dropped, so 16842961 moves from index 2 there to index 1
     * here while 16842755 stays at index 0.
     */
    public static final int[] attrIds062 = {
        16842755,
        16842961,
    };

    public static final int[] attrIds063 = {
    };

    public static final int[] attrIds064 = {
        16843173,
        16844052,
    };

    public static final int[] attrIds065 = {
    };

    public static final int[] attrIds066 = {
        2130969356,
        2130969358,
        2130969359,
    };

    /**
     * First of eight empty arrays in a row, attrIds067 through attrIds074. Each has length 0 and
     * is its own object.
     */
    public static final int[] attrIds067 = {
    };

    public static final int[] attrIds068 = {
    };

    public static final int[] attrIds069 = {
    };

    public static final int[] attrIds070 = {
    };

    public static final int[] attrIds071 = {
    };

    public static final int[] attrIds072 = {
    };

    public static final int[] attrIds073 = {
    };

    public static final int[] attrIds074 = {
    };

    /**
     * Has 67 elements. It shares the run from 2130969137 with attrIds040 but omits 2130969168,
     * which attrIds040 keeps. So 2130969137 is at index 14 here and 39 there, and 2130969169 is at
     * index 45 here and 71 there; the offset grows from 25 to 26 past the omitted value.
     */
    public static final int[] attrIds075 = {
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968664,
        2130968665,
        2130968666,
        2130968718,
        2130968808,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969154,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160,
        2130969161,
        2130969162,
        2130969163,
        2130969164,
        2130969165,
        2130969166,
        2130969167,
        2130969169,
        2130969170,
        2130969171,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969176,
        2130969177,
        2130969178,
        2130969180,
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
        2130969186,
        2130969187,
        2130969269,
        2130969273,
        2130969315,
        2130969317,
    };

    public static final int[] attrIds076 = {
    };

    public static final int[] attrIds077 = {
        16842931,
        16842996,
        16842997,
        16843137,
    };

    public static final int[] attrIds078 = {
        16843436,
        16843437,
    };

    public static final int[] attrIds079 = {
        2130968747,
        2130969081,
        2130969082,
    };

    /**
     * Sixteen consecutive values, 2130969219 to 2130969234. attrIds112 continues at 2130969235
     * through 2130969244, so the two arrays form an unbroken run of 26 values.
     */
    public static final int[] attrIds080 = {
        2130969219,
        2130969220,
        2130969221,
        2130969222,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
    };

    public static final int[] attrIds081 = {
        2130968651,
        2130968652,
        2130968653,
        2130968654,
    };

    public static final int[] attrIds082 = {
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
    };

    public static final int[] attrIds083 = {
        16843296,
    };

    public static final int[] attrIds084 = {
    };

    public static final int[] attrIds085 = {
        2130968720,
        2130969444,
        2130969473,
    };

    public static final int[] attrIds086 = {
    };

    public static final int[] attrIds087 = {
    };

    public static final int[] attrIds088 = {
    };

    /**
     * attrIds090 holds the same two values as this array but is a separate object. attrIds136
     * holds only 2130969655, which sits at index 1 in both of these.
     */
    public static final int[] attrIds089 = {
        2130968708,
        2130969655,
    };

    public static final int[] attrIds090 = {
        2130968708,
        2130969655,
    };

    public static final int[] attrIds091 = {
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969426,
        2130969427,
        2130969428,
    };

    /**
     * attrIds124 begins with these same two values in the same order, so indices 0 and 1 agree
     * between the two arrays.
     */
    public static final int[] attrIds092 = {
        2130969445,
        2130969448,
    };

    public static final int[] attrIds093 = {
        16844159,
        2130969197,
    };

    /**
     * attrIds093 equals this array without its first value, so 16844159 is at index 1 here but at
     * index 0 there.
     */
    public static final int[] attrIds094 = {
        16842804,
        16844159,
        2130969197,
    };

    public static final int[] attrIds095 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };

    public static final int[] attrIds096 = {
    };

    public static final int[] attrIds097 = {
    };

    /**
     * Six consecutive values, so index i is 2130969318 + i, ending at index 5 with 2130969323.
     */
    public static final int[] attrIds098 = {
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
    };

    public static final int[] attrIds099 = {
        2130968620,
        2130968928,
        2130969326,
        2130969328,
        2130969370,
        2130969628,
    };

    public static final int[] attrIds100 = {
        2130969348,
        2130969351,
    };

    public static final int[] attrIds101 = {
        2130968623,
        2130968891,
        2130969129,
        2130969324,
        2130969327,
        2130969454,
    };

    public static final int[] attrIds102 = {
        2130968909,
        2130969130,
    };

    public static final int[] attrIds103 = {
        2130969548,
        2130969549,
        2130969550,
    };

    public static final int[] attrIds104 = {
    };

    public static final int[] attrIds105 = {
        16842901,
        16842904,
        2130969338,
        2130969339,
        2130969340,
        2130969341,
        2130969342,
    };

    public static final int[] attrIds106 = {
        2130968768,
        2130969547,
    };

    public static final int[] attrIds107 = {
    };

    public static final int[] attrIds108 = {
    };

    public static final int[] attrIds109 = {
        2130969385,
    };

    public static final int[] attrIds110 = {
        16843126,
        16843465,
        2130969353,
    };

    public static final int[] attrIds111 = {
        2130969496,
    };

    public static final int[] attrIds112 = {
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969244,
    };

    public static final int[] attrIds113 = {
        16842972,
        16843551,
        2130969168,
        2130969327,
        2130969660,
    };

    public static final int[] attrIds114 = {
        2130969656,
    };

    public static final int[] attrIds115 = {
        2130969355,
        2130969361,
    };

    public static final int[] attrIds116 = {
    };

    public static final int[] attrIds117 = {
        2130969636,
    };

    public static final int[] attrIds118 = {
        2130969046,
        2130969387,
        2130969388,
        2130969429,
        2130969609,
    };

    public static final int[] attrIds119 = {
        2130969089,
    };

    public static final int[] attrIds120 = {
        2130968674,
    };

    public static final int[] attrIds121 = {
    };

    /**
     * Thirteen consecutive values, 2130969458 to 2130969470, so index i is 2130969458 + i.
     * attrIds053 resumes higher, at 2130969475.
     */
    public static final int[] attrIds122 = {
        2130969458,
        2130969459,
        2130969460,
        2130969461,
        2130969462,
        2130969463,
        2130969464,
        2130969465,
        2130969466,
        2130969467,
        2130969468,
        2130969469,
        2130969470,
    };

    /**
     * Ten values from 2130968827 with 2130968832 missing. Element i is 2130968827 + i for i up to
     * 4 and 2130968828 + i from 5 on: index 4 holds 2130968831, index 5 holds 2130968833 and index
     * 9 holds 2130968837.
     */
    public static final int[] attrIds123 = {
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968833,
        2130968834,
        2130968835,
        2130968836,
        2130968837,
    };

    public static final int[] attrIds124 = {
        2130969445,
        2130969448,
        2130969505,
        2130969506,
    };

    public static final int[] attrIds125 = {
        2130968705,
        2130968799,
        2130969433,
    };

    public static final int[] attrIds126 = {
    };

    public static final int[] attrIds127 = {
        2130969480,
        2130969481,
        2130969482,
    };

    public static final int[] attrIds128 = {
    };

    public static final int[] attrIds129 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969395,
    };

    public static final int[] attrIds130 = {
        16842960,
        2130968809,
    };

    /**
     * Repeats attrIds009 value for value in its own array object, so the two are kept in step only
     * by their literals matching.
     */
    public static final int[] attrIds131 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };

    public static final int[] attrIds132 = {
        16843161,
    };

    public static final int[] attrIds133 = {
        2130968912,
    };

    public static final int[] attrIds134 = {
    };

    public static final int[] attrIds135 = {
    };

    public static final int[] attrIds136 = {
        2130969655,
    };

    public static final int[] attrIds137 = {
        16842754,
        16842994,
        16843087,
    };

    /**
     * Twenty-five values from 2130969521 with 2130969543 missing. Element i is 2130969521 + i up
     * to index 21 (2130969542) and 2130969522 + i after it, so index 22 holds 2130969544 and the
     * last index, 24, holds 2130969546.
     */
    public static final int[] attrIds138 = {
        2130969521,
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526,
        2130969527,
        2130969528,
        2130969529,
        2130969530,
        2130969531,
        2130969532,
        2130969533,
        2130969534,
        2130969535,
        2130969536,
        2130969537,
        2130969538,
        2130969539,
        2130969540,
        2130969541,
        2130969542,
        2130969544,
        2130969545,
        2130969546,
    };

    public static final int[] attrIds139 = {
    };

    public static final int[] attrIds140 = {
        2130969577,
    };

    public static final int[] attrIds141 = {
    };

    public static final int[] attrIds142 = {
        16842804,
        2130968955,
        2130968956,
    };

    public static final int[] attrIds143 = {
        2130968625,
        2130968748,
        2130968924,
    };

    public static final int[] attrIds144 = {
    };

    public static final int[] attrIds145 = {
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968658,
    };

    /**
     * The first nine values are consecutive, 16843552 to 16843560, followed by 16843770 and
     * 16843840. 16843840 also appears at index 13 in attrIds040.
     */
    public static final int[] attrIds146 = {
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
    };

    public static final int[] attrIds147 = {
    };

    public static final int[] attrIds148 = {
        2130968809,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
    };

    public static final int[] attrIds149 = {
        16842752,
        16842970,
        2130969357,
        2130969360,
        2130969581,
    };

    public static final int[] attrIds150 = {
        16842964,
        2130968658,
        2130968659,
    };

    public static final int[] attrIds151 = {
        16842948,
    };

    public static final int[] attrIds152 = {
        16842960,
        16842994,
        16842995,
    };

    /**
     * Three consecutive values, 2130969637 to 2130969639. attrIds154 begins at 2130969640, so
     * together the two arrays cover an unbroken run of 16 values.
     */
    public static final int[] attrIds153 = {
        2130969637,
        2130969638,
        2130969639,
    };

    /**
     * Thirteen consecutive values, so index i is 2130969640 + i, and the last index, 12, holds
     * 2130969652. Reading index 13 or beyond throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIds154 = {
        2130969640,
        2130969641,
        2130969642,
        2130969643,
        2130969644,
        2130969645,
        2130969646,
        2130969647,
        2130969648,
        2130969649,
        2130969650,
        2130969651,
        2130969652,
    };

}
