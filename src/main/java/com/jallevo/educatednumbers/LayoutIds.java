/*
 * Gathers the layout ids that the library's lists inflate into constants, so shared list code
 * reaches them through one class.
 */
package com.jallevo.educatednumbers;

/** The layouts that the library's lists inflate. */
public final class LayoutIds {
    public static final int languageSpinnerItem = R.layout.language_spinner_item;
    public static final int countryHeaderItem = R.layout.country_header_item;
    public static final int drawItem = R.layout.draw_item;
    public static final int pickerItem = R.layout.picker_item;
}
