/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A text-to-speech engine: it keeps its parameters, plays no sound and reports each text done at once. */
public class SpeechSynthesizer {
	private final Map<String, String> params = new HashMap<String, String>();
	private SynthesizerListener listener;

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return synthesizer;
	}

	/** Sets a parameter; "params" with null clears them all. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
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

	public void destroy() {
		listener = null;
		params.clear();
	}
}
