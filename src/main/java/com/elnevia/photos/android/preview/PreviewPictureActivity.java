/*
 * Loads an image from the path in the intent, transforms it to the requested ratio and animates
 * the preview into place. When the animation ends, a one-shot layout listener measures where the
 * bitmap sits (movableArea), places the small logo and the address label inside that area, builds
 * the touch listener and may save the original photo. The user switches between the logo and the
 * label, each change running a fade and slide chain. movableArea and previewPictureTouchListener
 * stay null until that layout pass, and Done does nothing before it. Done draws the visible
 * overlay onto a copy of the image scaled to movableArea in SavePreviewImageTask, which calls
 * startNextActivity to open sharing.
 */
package com.elnevia.photos.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sprylab.android.widget.TextureVideoView;
import com.elnevia.movabletagview.Area;
import com.elnevia.movabletagview.ResizableLayout;
import com.elnevia.movabletagview.editmode.PreviewPictureTouchListener;
import com.elnevia.photos.android.MapAddressHandler;
import com.elnevia.photos.android.R;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.settings.SettingsActivity;
import com.elnevia.photos.android.settings.SettingsPrefs;
import com.elnevia.photos.android.share.SharingActivity;
import com.elnevia.photos.android.transformers.ImageRatioTransformer;
import com.elnevia.photos.android.transformers.ScaleFactor;
import com.elnevia.photos.android.utils.BitmapUtils;
import com.elnevia.photos.android.utils.FadeUtils;
import com.elnevia.photos.android.utils.FileUtils;
import com.elnevia.photos.android.utils.GalleryUtils;
import com.elnevia.photos.android.utils.NavigationBarUtils;
import com.elnevia.photos.android.utils.SaveImageUtils;
import com.elnevia.photos.android.utils.SavePhotoFeedbackInterface;
import com.elnevia.photos.android.utils.ScreenDensityUtils;
import com.elnevia.photos.android.utils.SlideUtils;
import com.elnevia.photos.android.utils.StartActivityInterface;
import com.elnevia.photos.android.utils.tutorial.TutorialPreferences;
import com.elnevia.photos.android.view.InsidePaddingImageView;
import com.elnevia.sharingsettings.SettingsModule;

/**
 * This class is responsible to show the taken picture scaled down to the chosen ratio and handle
 * the movements that the user wants to make on the image.
 */
public class PreviewPictureActivity extends AppCompatActivity implements SavePhotoFeedbackInterface, StartActivityInterface {

