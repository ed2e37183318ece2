/*
 * Builds a square collage screen. The user picks photos, and each one is added as a
 * semi-transparent, edge-softened layer over a background frame; overlays and stickers can go on
 * top, and the result is saved as a JPEG. onCreate sets up an optional banner, then initViews
 * wires the views, seek bars and adapters, and setListeners hooks the tab buttons, which swap
 * panels through setSectionVisibility. Picked images come back through onActivityResult: request
 * code 1 adds a blend layer and code 6 replaces the frame. SaveTask draws saveArea to a bitmap,
 * writes it with saveImage and then moves on to SoicalActivity.
 */
package com.fensalin.blend.blendmecollage.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fensalin.blend.blendmecollage.R;
import com.fensalin.blend.blendmecollage.util.BitmapUtils;
import com.fensalin.blend.blendmecollage.util.PhotoTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.marcinmoskala.arcseekbar.b_2;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import starting.AppState;
import starting.SoicalActivity;
import stickers.StickerAdapter;

public class BlendActivity extends Activity {

    ImageView frameImage;
    private ImageView overlayImage;
    TextView photoButton, backgroundButton, blendButton;
    private TextView overlayButton, stickButton, saveButton;

    LinearLayout seekBarContainer;
    /**
     * Index of the last tapped background or overlay row, kept as a string; it starts at "1", the
     * same index that initViews loads into frameImage as the default background.
     */
    String selectedTag = "1";
    /**
     * Edge softening amount last applied to a layer: addBlendLayer sets it to a sixth of the
     * shorter side, and each edge seek bar change replaces it, with 0 stored as 1.
     */
    int edgeAmount;
    private RecyclerView overlayRecycle, stickerRecycle;
    LinearLayout captureLayout;
    RecyclerView recyclerView;
    BackgroundAdapter backgroundAdapter;
    LinearLayout editLinearMain, editLinear;

    /**
     * Display size in pixels, measured in initViews before the first layer is added; addBlendLayer
     * passes both values to BitmapUtils.scaleBitmap as the target size.
     */
    int screenHeight;
    int screenWidth;
    private AdView mAdView;
    RelativeLayout saveArea;
    private OverlayAdapter mOverlayAdapter;
    /**
     * Static, so addSticker can reach it without an instance; it stays null until initViews
     * assigns it, so addSticker depends on initViews having run.
     */
    public static StickerView stickerView;
    /**
     * Source bitmap that the edge seek bar re-softens; nothing in this class assigns it, and while
     * it is null, edge changes only show the touch prompt.
     */
    public static Bitmap selectedBitmap;

    private StickerAdapter stickerAdapter;
    /**
     * alphaSeekBar sets the image alpha of blendImage and edgeSeekBar re-softens its edges; both
     * listeners are attached in initViews.
     */
    public static ArcSeekBar alphaSeekBar, edgeSeekBar;
    /**
     * The layer the seek bars change; addBlendLayer points it at each newly added layer, and it is
     * null until the first one, which the alpha listener checks.
     */
    public static ImageView blendImage;
    LinearLayoutManager layoutManager;

