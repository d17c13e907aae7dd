package com.elnevia.movabletagview

class ImageCropValidator(private val cropLimits: CropLimits) {

    // Shifts the crop back inside the limits, shrinking it when it still sticks out past the origin.
    fun validateCrop(initial: CropCoordinates): CropCoordinates {
        var x = initial.x
        var y = initial.y
        var width = initial.width
        var height = initial.height
        if (initial.x + initial.width > cropLimits.width) {
            x = (cropLimits.width - initial.width)
        }
        if (initial.y + initial.height > cropLimits.height) {
            y = (cropLimits.height - initial.height)
        }
        // A crop larger than the limits is shifted to a negative origin, so trim the overflow:
        // width 120 in limit 100 gives x -20, then width 100.
        if (x < 0) {
            width = initial.width + x
            x = 0
        }
        if (y < 0) {
            height = initial.height + y
            y = 0
        }
        return CropCoordinates(x, y, width, height)
    }
}
