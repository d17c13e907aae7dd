/*
 * Draws a bull's-eye of nested dashed outlines on the map around one grid cell, reusing the same
 * map shapes on every call. The constructor creates five ring polylines, sixteen two-point
 * connector polylines and, when drawFilledPolygon is set, one polygon, all through MapWrapper with
 * the shared dash pattern. draw takes a Box whose sw is the cell's corner and whose ne serves as
 * the cell size, since every point is sw plus a whole multiple of ne. It builds a shifted Box for
 * each ring and rewrites every shape's points. reset empties the polylines and hides the polygon,
 * while update recolours all shapes independently of draw.
 */
package com.fenrera.mapgridoverlay.drawers;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.fenrera.mapgridoverlay.MapWrapper;
import com.fenrera.mapgridoverlay.data.Box;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("Duplicates")
public class BullsEyeDrawerImpl implements Drawer {
	/**
	 * Dash and gap lengths are in pixels, so the 12-on, 6-off pattern keeps the same on-screen
	 * look at every zoom.
	 */
	private static final PatternItem DASH = new Dash(12);
	private static final PatternItem GAP = new Gap(6);
	/**
	 * One list shared by all 21 polylines this class creates (five rings plus sixteen connectors).
	 */
	private static final List<PatternItem> PATTERN_POLYLINE_DOTTED = Arrays.asList(DASH, GAP);
	/**
	 * Set only in the constructor; it decides whether mLevel4Polygon is ever created.
	 */
	private boolean drawFilledPolygon;

	@NonNull
	private final MapWrapper mapWrapper;

	/**
	 * Outline of each ring, from level 0 (the middle cell) out to level 4 (the widest).
	 */
	private Polyline mLevel0Lines;
	private Polyline mLevel1Lines;
	private Polyline mLevel2Lines;
	private Polyline mLevel3Lines;
	private Polyline mLevel4Lines;
	private Polygon mLevel4Polygon;
	/**
	 * Connector segments written by drawLastLevel; update splits them into two colour groups by
	 * index half.
	 */
	private Polyline[] mLevelFillLines = new Polyline[16];

	public BullsEyeDrawerImpl(@NonNull MapWrapper mapWrapper, boolean drawFilledPolygon) {
		this.mapWrapper = mapWrapper;
		this.drawFilledPolygon = drawFilledPolygon;
		// drawFilledPolygon must already be assigned here, because setupPolyline reads it to
		// decide whether to create the polygon.
		setupPolyline();
	}

	/**
	 * Every ring box keeps middleBox.ne as the step and moves only its origin, so each ring helper
	 * can walk whole cells from that origin. The rings share the middle cell's centre: with
	 * sw=(10.0, 20.0) and ne=(0.5, 0.5), level 0 spans latitude 9.5–10.0 and longitude 20.0–20.5,
	 * and level 1 (origin 2 cells north, 1 west) spans 8.5–11.0 by 19.5–21.0, both centred at
	 * (9.75, 20.25).
	 */
	@Override
	public void draw(Box middleBox) {
		drawLastLevel(middleBox);
		// Level 4 origin is 4 cells north and 1 cell west of sw; its outline reaches 9 cells south
		// and 3 cells west of that origin, giving a 9 by 9 cell footprint with stepped corners.
		drawLevel4(
				new Box(
						new LatLng(
								middleBox.sw.latitude + middleBox.ne.latitude * 4.0,
								middleBox.sw.longitude - middleBox.ne.longitude * 1.0
						),
						new LatLng(
								middleBox.ne.latitude,
								middleBox.ne.longitude
						)
				)
		);

		// Level 3 origin is 3 cells north and 1 west; its outline spans 7 by 7 cells, one ring
		// inside level 4.
		drawLevel3(
				new Box(
						new LatLng(
								middleBox.sw.latitude + middleBox.ne.latitude * 3.0,
								middleBox.sw.longitude - middleBox.ne.longitude * 1.0
						),
						new LatLng(
								middleBox.ne.latitude,
								middleBox.ne.longitude
						)
				)
		);

		// Level 2 is a rectangle 3 cells tall and 5 wide, starting 1 cell north and 2 west of sw;
		// together with level 1 it forms a plus-shaped cross around the middle cell.
		drawLevel2(
				new Box(
						new LatLng(
								middleBox.sw.latitude + middleBox.ne.latitude * 1.0,
								middleBox.sw.longitude - middleBox.ne.longitude * 2.0
						),
						new LatLng(
								middleBox.ne.latitude,
								middleBox.ne.longitude
						)
				)
		);

		// Level 1 is the 5-tall, 3-wide counterpart of level 2, starting 2 cells north and 1 west.
		drawLevel1(
				new Box(
						new LatLng(
								middleBox.sw.latitude + middleBox.ne.latitude * 2.0,
								middleBox.sw.longitude - middleBox.ne.longitude * 1.0
						),
						new LatLng(
								middleBox.ne.latitude,
								middleBox.ne.longitude
						)
				)
		);
		// Level 0 uses middleBox unchanged, outlining exactly one cell south and east of sw.
		drawLevel0(middleBox);
	}

