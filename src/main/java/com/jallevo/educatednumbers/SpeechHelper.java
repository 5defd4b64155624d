/*
 * Wraps a TextToSpeech engine created with this object as its init listener. speak does nothing
 * until onInit reports success, and after that each call flushes any speech in progress.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechHelper implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private Locale locale;
    private boolean ready = false;

    public SpeechHelper(Context context){
        this.tts = new TextToSpeech(context,this);
        locale = context.getResources().getConfiguration().locale;
    }

    public void shutdown(){
        tts.stop();
        tts.shutdown();
    }
    public void speak(String str){
        if (ready) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    public void onInit(int status) {
        try {

            if (status == TextToSpeech.SUCCESS) {
                ready = true;
                int result = tts.isLanguageAvailable(locale);
                // Only a country-level match keeps the device locale. A language-only match, such
                // as German without the Austrian variant for de_AT, falls back to US English.
                if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                    tts.setLanguage(locale);
                else
                    tts.setLanguage(Locale.US);
            } else {
                ready = false;
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException during setup leaves the helper silent.
            AppUtils.log("tts init",e.toString());
            ready = false;
        }
    }


}
