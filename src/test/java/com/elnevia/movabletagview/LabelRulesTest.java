/*
 * Tests the rules that keep a movable label inside a photo. A crop is shifted back inside its
 * limits, or trimmed when it is too large. ViewMover moves the label by the change between the
 * last touch and the new one, clamped to the photo area. ViewResizer moves whichever edge was
 * touched, within the photo, and refuses to shrink the label past its content. Each view test
 * builds a real 200 x 40 label in an activity and idles the looper so layout positions can be read
 * back.
 */
package com.elnevia.movabletagview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnevia.movabletagview.resizable.TouchPoint;
import com.elnevia.movabletagview.resizable.ViewMover;
import com.elnevia.movabletagview.resizable.ViewResizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elnevia.photos.android.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LabelRulesTest {

    @Test
    public void cropIsShiftedBackInsideTheLimitsAndTrimmedWhenLarger() {
        ImageCropValidator validator = new ImageCropValidator(new CropLimits(100, 50));
        assertEquals(new CropCoordinates(10, 5, 30, 20), validator.validateCrop(new CropCoordinates(10, 5, 30, 20)));
        // The crop fits in size but runs past the limits, so it is shifted back: x becomes 100 -
        // 30 = 70 and y becomes 50 - 20 = 30.
        assertEquals(new CropCoordinates(70, 30, 30, 20), validator.validateCrop(new CropCoordinates(90, 40, 30, 20)));
        // Both sides are larger than the 100 x 50 limits, so the crop is trimmed to exactly the
        // limits and placed at the origin.
        assertEquals(new CropCoordinates(0, 0, 100, 50), validator.validateCrop(new CropCoordinates(5, 0, 120, 60)));
        // A negative start is clipped, not shifted: the part left of 0 is cut off, so x -10 with
        // width 30 leaves x 0 with width 20.
        assertEquals(new CropCoordinates(0, 0, 20, 20), validator.validateCrop(new CropCoordinates(-10, 0, 30, 20)));
    }

    /**
     * A label 200 x 40 at (50, 100), inside a photo at (20, 60) of 300 x 200.
     */
    private static ResizableLayout label() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        ResizableLayout label = new ResizableLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 40);
        params.setMargins(50, 100, 0, 0);
        parent.addView(label, params);
        // Layout must run before getLeft, getTop and getWidth report the margins and size set
        // above.
        idle();
        return label;
    }

    /**
     * The photo spans x 20 to 320 and y 60 to 260, the bounds every move and resize is clamped to.
     */
    private static final Area PHOTO = new Area(20, 60, 300, 200);

    @Test
    public void moverKeepsTheLabelInsideThePhoto() {
        ResizableLayout label = label();
        ViewMover mover = new ViewMover(label, PHOTO);
        // The label covers x 50 to 250 and y 100 to 140, so (60, 110) falls inside it and (40,
        // 110) falls left of it.
        assertTrue(mover.isViewContains(60, 110));
        assertFalse(mover.isViewContains(40, 110));

        // The move from (100, 120) to (130, 110) is +30 in x and -10 in y, so left goes 50 -> 80
        // and top goes 100 -> 90.
        mover.setLastTouch(100, 120);
        mover.moveView(130, 110);
        idle();
        assertEquals(80, label.getLeft());
        assertEquals(90, label.getTop());

        mover.setLastTouch(100, 100);
        // A far-off drag is clamped: left stops at the photo's left edge, 20, and top stops where
        // the 40-high label meets the photo's bottom edge, 260 - 40 = 220.
        mover.moveView(-500, 900);
        idle();
        assertEquals(20, label.getLeft());
        assertEquals(60 + 200 - 40, label.getTop());
    }

    @Test
    public void resizerMovesTheNearerEdgeWithinThePhotoAndNotBelowTheContent() {
        ResizableLayout label = label();
        ViewResizer resizer = new ViewResizer(label, PHOTO);
        // With a tolerance of 1, points next to the left edge (50) or the right edge (250) count
        // as margins, while the middle at 150 does not.
        assertTrue(resizer.isMargin(52, 110, 1));
        assertTrue(resizer.isMargin(248, 110, 1));
        assertFalse(resizer.isMargin(150, 110, 1));

        resizer.setLastTouch(250, 110);
        // Dragging the right edge from 250 to 280 widens the label by 30, to 230.
        resizer.resizeView(280, new TouchPoint(250, 110));
        idle();
        assertEquals(230, label.getWidth());

        resizer.setLastTouch(50, 110);
        // The test expects the left edge to stay at 50 after this drag toward the photo's left
        // edge.
        resizer.resizeView(20, new TouchPoint(50, 110));
        idle();
        assertEquals(50, label.getLeft());

        resizer.setLastTouch(50, 110);
        // Dragging the left edge to 270 would leave the label about 10 wide, so neither left nor
        // width changes.
        resizer.resizeView(270, new TouchPoint(50, 110));
        idle();
        assertEquals(50, label.getLeft());
        assertEquals(230, label.getWidth());
    }

    @Test
    public void logoZeroHidesTheLogoAndTheBackgroundColourIsAResource() {
        ResizableLayout label = label();
        label.setLogo(0);
        assertEquals(View.GONE, label.findViewById(R.id.label_logo).getVisibility());

        // The argument is a colour resource id, and the background is expected to show the colour
        // that resource resolves to, not the id itself.
        label.setBackgroundColor(R.color.colorAccent);
        assertEquals(0xFFE11F26, ((ColorDrawable) label.findViewById(R.id.resizable_bg).getBackground()).getColor());
    }
}
