/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

/** Told when a recognizer or synthesizer is ready; code 0 is success. */
public interface InitListener {
	void onInit(int code);
}
