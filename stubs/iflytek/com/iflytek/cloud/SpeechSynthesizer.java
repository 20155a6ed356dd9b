/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

import android.content.Context;

/** A text-to-speech engine: it keeps its parameters, plays no sound and reports each text done at once. */
public class SpeechSynthesizer extends SpeechEngine {
	private SynthesizerListener listener;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		return ready(new SpeechSynthesizer(), listener);
	}

	/** "Speaks" the text: begin, whole buffer, whole progress, done. 0 = started. */
	public int startSpeaking(String text, SynthesizerListener listener) {
		this.listener = listener;
		int end = text == null ? 0 : text.length();
		listener.onSpeakBegin();
		listener.onBufferProgress(100, 0, end, null);
		listener.onSpeakProgress(100, 0, end);
		listener.onCompleted(null);
		return 0;
	}

	public void pauseSpeaking() {
		if (listener != null) {
			listener.onSpeakPaused();
		}
	}

	public void resumeSpeaking() {
		if (listener != null) {
			listener.onSpeakResumed();
		}
	}

	public void stopSpeaking() {
		listener = null;
	}

	@Override
	public void destroy() {
		listener = null;
		super.destroy();
	}
}
