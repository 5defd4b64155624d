/*
 * Replaces the spanned text with two strings drawn at the same x, the first raised above the
 * baseline and the second lowered, using an optional colour and a typeface for each string.
 */
package com.jallevo.educatednumbers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

public class DualTextSpan extends ReplacementSpan {
    private Integer color;
    private String firstText, secondText;
    private Typeface firstTypeface, secondTypeface;

    public DualTextSpan(String firstText, String secondText, Integer color, Typeface firstTypeface, Typeface secondTypeface) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.color = color;
        this.firstTypeface = firstTypeface;
        this.secondTypeface = secondTypeface;
    }
    /**
     * Expects "first,second": the part before the first comma becomes firstText and the next part
     * secondText, while any further part is dropped. Text without a comma makes strTxt[1] throw
     * ArrayIndexOutOfBoundsException. Colour and typefaces stay null, so draw uses the half-ascent
     * offsets.
     */
    public DualTextSpan(String combinedString){
        String strTxt[] = combinedString.split(",");
        this.firstText = strTxt[0];
        this.secondText = strTxt[1];

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        if (color != null) {
            paint.setColor(color);
        }

        if (firstTypeface != null) {
            paint.setTypeface(firstTypeface);
            // ascent() is negative, so y + ascent lifts the first text a full ascent above the
            // baseline, and with a typeface the second text drops only a tenth of an ascent below
            // it.
            canvas.drawText(firstText, x*1.005f, y + (paint.ascent()), paint);
        }
        else
            canvas.drawText(firstText, x, y + (paint.ascent()) / 2, paint);

        if (secondTypeface != null) {
            paint.setTypeface(secondTypeface);
            canvas.drawText(secondText, x*1.005f, y - (paint.ascent()) *0.1f , paint);
        }
        else
            canvas.drawText(secondText, x, y - (paint.ascent()) / 2, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.max(paint.measureText(firstText), paint.measureText(secondText));
    }

}
