/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.utils;

/** Writes a value as a percentage; the stand-in writes no values. */
public class PercentFormatter implements ValueFormatter {
}
