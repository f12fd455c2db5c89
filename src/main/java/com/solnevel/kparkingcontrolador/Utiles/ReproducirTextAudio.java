package com.solnevel.kparkingcontrolador.Utiles;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Lee textos en voz alta con el motor de texto a voz del sistema, en espanol.
 */
public class ReproducirTextAudio implements TextToSpeech.OnInitListener {
    private TextToSpeech textToSpeech;

    public ReproducirTextAudio(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(new Locale("es"));
        }
    }

    /*Los mensajes se encolan para que ninguno corte al anterior*/
    public void speak(String texto) {
        textToSpeech.speak(texto, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
    }
}
