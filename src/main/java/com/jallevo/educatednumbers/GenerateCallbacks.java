/*
 * Callbacks a generate screen needs: refreshing its state views, reading and setting its numbers
 * state, and fetching rejected numbers.
 */
package com.jallevo.educatednumbers;

import java.util.ArrayList;

public interface GenerateCallbacks {
    void refreshStateViews() ;
    void setNumbersState(GenerateScreenHelper.NumbersState ns, boolean manualSelection) ;
    GenerateScreenHelper.NumbersState getNumbersState() ;
    ArrayList<String> getRejectedNumbers() ;
}
