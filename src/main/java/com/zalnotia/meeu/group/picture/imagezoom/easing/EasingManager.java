package com.zalnotia.meeu.group.picture.imagezoom.easing;

/**
 * Cubic easing curves for the zoom and scroll animations of the zoomable image view. Every curve
 * takes the elapsed time t, the start value b, the total change c and the duration d, and gives
 * b at t = 0 and b + c at t = d.
 */
public class EasingManager {

    /**
     * The Enum EaseType.
     */
    public enum EaseType {

        /** The ease in. */
        EaseIn {
            @Override
            public double ease(double t, double b, double c, double d) {
                t /= d;
                return c * t * t * t + b;
            }
        },

        /** The ease out. */
        EaseOut {
            @Override
            public double ease(double t, double b, double c, double d) {
                t = t / d - 1;
                return c * (t * t * t + 1) + b;
            }
        },

        /** The ease in out. */
        EaseInOut {
            @Override
            public double ease(double t, double b, double c, double d) {
                t /= d / 2;
                if (t < 1) {
                    return c / 2 * t * t * t + b;
                }
                t -= 2;
                return c / 2 * (t * t * t + 2) + b;
            }
        },

        /** The ease none. */
        EaseNone {
            @Override
            public double ease(double t, double b, double c, double d) {
                return c * t / d + b;
            }
        };

        public abstract double ease(double t, double b, double c, double d);
    }

    public EaseType scrollType = EaseType.EaseOut;
    public EaseType zoomType = EaseType.EaseInOut;

    public static double ease(EaseType type, double t, double b, double c, double d) {
        // A duration of 0 or less has no curve: the end value is reached at once.
        if (d <= 0) {
            return b + c;
        }
        return type.ease(t, b, c, d);
    }

    /** Value of a scroll (slows down towards its end) after t of d milliseconds. */
    public double scrollProgress(double t, double b, double c, double d) {
        return ease(scrollType, t, b, c, d);
    }

    /** Value of a zoom (speeds up, then slows down) after t of d milliseconds. */
    public double zoomProgress(double t, double b, double c, double d) {
        return ease(zoomType, t, b, c, d);
    }
}
