/*
 * Shows the app's bundled wallpapers in a horizontal gallery and previews the selected image at
 * full size. When an item is selected, a background DecodeTask decodes the full image into
 * previewView, and any older decode is cancelled. Three buttons act on the current gallery
 * position: save a JPEG to Downloads, set it as wallpaper, or share it through a MediaStore entry.
 * Settings such as resource type, JPEG quality and ad placements come from the "makurnoir"
 * preferences in onCreate. After a save or a wallpaper set, counters there are bumped and
 * translated is started; interstitials are requested through AdController after enough thumbnail
 * views.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gallery selection listener and as the click listener for all three action
 * buttons.
 */
public class kamraj extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Gallery gallery;
    private ImageView previewView;
    /**
     * Bitmap currently shown in previewView; DecodeTask recycles it when a newer decode replaces
     * it.
     */
    private Bitmap currentBitmap;

    /**
     * thumbIds and imageIds are indexed by gallery position. Positions line up only if every name
     * in both arrays resolves, because names that do not resolve are dropped.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> imageIds;

    /**
     * When true, a selection only cancels the running decode and starts no new one.
     */
    boolean enrolment;
    /**
     * Decode in flight for the preview. It is cleared when its result is shown and cancelled in
     * onDestroy.
     */
    private DecodeTask loadTask;

    Activity active_activity;
    SharedPreferences prefs;
    String emptyString;
    /**
     * Counts onResume calls since onCreate reset it to 0; the first resume skips the ad preload.
     */
    long resumeCount = 0;
    /**
     * Thumbnail views built since the last interstitial or resume; getView compares it against the
     * ad threshold.
     */
    int itemViewCount;
    String prefix, resourceType, appname, placementB, brendan, placementA, defaultQuality, belarus, carySource;
    String placementC;
    private SharedPreferences.Editor editor;
    /**
     * JPEG quality for both save and share; Bitmap.compress expects 0 to 100.
     */
    int quality;
    AppCompatActivity activity;


    /**
     * Decodes the full image at the current gallery position and applies it with the flag-based
     * WallpaperManager.setBitmap, which onClick only reaches on API 24 or later. Any target string
     * other than the three cases does nothing. On success it copies "winner" into "helped", bumps
     * "deer" and "curve", and starts translated; an IOException shows a toast and skips all of
     * that.
     */
    private void setWallpaperTo(String whereToSet) {
        WallpaperManager wpm = WallpaperManager.getInstance(kamraj.this);
        int index = gallery.getSelectedItemPosition();
        Bitmap bitmap = BitmapFactory.decodeResource(kamraj.this.getResources(), imageIds.get(index));
        try {
            switch (whereToSet) {
                case "lock":
                    wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();


                    editor.putString("helped", prefs.getString("winner", emptyString));
                    editor.putLong("deer", prefs.getLong("deer", 0) + 1);
                    editor.putLong("curve", prefs.getLong("curve", 0) + 1);
                    editor.apply();


                    prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);


                    startActivity(new Intent(kamraj.this, translated.class));
                    break;
                case "home":
                    wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();


                    editor.putString("helped", prefs.getString("winner", emptyString));
                    editor.putLong("deer", prefs.getLong("deer", 0) + 1);
                    editor.putLong("curve", prefs.getLong("curve", 0) + 1);
                    editor.apply();


                    prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);


                    startActivity(new Intent(kamraj.this, translated.class));
                    break;
                case "home_and_lock":
                    // Home and lock are set with two calls. If the lock call throws, the home
                    // screen has already changed but the counters are not updated.
                    wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();


                    editor.putLong("curve", prefs.getLong("curve", 0) + 1);
                    editor.putString("helped", prefs.getString("winner", emptyString));
                    editor.putLong("deer", prefs.getLong("deer", 0) + 1);

                    editor.apply();

                    prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);
                    startActivity(new Intent(kamraj.this, translated.class));
                    break;
            }

        } catch (IOException e) {
            Toast.makeText(kamraj.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Resets the thumbnail view count so the ad threshold starts over after every resume.
     * resumeCount is 0 after onCreate, so the first resume makes it 1 and returns. Coming back
     * from another screen makes it 2, and the preload runs.
     */
    @Override
    protected void onResume() {


        super.onResume();
        itemViewCount = 0;


        resumeCount++;
        if (!(resumeCount > 1)) return;
        SharedPreferences prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("shropshire", "");


        // Expects a JSON object stored under "shropshire". An empty or missing value yields null
        // and settings.vishal11 throws.
        AdSettings settings = gson.fromJson(json, AdSettings.class);
        AdController.preloadAd(activity, placementA, settings.vishal11, placementB, settings.vishal12, placementC, settings.vishal13, false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished decode makes AsyncTask call onCancelled instead of
        // onPostExecute, so no result reaches this activity's destroyed views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * Decodes the full-size image for one gallery position off the UI thread and hands it to the
     * activity's preview on the UI thread.
     */
    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        kamraj activity;

        DecodeTask(kamraj activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Decodes at full 32-bit color without dithering; dithering is applied to the drawable
            // at display time instead.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode in progress and sets
         * options.mCancel. cancel(true) also marks the task as cancelled.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // Skips decoding when the task was cancelled before it started running.
            if (isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // A null result comes from an early cancel or from OutOfMemoryError; nothing changes
            // on screen.
            if (b == null) return;

            // Both flags are checked because a decode can finish even after cancelDecode asked it
            // to stop.
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null) {
                    // Frees the pixels of the bitmap being replaced; the view receives the new
                    // bitmap right after.
                    activity.currentBitmap.recycle();
                }

                ImageView image = activity.previewView;
                image.setImageBitmap(b);


                activity.currentBitmap = b;

                // Turns on filtering and dithering for the scaled preview, then posts a redraw.
                Drawable drawable = image.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                image.postInvalidate();

                // Clearing the field tells onItemSelected and onDestroy that no decode is running.
                activity.loadTask = null;
            } else {
                // Always clean up the bitmap when the task was cancelled.
                b.recycle();
            }
        }
    }


    /**
     * Resolves each name in the two string arrays to a resource id, using the type string from the
     * "didrex" preference. getIdentifier returns 0 for an unknown name, and that name is skipped,
     * so a list can end up shorter than its array.
     */
    private void loadResourceIds(Resources resources, String packageName,
                                 int arraysResId, int arraysThumbId) {
        String[] extras = resources.getStringArray(arraysThumbId);

        for (String extra : extras) {
            int id = resources.getIdentifier(extra, resourceType, packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }

        extras = resources.getStringArray(arraysResId);
        for (String extra : extras) {
            int id = resources.getIdentifier(extra, resourceType, packageName);
            if (id != 0) {
                imageIds.add(id);
            }
        }

    }


    /**
     * Reads settings and bumps the launch counter before the layout is set. The id lists must be
     * filled before the adapter is attached, because getCount reads thumbIds.
     */
    @Override
    public void onCreate(Bundle instance) {

        super.onCreate(instance);
        adCount=0;
        activity = this;
        resumeCount = 0;
        AdController.loadBundledSettings(this);
        AdController.initialize(this);
        AdController.start(this, false);
        prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";
        defaultQuality = prefs.getString("fender", "");


        itemViewCount = 0;

        resourceType = prefs.getString("didrex", emptyString);
        placementB = prefs.getString("kerry", emptyString);
        brendan = prefs.getString("shipped", emptyString);
        // "basin" falls back to the "fender" string, and the result must parse as a decimal
        // integer or parseInt throws.
        quality = Integer.parseInt(prefs.getString("basin", defaultQuality));
        placementA = prefs.getString("lesotho", emptyString);
        appname = prefs.getString("divx", emptyString);
        // Spaces are removed for use in file names: "My App" becomes "MyApp".
        prefix = appname.replace(" ", "");

        carySource = prefs.getString("invalid", emptyString);

        belarus = prefs.getString("thoughts", emptyString);
        placementC = prefs.getString("culture", emptyString);
        editor = prefs.edit();

        editor.putString("cary", carySource);
        // Counts onCreate runs under "shashibhushan".
        editor.putLong("shashibhushan", prefs.getLong("shashibhushan", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);

        // 24 is only the initial capacity; the lists grow as needed.
        thumbIds = new ArrayList<>(24);
        imageIds = new ArrayList<>(24);


        setContentView(R.layout.passport);

        String packageName = getApplication().getPackageName();
        Resources resources = getResources();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // R.array.cdrom supplies the full-size images and also the file names used when saving;
        // R.array.digimon supplies the thumbnails.
        loadResourceIds(resources, packageName, R.array.cdrom, R.array.digimon);

        gallery = findViewById(R.id.homer);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection is reported only after a fling settles, so the items passed during a fling do
        // not each start a decode.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.counselors).setOnClickListener(this);

        findViewById(R.id.sites).setOnClickListener(this);

        findViewById(R.id.worksheet).setOnClickListener(this);

        previewView = findViewById(R.id.ziff);




    }


    /**
     * Inserts a new MediaStore image row titled "title", writes the bitmap into it as JPEG through
     * the content resolver, and offers that uri in a share chooser. Any exception while writing
     * prints the error and returns without sharing.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");


        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        try {
            OutputStream outstream;
            outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));

    }


    /**
     * Offers home, lock or both as targets. Each target button sets the wallpaper and then
     * dismisses, and the close icon only dismisses. The transparent window background lets the
     * layout's own shape show; back or a touch outside also cancels.
     */
    private void showWallpaperDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exhausted);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();


        Button btnHomeScreen = dialog.findViewById(R.id.home_screen);
        ImageView btnClose = dialog.findViewById(R.id.close);
        Button btnLockScreen = dialog.findViewById(R.id.lock_screen);
        Button btnHomeAndLockScreen = dialog.findViewById(R.id.home_and_lock_screen);

        btnHomeAndLockScreen.setOnClickListener(view -> {
            setWallpaperTo("home_and_lock");
            dialog.dismiss();
        });

        btnHomeScreen.setOnClickListener(view -> {
            setWallpaperTo("home");
            dialog.dismiss();
        });

        btnClose.setOnClickListener(view -> dialog.dismiss());

        btnLockScreen.setOnClickListener(view -> {
            setWallpaperTo("lock");
            dialog.dismiss();
        });
    }


    // Saves the bitmap as a JPEG in the Downloads folder (or a subfolder of it); false when it fails
    private boolean saveBitmap(Bitmap bitmap, String imageFileName, String foldername) {

        String ExternalStorageDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String targetPath;
        // A folder name that is null, empty or only whitespace such as "  " saves straight into
        // Downloads.
        if (foldername != null && !foldername.equals("") && !foldername.trim().equals("")) {
            targetPath = ExternalStorageDirectoryPath + "/" + foldername;
        } else {
            targetPath = ExternalStorageDirectoryPath;
        }
        File targetDir = new File(targetPath);
        try {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            File file = new File(targetDir, imageFileName);
            // Deletes an existing file with the same name so the new JPEG replaces it.
            if (file.exists()) file.delete();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The toast and the false result let the caller skip the follow-up steps.
            Toast.makeText(kamraj.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Dispatches on the clicked view's id. counselors saves the image, sites sets the wallpaper,
     * and worksheet shares it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.counselors) {


            // The same position indexes both imageIds and the cdrom names, which are used for the
            // file name.
            int position = gallery.getSelectedItemPosition();
            String ext = prefs.getString("alexandre", emptyString);
            String brand = prefs.getString("sigma", emptyString);
            int resId = imageIds.get(position);
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            String[] names_array = getResources().getStringArray(R.array.cdrom);


            // For example, prefix "MyApp", brand "_", name "a1" and ext ".jpg" give
            // "MyApp_a1.jpg".
            String imageFileName = prefix + brand + names_array[position] + ext;
            // Dexter reports the result once the storage permissions have been resolved. If any
            // permission is denied, nothing is saved.
            Dexter.withContext(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        // An empty folder name saves into the Downloads root; if saving fails,
                        // nothing is recorded and no screen is opened.
                        if (!saveBitmap(bitmap, imageFileName, "")) return;
                        // Stores the "infos" value followed by the file name under "helped".
                        activity.getSharedPreferences("makurnoir", MODE_PRIVATE).edit().putString("helped", prefs.getString("infos", emptyString) + imageFileName).apply();
                        activity.startActivity(new Intent(activity, translated.class));
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    // Continues straight to the system permission dialog without showing a
                    // rationale.
                    token.continuePermissionRequest();
                }
            }).check();


        } else if (id == R.id.sites) {
            // Before API 24, Context.setWallpaper is used with the raw resource stream, which sets
            // the home screen only, and no dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showWallpaperDialog();
            } else {
                int index = gallery.getSelectedItemPosition();
                try {
                    this.setWallpaper(kamraj.this.getResources().openRawResource(
                            imageIds.get(index)));
                    // RESULT_OK, the counters below and the result screen follow only when
                    // setWallpaper succeeds.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    Log.e("tick", e.getMessage());
                    return;
                }

                // Records the same counters as setWallpaperTo before opening translated.
                editor = prefs.edit();


                editor.putLong("curve", prefs.getLong("curve", 0) + 1);
                editor.putString("helped", prefs.getString("winner", emptyString));
                editor.putLong("deer", prefs.getLong("deer", 0) + 1);

                editor.apply();


                prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);


                startActivity(new Intent(kamraj.this, translated.class));

            }
        } else if (id == R.id.worksheet) {


            int position = gallery.getSelectedItemPosition();
            int resId = imageIds.get(position);
            // Decoded before the permission check and captured by the listener, which shares it
            // only if every permission is granted.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);

            Dexter.withContext(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        shareBitmap(bitmap);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();


        }
    }

    /**
     * Cancels the decode still running for the previous position, so quick scrolling ends with the
     * preview of the latest selection only.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!enrolment) {
            loadTask = (DecodeTask) new DecodeTask(this).execute(position);
        }
    }

    /**
     * Interstitials shown by this instance. While it is 0 the view threshold is 32, and after that
     * it is 25.
     */
    long adCount;
    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Serves thumbIds as gallery thumbnails, and each item and its id is just its position.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        kamraj activity;

        ImageAdapter(kamraj activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView call counts, including those for recycled views, since itemViewCount
            // and activity.itemViewCount are the same field.
            itemViewCount++;
            // For example, the first interstitial comes on the 33rd view; after the reset to 0,
            // the next comes on the 26th view.
            if ((adCount == 0 && activity.itemViewCount > 32) || (adCount != 0 && activity.itemViewCount > 25)) {
                SharedPreferences prefs = getSharedPreferences("makurnoir", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("shropshire", "");


                // Same stored JSON as in onResume, read again at the moment the ad is due.
                AdSettings settings = gson.fromJson(json, AdSettings.class);
                adCount++;
                AdController.showInterstitial(kamraj.this.activity, placementA, settings.vishal11, placementB, settings.vishal12, placementC, settings.vishal13);

                activity.itemViewCount = 0;
            }


            int thumbnailId = activity.thumbIds.get(position);



            ImageView thumbnail = null;

            // Reuses the recycled view when there is one; the root of R.layout.attempt must be an
            // ImageView for the casts to work.
            if (convertView == null) {
                thumbnail = (ImageView) inflater.inflate(R.layout.attempt, parent, false);
            } else {
                thumbnail = (ImageView) convertView;
            }


            thumbnail.setImageResource(thumbnailId);

            Drawable thumbnailDrawable = thumbnail.getDrawable();
            if (thumbnailDrawable != null) {
                thumbnailDrawable.setDither(true);
            } else {
                // Logs when setImageResource left no drawable, so dithering cannot be set.
                Log.e("petitioner", String.format("owners", thumbnailId, position));
            }

            return thumbnail;
        }
    }
}
