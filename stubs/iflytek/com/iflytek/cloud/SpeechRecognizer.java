/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

import android.content.Context;

/** A dictation engine; its parameters are kept, it hears nothing. */
public class SpeechRecognizer extends SpeechEngine {

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return ready(new SpeechRecognizer(), listener);
	}

	public void cancel() {
	}
}
