package com.jallevo.educatednumbers;

/** The animations that the library's views play. */
public final class AnimResources {
    /** The filter button's short pulse before its menu opens. */
    public static final int highlight = R.anim.highlight;
}
