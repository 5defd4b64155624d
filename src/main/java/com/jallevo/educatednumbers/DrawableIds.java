package com.jallevo.educatednumbers;

/** The drawables that the shared numbers list shows: country flags, balls, the picker's mark. */
public final class DrawableIds {
    public static final int flagAr = R.drawable.flag_ar;
    public static final int flagAt = R.drawable.flag_at;
    public static final int flagAu = R.drawable.flag_au;
    public static final int flagBe = R.drawable.flag_be;
    public static final int flagBg = R.drawable.flag_bg;
    public static final int flagBr = R.drawable.flag_br;
    public static final int flagCa = R.drawable.flag_ca;
    public static final int flagCo = R.drawable.flag_co;
    public static final int flagDe = R.drawable.flag_de;
    public static final int flagEl = R.drawable.flag_el;
    public static final int flagEs = R.drawable.flag_es;
    public static final int flagEu = R.drawable.flag_eu;
    public static final int flagFr = R.drawable.flag_fr;
    public static final int flagHk = R.drawable.flag_hk;
    public static final int flagHr = R.drawable.flag_hr;
    public static final int flagHu = R.drawable.flag_hu;
    public static final int flagIl = R.drawable.flag_il;
    public static final int flagIn = R.drawable.flag_in;
    public static final int flagIt = R.drawable.flag_it;
    public static final int flagKz = R.drawable.flag_kz;
    public static final int flagMx = R.drawable.flag_mx;
    public static final int flagNo = R.drawable.flag_no;
    public static final int flagPl = R.drawable.flag_pl;
    public static final int flagPt = R.drawable.flag_pt;
    public static final int flagRo = R.drawable.flag_ro;
    public static final int flagRu = R.drawable.flag_ru;
    public static final int flagSg = R.drawable.flag_sg;
    public static final int flagTr = R.drawable.flag_tr;
    public static final int flagUa = R.drawable.flag_ua;
    public static final int flagUk = R.drawable.flag_uk;
    public static final int flagUs = R.drawable.flag_us;
    public static final int flagUz = R.drawable.flag_uz;
    public static final int flagZa = R.drawable.flag_za;
    /** The flag of a country that has none of its own. */
    public static final int flagDefault = R.drawable.flag_default;
    /** A plain ball that each row tints in its game's colours. */
    public static final int ballBackground = R.drawable.ball_background;
    /** The background of a checked country in the picker. */
    public static final int pickerItemSelected = R.drawable.picker_item_selected;
    /** The icon of the no-data dialog. */
    public static final int dialogIcon = R.drawable.warning;
}
