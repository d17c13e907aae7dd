/*
 * Empty marker type accepted by Engine.customSearch and ClippingPolicy.testClip.
 */
package com.elnevia.clip;

public interface IClip {
}
