/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

/** What the recognizer and the synthesizer share: their parameters, and telling the caller they are ready. */
abstract class SpeechEngine {
	private final Map<String, String> params = new HashMap<String, String>();

	static <T extends SpeechEngine> T ready(T engine, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return engine;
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

	public void destroy() {
		params.clear();
	}
}
