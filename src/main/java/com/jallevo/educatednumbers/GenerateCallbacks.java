package com.jallevo.educatednumbers;

import java.util.ArrayList;

/**
 * Hooks a generate screen uses to reset, replace and read its number state.
 */
public interface GenerateCallbacks {
    void reset() ;
    void setState(GenerateScreenHelper.NumbersState ns, boolean clean) ;
    GenerateScreenHelper.NumbersState getState() ;
    ArrayList<String> getNumbers() ;
}