    private static final String TAG = PreviewPictureActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate; W3W_ADDRESS is also the key under which the current
     * address is sent to MapActivity.
     */
    public static final String PATH = "PreviewPictureActivity.imagePath";
    public static final String FROM_GALLERY = "PreviewPictureActivity.fromGallery";
    public static final String W3W_ADDRESS = "PreviewPictureActivity.w3wAddress";
    public static final String SCALE_FACTOR = "PreviewPictureActivity.scaleFactor";
    /**
     * Milliseconds; used for the preview animation and for the delay before the title and Done
     * button appear, so both appear when the animation ends.
     */
    private static final int ANIMATE_BITMAP_DURATION = 300;
    /**
     * Tells map results apart from SETTINGS_REQUEST_CODE results in onActivityResult.
     */
    private static final int REQUEST_MAP_ACTIVITY_CODE = 333;
    /**
     * The loaded image after the ratio transform; shown in both preview views, saved as the
     * original and scaled for the final image; stays null if loading fails; recycled in onDestroy.
     */
    private Bitmap ratioBitmap;
    private InsidePaddingImageView picturePreview;
    private FrameLayout pictureFrame;
    private TextView doneBtn;
    private Button addW3wLabelBtn;
    private RelativeLayout removeW3wLabelBtn;
    private ResizableLayout w3wDetailsLayout;
    private ImageView smallLogo;
    /**
     * Where the bitmap is drawn inside picturePreview, relative to that view's own left and top.
     */
    private Area imagePosition;
    /**
     * The 16:9 default is replaced in onCreate by the intent extra before loadBitmap uses it.
     */
    private ScaleFactor scaleFactor = ScaleFactor.RATIO_16_9;
    private PreviewPictureTouchListener previewPictureTouchListener;
    private TextView activityLabel;
    private Button refineThreeWordAddress;
    public static final int SETTINGS_REQUEST_CODE = 1;
    private String w3wAddress;
    private MapAddressHandler mapAddressHandler;
    /**
     * The bitmap's bounds in the parent's coordinates; the label is kept inside it, and it sets
     * the size of the saved image.
     */
    private Area movableArea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);

        ImageView backgroundPreview = findViewById(R.id.background_preview);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra(PATH);
        boolean fromGallery = intent.getBooleanExtra(FROM_GALLERY, false);
        w3wAddress = intent.getStringExtra(W3W_ADDRESS);
        scaleFactor = (ScaleFactor) intent.getSerializableExtra(SCALE_FACTOR);

        // Must run before loadBitmap, which puts the bitmap into picturePreview found here.
        initViews();
        loadBitmap(imagePath, fromGallery);
        // Runs after loadBitmap because the tutorial background uses ratioBitmap.
        showTutorialIfNeeded();

        backgroundPreview.setImageBitmap(ratioBitmap);
        animateBitmap();

        // The no-argument Handler posts to the main thread, so these views are changed on the UI
        // thread once the preview animation has had time to finish.
        new Handler().postDelayed(() -> {
            activityLabel.setVisibility(View.VISIBLE);
            doneBtn.setVisibility(View.VISIBLE);
        }, ANIMATE_BITMAP_DURATION);
    }

    /**
     * The tutorial shows only until its "got it" button has stored the displayed flag.
     */
    private void showTutorialIfNeeded() {
        TutorialPreferences tutorialPrefs = new TutorialPreferences(this);
        boolean showTutorial = !tutorialPrefs.wasTutorialDisplayed();

        if (showTutorial) {
            initTutorialViews();
        }
    }

    private void initTutorialViews() {
        ImageView backgroundPreview = findViewById(R.id.tutorial_background_preview);
        backgroundPreview.setImageBitmap(ratioBitmap);

        RelativeLayout tutorialLayout = findViewById(R.id.tutorial_layout);
        RelativeLayout regularLayout = findViewById(R.id.regular_layout);

        TextureVideoView tutorial = findViewById(R.id.tutorial);
        Button gotItButton = findViewById(R.id.got_it);

        tutorialLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the regular layout keeps its size and position while the
        // tutorial covers it.
        regularLayout.setVisibility(View.INVISIBLE);

        // Resource URI of the raw tutorial video in this package.
        final String path = "android.resource://" + this.getPackageName() + "/" + R.raw.tutorial;

        tutorial.setAlpha(0.6f);
        tutorial.setVideoPath(path);
        tutorial.requestFocus();
        // The video loops until the user dismisses it.
        tutorial.setOnPreparedListener(mp -> mp.setLooping(true));
        tutorial.start();

        gotItButton.setOnClickListener(v -> {
            tutorial.stopPlayback();
            tutorialLayout.setVisibility(View.INVISIBLE);
            regularLayout.setVisibility(View.VISIBLE);

            // Stores the flag so later launches skip the tutorial.
            new TutorialPreferences(this).setTutorialDisplayed(true);
        });
    }

    private void initViews() {
        picturePreview = findViewById(R.id.picture);
        pictureFrame = findViewById(R.id.picture_frame);
        smallLogo = findViewById(R.id.small_logo);
        activityLabel = findViewById(R.id.activity_label);
        addW3wLabelBtn = findViewById(R.id.add_w3w_label_btn);
        removeW3wLabelBtn = findViewById(R.id.remove_w3w_label);
        refineThreeWordAddress = findViewById(R.id.refine_3wa);
        ImageButton settingsButton = findViewById(R.id.settingsButton);

        doneBtn = findViewById(R.id.done_btn);

        // Add w3w address box logic
        addW3wLabelBtn.setOnClickListener(view -> handleAddingW3wLabelWithAnimation());

        // Remove w3w address box logic
        removeW3wLabelBtn.findViewById(R.id.remove_w3w_label_btn).setOnClickListener(v -> {
            // Slides the label down, then fades the logo back in; the add button comes back at
            // once.
            removeW3wDescriptionOnImage();
            addW3wLabelBtn.setVisibility(View.VISIBLE);
            removeW3wLabelBtn.setVisibility(View.GONE);
        });

        // MapActivity gets the current address; the chosen one comes back in onActivityResult.
        refineThreeWordAddress.setOnClickListener(v ->
                startActivityForResult(
                        new Intent(this, MapActivity.class)
                                .putExtra(W3W_ADDRESS, w3wAddress),
                        REQUEST_MAP_ACTIVITY_CODE));

        settingsButton.setOnClickListener(v ->
                startActivityForResult(new Intent(this, SettingsActivity.class), SETTINGS_REQUEST_CODE));

        doneBtn.setOnClickListener(view -> {
            // Until the layout after the preview animation, there is no label area to draw on.
            if (movableArea == null) return;
            // movableArea and previewPictureTouchListener are set together in
            // setOnAnimationEndLayout, so the null check above also guards this call.
            previewPictureTouchListener.setEditMode(false);

            // Scales the image to the on-screen image size so that view-pixel offsets match bitmap
            // pixels; for an area of 1000x600 the output is 1000x600 and a label 50 px from the
            // area's left is drawn at x = 50.
            Bitmap scaledDownBitmap = Bitmap.createScaledBitmap(ratioBitmap, movableArea.width, movableArea.height, false);

            // The overlay is the label when it is shown, otherwise the logo; its offsets are
            // relative to movableArea, and the task calls back startNextActivity on this activity.
            new SavePreviewImageTask(getExternalCacheDir(), scaledDownBitmap, new BitmapUtils().getBitmapFromLayout(isLabelVisible() ? w3wDetailsLayout : smallLogo),
                    getOverlayLayoutLeft(), getOverlayLayoutTop(), PreviewPictureActivity.this).execute();
        });

        w3wDetailsLayout = findViewById(R.id.resizable_layout);
        w3wDetailsLayout.setBottom(pictureFrame.getBottom());

        // The handler here only updates the label; it starts with the address from the intent.
        mapAddressHandler = new MapAddressHandler(null, null, null, w3wDetailsLayout, null);
        mapAddressHandler.updateAddress(w3wAddress);
    }

    private float getOverlayLayoutLeft() {
        // Converts the overlay's left to a position inside movableArea; with the label at left 80
        // and movableArea.left 48, the offset is 32. Needs movableArea to be set.
        return (isLabelVisible() ? w3wDetailsLayout.getLeft() : smallLogo.getLeft()) - movableArea.left;
    }

    private float getOverlayLayoutTop() {
        return (isLabelVisible() ? w3wDetailsLayout.getTop() : smallLogo.getTop()) - movableArea.top;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, cancel included, leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SETTINGS_REQUEST_CODE:
                // The remove button is visible only while the label is shown, so the address is
                // refreshed only then.
                if (removeW3wLabelBtn.getVisibility() == View.VISIBLE) {
                    mapAddressHandler.updateAddress(getUpdatedThreeWordAddress());
                    setupW3wDetailsLayout();
                    // No animation; the EXTRA_RETURN_RESULT flag from settings decides whether the
                    // label is re-anchored to the bottom of movableArea or keeps its current spot.
                    slideUpLabel(false, data.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
                }
                break;
            case REQUEST_MAP_ACTIVITY_CODE:
                // The address picked on the map replaces the stored one, which is reused for the
                // next map launch and for sharing.
                w3wAddress = data.getStringExtra(MapActivity.SEND_3WA_ON_CHECK);
                mapAddressHandler.updateAddress(w3wAddress);
                break;
            default:
                break;
        }
    }

    private String getUpdatedThreeWordAddress() {
        // A round trip, address to coordinates and back, so the words come out in the map language
        // chosen in settings.
        LatLng coords = W3wSdk.getInstance().forwardGeocode(w3wAddress);
        // A photo taken before the first fix has no address; null leaves the label as it was.
        if (coords == null) return null;
        return W3wSdk.getInstance().reverseGeocode(coords.getLat(), coords.getLng(), SettingsModule.getInstance().getMapLanguage(this));
    }

    private void handleAddingW3wLabelWithAnimation() {
        // Started by the add button: fades the logo out, then slides the label in.
        addW3wDescriptionOnImage(true);
        removeW3wLabelBtn.setVisibility(View.VISIBLE);
        addW3wLabelBtn.setVisibility(View.GONE);
    }

    private void handleAddingW3wLabel() {
        // Used once after the first layout: the logo is hidden without a fade, and the refine
        // button appears only on this path.
        addW3wDescriptionOnImage(false);
        addW3wLabelBtn.setVisibility(View.GONE);
        removeW3wLabelBtn.setVisibility(View.VISIBLE);
        refineThreeWordAddress.setVisibility(View.VISIBLE);
    }

    private boolean isLabelVisible() {
        // The logo's visibility is the state flag: fadeOutAndHideImage sets it GONE when the label
        // is shown, and fadeInAndShowImage makes it VISIBLE again when the label goes.
        return smallLogo.getVisibility() == View.GONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false before the touch listener exists, so touches go unhandled until the layout
        // pass.
        return previewPictureTouchListener != null &&
                previewPictureTouchListener.onTouch(getWindow().getDecorView(), ev);
    }

    private void addW3wDescriptionOnImage(boolean animation) {
        // The animation flag goes to the fade and, through fadeOutAndHideImage, on to
        // slideUpLabel.
        fadeOutAndHideImage(smallLogo, animation);
    }

    private void removeW3wDescriptionOnImage() {
        slideDownLabel();
    }

    private void fadeOutAndHideImage(final ImageView img , final boolean fadeOutAnimation) {
        // Chain: the fade ends, the logo becomes GONE, the subtitle is refreshed, and the label
        // slides up anchored to the bottom of movableArea.
        AnimationListener animationListener = new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                img.setVisibility(View.GONE);
                setNearestPlace();
                slideUpLabel(fadeOutAnimation, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };
        new FadeUtils().fadeOut(img, animationListener, fadeOutAnimation);
    }

    private void setNearestPlace() {
        SettingsPrefs settingsPrefs = new SettingsPrefs(this);
        // The settings option shows the nearest place as the subtitle; otherwise it is cleared to
        // an empty string.
        if (settingsPrefs.getShowNearestPlace()) {
            String nearestPlace = mapAddressHandler.getNearestPlace();
            w3wDetailsLayout.setSubtitle(nearestPlace);
        } else {
            w3wDetailsLayout.setSubtitle("");
        }
    }

    private void fadeInAndShowImage(final ImageView img) {
        AnimationListener animationListener = new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible as the fade starts so the fade-in can be seen; from then
                // isLabelVisible returns false.
                img.setVisibility(View.VISIBLE);
            }
        };
        new FadeUtils().fadeIn(img, animationListener, true);
    }

    private void slideUpLabel(boolean animation, boolean resetTopMargin) {
        // Made visible before sliding; the size and position are applied at animation start and
        // edit mode is turned on at its end.
        w3wDetailsLayout.setVisibility(View.VISIBLE);
        AnimationListener animationListener = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout.LayoutParams params = computeNewParams(resetTopMargin);

                w3wDetailsLayout.setLayoutParams(params);
                w3wDetailsLayout.invalidate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewPictureTouchListener.setEditMode(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        new SlideUtils().slideUp(this, w3wDetailsLayout, animationListener, animation);
    }

    @NonNull
    private RelativeLayout.LayoutParams computeNewParams(boolean resetTopMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) w3wDetailsLayout.getLayoutParams();
        int contentHeight = (int) w3wDetailsLayout.getContentHeight();

        if (resetTopMargin) {
            params.topMargin = movableArea.top + movableArea.height - contentHeight;
            params.width = movableArea.width;
            params.leftMargin = movableArea.left;
        }

        params.height = contentHeight;

        return params;
    }

    private void slideDownLabel() {
        // Corner handles are hidden before the label slides away.
        w3wDetailsLayout.setCornersVisibility(false);

        AnimationListener animationListener = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE only after the slide, and then the logo fades in.
                w3wDetailsLayout.setVisibility(View.GONE);
                fadeInAndShowImage(smallLogo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        new SlideUtils().slideDown(this, w3wDetailsLayout, animationListener, true);
    }

    private void animateBitmap() {
        // Posted to the view's queue so the work runs after onCreate returns.
        picturePreview.post(() -> {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int padding = (int) ScreenDensityUtils.convertDpToPixel(16, PreviewPictureActivity.this);
            int marginTop = (int) ScreenDensityUtils.convertDpToPixel(64, PreviewPictureActivity.this);

            // These two steps give back about the screen width: at 1080 px, height 1800 and width
            // 1080; with a 16 dp padding of 48 px the target is 984x1704.
            int targetHeight = (int) (screenWidth * 5.0 / 3.0);
            int targetWidth = (int) (targetHeight * 3.0 / 5.0);

            Animation ani = new ShowPreviewAnimation(picturePreview, padding, marginTop,
                    targetWidth - (padding * 2), targetHeight - (padding * 2));
            ani.setDuration(ANIMATE_BITMAP_DURATION);
            picturePreview.startAnimation(ani);
            // previewListener runs the post-animation layout setup.
            ani.setAnimationListener(previewListener);
            Log.d(TAG, "Target height " + targetHeight + " target screenWidth " + targetWidth);
        });
    }

    /**
     * When the animation ends it waits for the next global layout so positions are final, then
     * removes itself so the setup runs only once.
     */
    private final Animation.AnimationListener previewListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ViewTreeObserver viewTreeObserver = picturePreview.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setOnAnimationEndLayout();
                    handleAddingW3wLabel();
                    // The original image, without overlay, is saved only when the settings option
                    // is on.
                    if (new SettingsPrefs(PreviewPictureActivity.this).getSaveOriginalPhoto())
                        savePhoto();
                    picturePreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void setOnAnimationEndLayout() {
        // imagePosition is relative to the view; adding the view's left and top gives parent
        // coordinates: view at (48, 192) with a bitmap offset of (0, 30) gives an area at (48,
        // 222).
        imagePosition = picturePreview.getBitmapPositionInsideImageView();
        addW3wLabelBtn.setVisibility(View.VISIBLE);

        int limitMarginLeft = picturePreview.getLeft() + imagePosition.left;
        int limitMarginTop = picturePreview.getTop() + imagePosition.top;
        movableArea = new Area(limitMarginLeft, limitMarginTop, imagePosition.width, imagePosition.height);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen density is cut to a whole number before it is passed on.
        previewPictureTouchListener = PreviewPictureTouchListener.Builder.build(this, w3wDetailsLayout, movableArea, (int) dm.density);

        int[] imgViewPos = new int[2];
        picturePreview.getLocationOnScreen(imgViewPos);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = (int) (ScreenDensityUtils.convertDpToPixel(10, PreviewPictureActivity.this));
        // Screen coordinates place the logo at the image's bottom left, 10 dp in from its left
        // edge and 10 dp up from its bottom edge: top = screenY + image top + image height −
        // padding − logo height.
        logoParams.setMargins(imgViewPos[0] + imagePosition.left + padding, imgViewPos[1] + imagePosition.top + imagePosition.height - padding - smallLogo.getHeight(), 0, 0);
        smallLogo.setLayoutParams(logoParams);
        smallLogo.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams labelParams = getLabelParams(imgViewPos);
        w3wDetailsLayout.setLayoutParams(labelParams);

        // The label gets the ratio image and its on-screen area for its background.
        w3wDetailsLayout.setBackground(ratioBitmap, movableArea);

        setupW3wDetailsLayout();
    }

    private void setupW3wDetailsLayout() {
        // Shared by the first layout pass and the settings result; the title is the handler's
        // current address.
        w3wDetailsLayout.setLogo(R.drawable.small_logo);
        w3wDetailsLayout.setTitle(mapAddressHandler.getThreeWordAddr());
        Typeface typeface = ResourcesCompat.getFont(PreviewPictureActivity.this, R.font.sourcesansprolight);
        w3wDetailsLayout.setTypeface(typeface);
        setNearestPlace();
        w3wDetailsLayout.setupInitialScaling();
    }

    private void savePhoto() {
        // Saves ratioBitmap with no overlay; the callback adds the saved path to the gallery, and
        // the strings give the folder name, the error text and the file name template.
        SaveImageUtils task = new SaveImageUtils(ratioBitmap, (imagePath) -> new GalleryUtils().addPhotoToGallery(PreviewPictureActivity.this, imagePath),
                PreviewPictureActivity.this, getString(R.string.app_name),
                getString(R.string.failed_to_create_subdirectory), getString(R.string.image_name_template));
        task.execute();
    }

    /**
     * Creates labelParams used by the photo label, so they can achieve the desired size and position
     *
     * @param imgViewPos coordinates of the imageView on the screen
     * @return A layoutParams instance with {@link ViewGroup.LayoutParams#MATCH_PARENT} width,
     * {@link ViewGroup.LayoutParams#WRAP_CONTENT} height
     */
    @NonNull
    private RelativeLayout.LayoutParams getLabelParams(int[] imgViewPos) {
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        labelParams.leftMargin = imgViewPos[0] + imagePosition.left;
        labelParams.rightMargin = imgViewPos[0] + imagePosition.left;
        // Puts the label's bottom edge at the image's bottom on screen.
        labelParams.topMargin = (int) (imgViewPos[1] + imagePosition.top + imagePosition.height - w3wDetailsLayout.getContentHeight());

        return labelParams;
    }

    private void loadBitmap(@Nullable String imagePath, boolean fromGallery) {
        // If no bitmap loads, ratioBitmap stays null and the preview stays empty; scaleFactor must
        // already be set by onCreate.
        Bitmap bitmap = FileUtils.loadBitmap(imagePath, fromGallery);
        if (bitmap != null) {
            ratioBitmap = new ImageRatioTransformer(scaleFactor).transform(bitmap);

            Log.d(TAG, "Old ratioBitmap size: " + bitmap.getWidth() + " X " + bitmap.getHeight());
            Log.d(TAG, "New ratioBitmap size: " + ratioBitmap.getWidth() + " X " + ratioBitmap.getHeight());

            // sets the display dimensions for the image
            picturePreview.setImageBitmap(ratioBitmap);
        }
    }

    /**
     * Hides the system UI when activity starts or resumes
     */
    @Override
    protected void onResume() {
        super.onResume();
        NavigationBarUtils.hideSystemUI(getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory; the null check covers a failed load.
        if (ratioBitmap != null)
            ratioBitmap.recycle();
        super.onDestroy();
    }

    @Override
    public void onError() {
        // Save-failure callback from the save utility; shows a short toast.
        Toast.makeText(this, getString(R.string.error_saving_photo), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startNextActivity(String path) {
        // Called by SavePreviewImageTask with the written JPEG path; passes the area and address
        // on and opens the next screen without a transition animation.
        Intent intent = new Intent(this, SharingActivity.class);
        intent.putExtra(SharingActivity.PATH, path);
        intent.putExtra(SharingActivity.MOVABLE_AREA, movableArea);
        intent.putExtra(SharingActivity.W3W_ADDRESS, w3wAddress);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
