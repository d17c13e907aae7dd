/*
 * Holds the width and height bounds that ImageCropValidator keeps crop rectangles within.
 */
package com.elnevia.movabletagview

data class CropLimits(val width: Int, val height: Int)
