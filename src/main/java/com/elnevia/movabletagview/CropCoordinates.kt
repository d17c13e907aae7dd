package com.elnevia.movabletagview

/**
 * A crop's origin and size, checked against CropLimits.
 */
data class CropCoordinates(val x: Int, val y: Int, val width: Int, val height: Int)