    /**
     * The context must be an Activity because of the cast, so the adapters pass the activity they
     * were built with; for example, a display 1080 pixels wide returns 1080.
     */
    public static int getScreenWidth(Context activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Sizes the bitmap from the view's layout params rather than its measured size, so those
     * params must hold positive pixel values, as initViews and onActivityResult give saveArea; a
     * negative MATCH_PARENT or WRAP_CONTENT value makes Bitmap.createBitmap throw. Drawing a view
     * belongs on the UI thread, which is why SaveTask calls this in onPreExecute.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the five bottom panels in a fixed order: background list, seek bars, edit bar, overlay
     * list, sticker list. Each tab passes VISIBLE for the edit bar and one panel and GONE for the
     * rest, so only one panel shows at a time.
     */
    private void setSectionVisibility(int backgrounds, int seekBars, int editBar, int overlays, int stickers) {
        this.recyclerView.setVisibility(backgrounds);
        this.seekBarContainer.setVisibility(seekBars);
        this.editLinear.setVisibility(editBar);
        this.overlayRecycle.setVisibility(overlays);
        this.stickerRecycle.setVisibility(stickers);
    }

    /**
     * Wraps the drawable in a DrawableSticker and hands it to the static stickerView set in
     * initViews.
     */
    public static void addSticker(Drawable drawable) {
        stickerView.b(new DrawableSticker(drawable), 16);
        stickerView.b(true);
    }

    /**
     * Runs after initViews in onCreate because every button field used here is assigned there;
     * called earlier, the first setOnClickListener would throw a NullPointerException.
     */
    private void setListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }


        });


        // The four tab buttons differ only in which panel they show: backgrounds, seek bars,
        // overlays or stickers.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSectionVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

            }
        });

        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setSectionVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            }
        });

        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSectionVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
            }
        });

        stickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSectionVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerView.a(!stickerView.f());

                // The save area is drawn in onPreExecute and written in doInBackground. After a
                // successful write onPostExecute opens SoicalActivity and finishes this screen.
                new SaveTask().execute();
            }
        });
    }

    /**
     * Runs on SaveTask's background thread. It writes the bitmap into a folder under external
     * storage named after the app_name string, as BLEND_ followed by the current time in
     * milliseconds, so each save gets a new name. It returns false if any step of the write
     * throws, and true once the file is written and the scanner broadcast is sent.
     */
    private boolean saveImage(Bitmap bm) {
        File dir = new File(Environment.getExternalStorageDirectory()
                .toString(), getResources().getString(R.string.app_name));
        // The result of mkdirs is not checked; if the folder is missing, createNewFile or the
        // stream below throws, and the catch returns false.
        dir.mkdirs();
        File f = new File(dir, "BLEND_" + System.currentTimeMillis() + ".jpg");
        // The path goes into AppState before the write; the scanner broadcast below reads it back
        // from there.
        AppState.savedImagePath = f.getPath();
        // With a millisecond name the file rarely exists already; when it does, it is deleted and
        // created again empty before writing.
        if (f.exists())
            f.delete();
        try {
            if (!f.exists())
                f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            // JPEG, as the name says, at full quality.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The media scanner is asked to index the written file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(AppState.savedImagePath);
        Uri contentUri = Uri.fromFile(imageFile);
        intent.setData(contentUri);
        sendBroadcast(intent);
        return true;
    }

    /**
     * Order matters here: saveArea and the screen size are set before addBlendLayer runs near the
     * end, because that method scales to screenWidth and screenHeight and adds the layer to
     * saveArea.
     */
    private void initViews() {


        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.a();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.a(false);
        stickerView.b(true);


        stickerView.a(new StickerView.OnStickerOperationListener() {
            @Override
            public void a(Sticker sticker) {

            }

            @Override
            public void b(Sticker sticker) {
                // Only a TextSticker passed to callback b is handled: a(Color.RED) is called on
                // it, it is passed to stickerView.c and the view is redrawn; every other sticker
                // and callback does nothing.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).a(Color.RED);
                    stickerView.c(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void c(Sticker sticker) {

            }

            @Override
            public void d(Sticker sticker) {

            }

            @Override
            public void e(Sticker sticker) {

            }

            @Override
            public void f(Sticker sticker) {

            }

            @Override
            public void g(Sticker sticker) {

            }
        });


        alphaSeekBar = (ArcSeekBar) findViewById(R.id.borderSeekbar);
        edgeSeekBar = (ArcSeekBar) findViewById(R.id.opacitySeekbar);
        // Each seek bar gets its own gradient from a separate color array resource.
        int[] alphaGradient = getResources().getIntArray(R.array.progressGradientColors);
        alphaSeekBar.setProgressGradient(alphaGradient);
        int[] edgeGradient = getResources().getIntArray(R.array.progressGradientColors1);
        edgeSeekBar.setProgressGradient(edgeGradient);
        alphaSeekBar.setOnProgressChangedListener(new b_2() {
            @Override
            public void a(int progress) {
                // Until a photo layer exists the user is prompted to touch an image.
                if (blendImage == null) {
                    Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The alpha runs opposite to the progress: if the maximum were 255, progress 0
                // would leave the layer fully opaque and progress 55 would give alpha 200.
                int alpha = alphaSeekBar.getMaxProgress() - progress;
                // Up to Jelly Bean the int setAlpha is used, and after that setImageAlpha; both
                // take 0 to 255.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    blendImage.setAlpha(alpha);
                } else {
                    blendImage.setImageAlpha(alpha);
                }
            }
        });
        edgeSeekBar.setOnProgressChangedListener(new b_2() {
            @Override
            public void a(int progress) {
                // A zero edge amount is replaced by 1, and that value is also stored in edgeAmount
                // and the content description. Without a touched layer it falls to the prompt below.
                if (progress == 0 && selectedBitmap != null) {
                    blendImage.setImageBitmap(BitmapUtils.blendEdges(selectedBitmap, 1));
                    blendImage.setContentDescription("1");
                    edgeAmount = 1;
                } else {
                    // Amounts are applied only once selectedBitmap has been set.
                    // Otherwise the user is prompted to touch an image.
                    if (selectedBitmap != null) {
                        edgeSeekBar.setEnabled(true);
                        // Each change re-softens from selectedBitmap rather than from the current
                        // image, so moving the bar back and forth does not stack softening.
                        blendImage.setImageBitmap(BitmapUtils.blendEdges(selectedBitmap, progress));
                        // The description is the amount followed by "1.0", for example "201.0" for
                        // progress 20, the same format addBlendLayer writes.
                        blendImage.setContentDescription(progress + "1.0");
                        edgeAmount = progress;
                    } else {
                        Toast.makeText(getApplicationContext(), "Please touch on image first.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        frameImage = (ImageView) findViewById(R.id.frameImage);
        overlayImage = (ImageView) findViewById(R.id.imageViewOverlay);
        saveArea = (RelativeLayout) findViewById(R.id.relSave);
        // Both sides of saveArea are set to the display width, giving a square such as 1080 by
        // 1080; these explicit pixel sizes are what viewToBitmap reads when saving.
        saveArea.getLayoutParams().width = getWindowManager().getDefaultDisplay().getWidth();
        saveArea.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
        photoButton = (TextView) findViewById(R.id.photoLayout);
        backgroundButton = (TextView) findViewById(R.id.backgroundLayout);
        blendButton = (TextView) findViewById(R.id.blendLayout);
        overlayButton = (TextView) findViewById(R.id.overlayout);
        stickButton = (TextView) findViewById(R.id.btn_stick);
        saveButton = (TextView) findViewById(R.id.cilck_save);
        seekBarContainer = (LinearLayout) findViewById(R.id.seekbarDisplay);
        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        overlayRecycle = (RecyclerView) findViewById(R.id.over_recycle);

        stickerRecycle = (RecyclerView) findViewById(R.id.sticker_recycle);

        // Backgrounds and overlays scroll in a single horizontal row; stickers use a horizontal
        // grid of two rows.
        layoutManager
                = new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        overlayRecycle.setLayoutManager(new LinearLayoutManager(BlendActivity.this, LinearLayoutManager.HORIZONTAL, false));

        stickerRecycle.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));

        editLinearMain = (LinearLayout) findViewById(R.id.editlinearmain);
        editLinear = (LinearLayout) findViewById(R.id.editlinear);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        // A bitmap already in AppState.pickedBitmap is shown again as the first layer; screenWidth
        // and screenHeight are set just above, and addBlendLayer needs them.
        if (AppState.pickedBitmap != null) {
            addBlendLayer(AppState.pickedBitmap);
        }
        // The adapters take their id arrays from AppState, and the background and overlay tap
        // handlers index those same AppState arrays by row position.
        stickerAdapter = new StickerAdapter(this, AppState.stickerIds);
        stickerRecycle.setAdapter(stickerAdapter);
        mOverlayAdapter = new OverlayAdapter(this, AppState.overlayIds);
        overlayRecycle.setAdapter(mOverlayAdapter);
        backgroundAdapter = new BackgroundAdapter(this, AppState.backgroundIds);
        recyclerView.setAdapter(backgroundAdapter);
        // Index 1 is the default frame because row 0 of the background list opens the gallery
        // instead; the array needs at least two entries.
        Glide.with(getApplicationContext()).load(AppState.backgroundIds[1]).into(frameImage);
    }

    /**
     * Request code 1 sends the result to onActivityResult, which adds it as a new blend layer.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Each call stacks a new layer in saveArea and leaves earlier ones in place. The scaled bitmap
     * is added twice: first as an invisible, unsoftened copy that still takes layout space, then
     * as a softened copy at alpha 125 drawn above it.
     */
    public void addBlendLayer(Bitmap bitmap) {

        bitmap = BitmapUtils.scaleBitmap(bitmap, screenWidth, screenHeight);
        RelativeLayout blendLayout = new RelativeLayout(getApplicationContext());
        ImageView opaqueImage = new ImageView(getApplicationContext());
        opaqueImage.setImageBitmap(bitmap);
        opaqueImage.setVisibility(View.INVISIBLE);
        blendLayout.addView(opaqueImage);

        ImageView image = new ImageView(getApplicationContext());
        int width, height;

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // initial edge amount: a sixth of the shorter side
        if (height < width) {
            // For example, a scaled bitmap of 1080 by 720 is wider than tall, so edgeAmount = (720
            // / 3) / 2 = 120 with integer division.
            edgeAmount = (height / 3) / 2;
        } else {
            edgeAmount = (width / 3) / 2;
        }

        // The edge softening is applied to the scaled bitmap before it is shown, and that amount
        // is kept in edgeAmount.
        bitmap = BitmapUtils.blendEdges(bitmap, edgeAmount);
        image.setImageBitmap(bitmap);
        image.setContentDescription(edgeAmount + "1.0");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            image.setAlpha(125);
        } else {
            image.setImageAlpha(125);
        }

        blendLayout.addView(image);
        // Each layer gets its own PhotoTouchListener on its container, not on the image itself.
        PhotoTouchListener touch = new PhotoTouchListener();
        blendLayout.setOnTouchListener(touch);

        saveArea.addView(blendLayout);
        // blendImage is static and points at the most recently added layer until
        // PhotoTouchListener selects a touched one; both seek bars act on that layer.
        blendImage = image;
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick leaves the layers and frame as they
     * were; if reading the picked image throws IOException, the trace is printed and nothing
     * changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    try {
                        // Both cases overwrite AppState.pickedBitmap, and initViews re-adds
                        // whatever it holds as a layer when the screen is built again.
                        AppState.pickedBitmap = MediaStore.Images.Media
                                .getBitmap(this.getContentResolver(), uri);
                        addBlendLayer(AppState.pickedBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 6 comes from row 0 of the background list: the picked image replaces the
                // frame, the frame's background resource is cleared, and saveArea is resized to
                // frameImage's current pixel size, which viewToBitmap then uses.
                case 6:
                    uri = data.getData();
                    try {
                        AppState.pickedBitmap = MediaStore.Images.Media
                                .getBitmap(this.getContentResolver(), uri);
                        frameImage.setBackgroundResource(0);
                        frameImage.setImageBitmap(AppState.pickedBitmap);
                        saveArea.setLayoutParams(new LinearLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight()));

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        // AppState decides whether a banner is added; otherwise the container is made INVISIBLE,
        // which keeps its space in the layout.
        if (AppState.shouldShowAds(this)) {
            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(getResources().getString(R.string.G_banner));
            ((LinearLayout) findViewById(R.id.banner_container)).addView(mAdView);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            ((LinearLayout) findViewById(R.id.banner_container)).setVisibility(View.INVISIBLE);
        }
        // initViews comes first because setListeners uses the buttons it finds.
        initViews();
        setListeners();
    }

    /**
     * The progress dialog is shown and the save area drawn on the UI thread before the save
     * starts; the dialog is dismissed after it completes.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;
        /**
         * Captured on the UI thread in onPreExecute and only read in doInBackground.
         */
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(BlendActivity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.show();
            bitmap = viewToBitmap(saveArea);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only the file write runs off the UI thread; the result goes to onPostExecute.
            return saveImage(bitmap);
        }

        /**
         * On failure a toast is shown and the editor stays open; on success finish removes this
         * screen, so going back from SoicalActivity does not return here.
         */
        @Override
        protected void onPostExecute(Boolean saved) {
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(getApplicationContext(), "Could not save the picture.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent in = new Intent(BlendActivity.this, SoicalActivity.class);
            startActivity(in);
            finish();
        }

    }

    /**
     * Horizontal list of background thumbnails: row 0 opens the gallery with request code 6 for a
     * custom frame, and every other row loads its drawable into frameImage.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
        int[] backgroundIds;
        Context context;

        public class BackgroundHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout container;

            public BackgroundHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.imageView);
                container = (LinearLayout) v.findViewById(R.id.display_liner);
            }

        }

        public BackgroundAdapter(Context context, int[] backgroundIds) {
            this.backgroundIds = backgroundIds;
            this.context = context;
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(BackgroundHolder holder, final int position) {
            // Each row is a third of the screen wide, for example 360 pixels on a 1080-pixel
            // display, so three rows fit across.
            int width = BlendActivity.getScreenWidth(context) / 3;
            holder.container.getLayoutParams().width = width;

            Glide.with(context).load(backgroundIds[position]).into(holder.imageView);

            // The click handler keeps the position it was bound with; notifyDataSetChanged rebinds
            // every visible row, which sets the handlers again.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (position == 0) {

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6);
                    } else {


                        Glide.with(getApplicationContext()).load(AppState.backgroundIds[position]).into(frameImage);
                    }

                    // selectedTag is shared with OverlayAdapter, so it holds the row from
                    // whichever list was tapped last.
                    selectedTag = String.valueOf(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }
    }

    /**
     * Uses the same row layout and width as BackgroundAdapter, but taps load into overlayImage;
     * row 0 loads R.drawable.over_1 rather than overlayIds[0].
     */
    public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayHolder> {
        int[] overlayIds;
        Context context;

        public class OverlayHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout container;

            public OverlayHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.imageView);
                container = (LinearLayout) v.findViewById(R.id.display_liner);
            }

        }

        public OverlayAdapter(Context context, int[] overlayIds) {
            this.overlayIds = overlayIds;
            this.context = context;
        }

        @Override
        public OverlayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OverlayHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
        }

        @Override
        public void onBindViewHolder(OverlayHolder holder, final int position) {
            int width = BlendActivity.getScreenWidth(context) / 3;
            holder.container.getLayoutParams().width = width;

            // Thumbnails come from the adapter's own array, while the tap handler below reads
            // AppState.overlayIds, which initViews passed in as that array.
            Glide.with(context).load(overlayIds[position]).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (position == 0) {

                        Glide.with(getApplicationContext()).load(R.drawable.over_1).into(overlayImage);
                    } else {

                        Glide.with(getApplicationContext()).load(AppState.overlayIds[position]).into(overlayImage);
                    }

                    selectedTag = String.valueOf(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return overlayIds.length;
        }
    }
}
