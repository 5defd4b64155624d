/*
 * Checks that DualTextSpan splits its comma-joined text and draws each part by itself. A Canvas
 * subclass records the drawText strings in call order instead of rendering them.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DualTextSpanTest {

    /** A canvas that records the strings drawn on it. */
    static class RecordingCanvas extends Canvas {
        final List<String> drawn = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
        }
    }

    @Test
    public void drawsBothStringsOfTheCombinedText() {
        RecordingCanvas canvas = new RecordingCanvas();
        // The text "x" and range 0 to 1 passed here differ from the span's own string, so the
        // expected pair shows that the span draws the string it was built with.
        new DualTextSpan("12,Jackpot").draw(canvas, "x", 0, 1, 0f, 0, 20, 40, new Paint());
        assertEquals(List.of("12", "Jackpot"), canvas.drawn);
    }
}
