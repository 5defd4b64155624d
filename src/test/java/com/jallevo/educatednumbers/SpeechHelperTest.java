/*
 * Checks that SpeechHelper passes nothing to the text-to-speech engine until onInit reports
 * SUCCESS. A call before init and one after an ERROR leave no spoken text, and only the call made
 * after success reaches the shadowed engine.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest {

    @Test
    public void speaksOnlyAfterTheEngineReportsSuccess() {
        SpeechHelper speech = new SpeechHelper(RuntimeEnvironment.getApplication());
        // Robolectric's shadow of the engine that the helper's constructor created.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.speak("early");
        speech.onInit(TextToSpeech.ERROR);
        speech.speak("failed");
        assertNull(tts.getLastSpokenText());
        speech.onInit(TextToSpeech.SUCCESS);
        speech.speak("ready");
        assertEquals("ready", tts.getLastSpokenText());
    }
}
