/*
 * Field-less IClip that ClippingPolicy.noClipping creates and returns.
 */
package com.elnevia.clip;

final class ClipNone implements IClip {
}
