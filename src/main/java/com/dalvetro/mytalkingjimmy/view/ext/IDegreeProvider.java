/*
 * Declares one contract that turns a count and a parent angle into a float array.
 */
package com.dalvetro.mytalkingjimmy.view.ext;

public interface IDegreeProvider {
    public float[] getDegrees(int num, float parentAngle);
}
