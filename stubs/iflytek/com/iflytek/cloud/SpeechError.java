/*
 * Stands in for the iFlytek speech SDK (com.iflytek.cloud), a vendor cloud service that is not a Maven
 * artefact: a plain stand-in that lets ItaService and TtsService run. Dictation hears no speech and
 * returns none; synthesis speaks nothing and reports itself done at once.
 */
package com.iflytek.cloud;

/** Why a speech session failed; the stand-in never fails. */
public class SpeechError {
}