	/**
	 * Subtracting latitude multiples moves south and adding longitude multiples moves east when
	 * ne's components are positive; a zero multiplier leaves sw's coordinate unchanged.
	 */
	private void drawLevel0(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		// Repeats the first corner, because a polyline, unlike a polygon, is not closed
		// automatically; without it the west edge would be missing.
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));

		// Replaces the points of the polyline created in setupPolyline instead of adding a new
		// shape, so repeated draw calls move the same outline.
		mLevel0Lines.setPoints(latLngs);

	}

	/**
	 * Walks the rectangle from the origin 3 cells east, 5 cells south, back west and north,
	 * closing on the origin with a fifth point.
	 */
	private void drawLevel1(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 5,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 5,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));

		mLevel1Lines.setPoints(latLngs);
	}

	/**
	 * Same walk as drawLevel1 with the sides swapped: 5 cells east and 3 cells south.
	 */
	private void drawLevel2(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 5
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 5
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));

		mLevel2Lines.setPoints(latLngs);
	}

	/**
	 * Traces a closed 21-point outline 7 cells each way whose corners are cut by one-cell steps:
	 * from the origin it runs 3 cells east, then twice steps one cell south and one east, runs 3
	 * cells south, and mirrors that pattern around the other three corners back to the origin.
	 */
	private void drawLevel3(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();

//		clockwise
		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 5 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 5 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 5 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 5 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));


		mLevel3Lines.setPoints(latLngs);
	}

	/**
	 * Same stepped walk as drawLevel3 but with three steps per corner instead of two: 29 points,
	 * straight edges of 3 cells, 9 cells wide and tall overall.
	 */
	private void drawLevel4(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();

		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 3 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 3 * middleBox.ne.latitude,
				middleBox.sw.longitude + 6 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude + 6 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude + 5 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 8 * middleBox.ne.latitude,
				middleBox.sw.longitude + 4 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 8 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 9 * middleBox.ne.latitude,
				middleBox.sw.longitude + 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 9 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 8 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 8 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 7 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 6 * middleBox.ne.latitude,
				middleBox.sw.longitude - 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 3 * middleBox.ne.latitude,
				middleBox.sw.longitude - 3 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 3 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude - 2 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 2 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude - 1 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude - 1 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + 0 * middleBox.ne.latitude,
				middleBox.sw.longitude + 0 * middleBox.ne.longitude
		));


		mLevel4Lines.setPoints(latLngs);
		// The polygon exists only when drawFilledPolygon was set at construction, so every access
		// is guarded; it takes the same point list as the outline and is made visible again here
		// because resetPolygon hides it.
		if (drawFilledPolygon) {
			mLevel4Polygon.setVisible(true);
			mLevel4Polygon.setPoints(latLngs);
		}
	}

	/**
	 * Sets sixteen two-point segments that join the rings along the middle cell's row and column.
	 * Indices 0–7 run from the level 4 edge to the level 1/level 2 cross, and 8–15 from the cross
	 * to the middle cell; update colours the two halves differently, so keep that index split when
	 * changing them.
	 */
	@SuppressWarnings("UnnecessaryLocalVariable")
	private void drawLastLevel(Box middleBox) {
		ArrayList<LatLng> latLngs = new ArrayList<>();
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 4,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		latLngs.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 2,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		// Segments come in pairs, one on sw's meridian or parallel and one a cell further east or
		// south, so each pair brackets the middle cell's column or row; here 0 and 1 run from 4 to
		// 2 cells north.
		mLevelFillLines[0].setPoints(latLngs);

		ArrayList<LatLng> segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 4,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 2,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[1].setPoints(segment);

		// Segments 2 and 3 mirror 0 and 1 on the south side, from 5 to 3 cells south, matching the
		// bottom edges of level 4 and level 1.
		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 5,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		mLevelFillLines[2].setPoints(segment);


		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 5,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[3].setPoints(segment);

		// Segments 4–7 are the horizontal pairs on sw's latitude and one cell south, west from 4
		// to 2 cells and east from 5 to 3 cells, matching the side edges of level 4 and level 2.
		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude - middleBox.ne.longitude * 4
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude - middleBox.ne.longitude * 2
		));
		mLevelFillLines[4].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude - middleBox.ne.longitude * 4
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude - middleBox.ne.longitude * 2
		));
		mLevelFillLines[5].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 5
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		mLevelFillLines[6].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 5
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		mLevelFillLines[7].setPoints(segment);

		// The inner segments 8–15 repeat that layout but stop at the middle cell's edges; for
		// example 8 runs from 2 cells north down to sw itself.
		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 2,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		mLevelFillLines[8].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 2,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[9].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 0
		));
		mLevelFillLines[10].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 3,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[11].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude - middleBox.ne.longitude * 2
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude - middleBox.ne.longitude * 0
		));
		mLevelFillLines[12].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude - middleBox.ne.longitude * 2
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude - middleBox.ne.longitude * 0
		));
		mLevelFillLines[13].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		segment.add(new LatLng(
				middleBox.sw.latitude + middleBox.ne.latitude * 0,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[14].setPoints(segment);

		segment = new ArrayList<>();
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 3
		));
		segment.add(new LatLng(
				middleBox.sw.latitude - middleBox.ne.latitude * 1,
				middleBox.sw.longitude + middleBox.ne.longitude * 1
		));
		mLevelFillLines[15].setPoints(segment);
	}


	/**
	 * Creates every map shape once; draw, update and reset only change points, colour and
	 * visibility, so all of them depend on this having run in the constructor.
	 */
	private void setupPolyline() {

		mLevel0Lines = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		mLevel1Lines = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		mLevel2Lines = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		mLevel3Lines = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		mLevel4Lines = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		// Leaves mLevel4Polygon null when filling is off, which is why each later use checks
		// drawFilledPolygon first.
		if (drawFilledPolygon) {
			mLevel4Polygon = mapWrapper.createPolygon(false);
		}


		// The loop bound matches the 16-slot array, so every index drawLastLevel writes has a
		// polyline.
		for (int i = 0; i < 16; i++) {
			mLevelFillLines[i] = mapWrapper.createPolyline(PATTERN_POLYLINE_DOTTED);
		}
	}


	/**
	 * Chooses white lines, or black when MapWrapper reports a normal map, and applies an alpha per
	 * shape; the int cast truncates, so 0.75 gives alpha 191, 0.45 gives 114, 0.40 gives 102 and
	 * 0.35 gives 89.
	 */
	@Override
	public void update() {
		int r = 255;
		int g = 255;
		int b = 255;

		if (mapWrapper.isMapNormal()) {
			r = g = b = 0;
		}

		// Levels 0 to 2 share the strongest alpha, and the two widest rings get progressively
		// fainter.
		mLevel0Lines.setColor(Color.argb((int) (255 * 0.75), r, g, b));
		mLevel1Lines.setColor(Color.argb((int) (255 * 0.75), r, g, b));
		mLevel2Lines.setColor(Color.argb((int) (255 * 0.75), r, g, b));
		mLevel3Lines.setColor(Color.argb((int) (255 * 0.45), r, g, b));
		mLevel4Lines.setColor(Color.argb((int) (255 * 0.35), r, g, b));
		if (drawFilledPolygon) {
			mLevel4Polygon.setFillColor(Color.argb((int) (255 * 0.40), r, g, b));
		}

		// length / 2 is 8, so the outer connectors 0–7 get the fainter 0.45 alpha, matching level
		// 3.
		for (int i = 0; i < mLevelFillLines.length / 2; i++) {
			mLevelFillLines[i].setColor(Color.argb((int) (255 * 0.45), r, g, b));
		}

		// The inner connectors 8–15 get 0.75, the same as the inner rings they join.
		for (int i = mLevelFillLines.length / 2; i < mLevelFillLines.length; i++) {
			mLevelFillLines[i].setColor(Color.argb((int) (255 * 0.75), r, g, b));
		}
	}

	/**
	 * The polylines stay on the map with empty point lists, ready for the next draw; the polygon
	 * is hidden rather than emptied, and drawLevel4 shows it again.
	 */
	@Override
	public void reset() {
		//指定緯経度のセットでポリライン上の描画を削除
		mLevel0Lines.setPoints(new ArrayList<LatLng>());
		mLevel1Lines.setPoints(new ArrayList<LatLng>());
		mLevel2Lines.setPoints(new ArrayList<LatLng>());
		mLevel3Lines.setPoints(new ArrayList<LatLng>());
		mLevel4Lines.setPoints(new ArrayList<LatLng>());
		resetPolygon();
		for (Polyline mLevelFillLine : mLevelFillLines) {
			mLevelFillLine.setPoints(new ArrayList<LatLng>());
		}
	}

	/**
	 * Hides the filled level 4 area without touching the outlines; it does nothing when filling is
	 * off because no polygon was created.
	 */
	public void resetPolygon() {
		if (drawFilledPolygon) {
			mLevel4Polygon.setVisible(false);
		}
	}
}
