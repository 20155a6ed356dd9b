/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

/** What the recognizer and the synthesizer share: they take parameters, and tell the caller they are ready. */
abstract class SpeechEngine {

	static <T extends SpeechEngine> T ready(T engine, InitListener listener) {
		listener.onInit(0);
		return engine;
	}

	/** The stand-in uses no parameter. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public void destroy() {
	}
}
