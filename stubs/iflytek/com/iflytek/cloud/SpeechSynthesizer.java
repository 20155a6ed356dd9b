/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

import android.content.Context;

/** A text-to-speech engine: it plays no sound and reports each text done at once. */
public class SpeechSynthesizer extends SpeechEngine {

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return ready(new SpeechSynthesizer(), listener);
	}

	/** "Speaks" the text: begin, whole buffer, whole progress, done. 0 = started. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		int end = text == null ? 0 : text.length();
		listener.onSpeakBegin();
		listener.onBufferProgress(100, 0, end, null);
		listener.onSpeakProgress(100, 0, end);
		listener.onCompleted(null);
		return 0;
	}

	/** Nothing plays, so there is nothing to pause, resume or stop. */
	public void pauseSpeaking() {
	}

	public void resumeSpeaking() {
	}

	public void stopSpeaking() {
	}
}
