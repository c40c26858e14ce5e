/*
 * Static helpers for angles in radians, clamping, and random floats drawn from one shared Random
 * instance.
 */
package com.quavoto.woe.system;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class MathEx
{
    private static Random rnd = new Random();

    public static float getAngleBeetweenPoints(float x1, float y1, float x2, float y2)
    {
        // Angle of the vector from point 1 to point 2, using libGDX's fast atan2 approximation.
        return MathUtils.atan2(y2 - y1, x2 - x1);
    }

    public static float getRandomFloat()
    {
        return rnd.nextFloat();
    }

    public static float getRandomFloat(float value, float max)
    {
        // nextFloat lies in [0, 1), so the factor lies in (-1, 1] and the result in [value - max,
        // value + max); value 10 with max 2 gives 8 to 12.
        return value - (1.0f - rnd.nextFloat() * 2.0f) * max;
    }

    public static float clamp(float x, float min, float max)
    {
        if(x < min) return min;
        if(x > max) return max;
        return x;
    }

    /**
     * Adds or subtracts 2π until the angle is within [-π, π]; 4 becomes about -2.283.
     */
    public static float correctAngle(float angle)
    {
        while (angle < -(float)Math.PI || angle > (float)Math.PI)
        {
            if(angle > (float)Math.PI) angle -= 2.0f * (float)Math.PI;
            if(angle < -(float)Math.PI) angle += 2.0f * (float)Math.PI;
        }
        return angle;
    }

    /**
     * Returns angle1 - angle2, but when that exceeds π in magnitude the sign is flipped rather
     * than wrapped: 3 and -3 give -6.
     */
    public static float getAngleDelta(float angle1, float angle2)
    {
        float res = angle1 - angle2;
        if(Math.abs(res) > (float)Math.PI) res = angle2 - angle1;
        return res;
    }
}
