package com.zalrilia.anti.quacker;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles like a spring: amplitude sets how fast the swing dies down, frequency
 * how many times it swings.
 */
public class MyBounceInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
