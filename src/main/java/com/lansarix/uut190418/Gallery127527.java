/*
 * Shows image assets as a grid of square thumbnails (or a list, depending on layoutType), opens a
 * detail activity when one is tapped, and offers wallpaper and share actions on long press.
 * PhotoAdapter reads asset names from one string array, and each ThumbnailHolder reports taps back
 * to the activity through PhotoClickListener. Context menu items carry the adapter position as the
 * item id and the action as the group id, and onContextItemSelected reads both back. Setting a
 * wallpaper may first need the storage permission, so the position is kept in selectedItemId until
 * onRequestPermissionsResult. WallpaperSetReceiver shows a confirmation toast only while
 * wallpaperPending is set.
 */
package com.lansarix.uut190418;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery127527 extends AndromoActivity implements PhotoClickListener {
  /**
   * Evaluated once when the class loads and shared by every instance, including the static
   * ThumbnailHolder, which uses it to decide whether to register a context menu.
   */
  private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
  private static boolean shareEnabled = true;
  private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

  /**
   * Only read in onCreate, where the value -1 means it has not been set yet, so the stored index
   * from IndexPreferences is loaded.
   */
  int initialIndex = -1;
  private int lastIndex = -1;
  /**
   * Holds the position chosen in the context menu across an asynchronous permission request,
   * because onRequestPermissionsResult receives no position.
   */
  private int selectedItemId;
  /**
   * Set just before this activity writes a wallpaper, so the toast fires only for changes it
   * started. The receiver clears it after showing the toast, and an IOException clears it too.
   */
  private boolean wallpaperPending = false;
  
  /**
   * Binds one grid cell per entry of the index file array, and loads thumbnails through the shared
   * ThumbnailCache.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;

    private ThumbnailCache imageLoader = null;
    Resources resources;
    String[] filePaths;
    private PhotoClickListener clickListener;
    /**
     * Field initializers run before the constructor body, so this id is already set when the
     * constructor reads the array.
     */
    int fileListResId = R.array.Gallery127527_photo_index_files;
    private int thumbnailSize;
    
    // Provide a suitable constructor (depends on the kind of dataset)
    public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      imageLoader = ThumbnailCache.getInstance(context);
      this.resources = context.getResources();
      // The length of this array is the item count, so an empty array gives an empty grid.
      this.filePaths = resources.getStringArray(fileListResId);
      thumbnailSize = thumbSize;
      this.clickListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // create a new view
      View v = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(v, thumbnailSize, clickListener);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
      return filePaths.length;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
      if (thumbHolder == null || thumbHolder.thumbnail == null) {
        return;
      }

      // Builds a path relative to the app's assets. The same prefix is used by getFilePath, so
      // both resolve into one folder.
      String fileName = "Gallery127527/gallery_742194_578290_127527/" + filePaths[position];

      ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbHolder.thumbnail, fileName);
      // The view is tagged with the path it is waiting for before the cache lookup, because
      // recycled views can be rebound to another position while a load is still running.
      thumbHolder.thumbnail.setTag(fileName);
      BitmapDrawable drawable = imageLoader.getBitmap(fileName, loadTask);
      // On a cache hit the drawable is shown at once and the tag is cleared, since nothing is
      // still pending for this view. On a miss, the load task passed to getBitmap holds both the
      // view and the path.
      if (drawable != null) {
        thumbHolder.thumbnail.setImageDrawable(drawable);
        thumbHolder.thumbnail.setTag(null);
      }
    }

    /**
     * Forwards taps to the listener and builds the long-press menu for one thumbnail.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;

      public ThumbnailHolder(View v, int imageSize, PhotoClickListener listener) {
        super(v);
        this.clickListener = listener;
        v.setOnClickListener(this);
        // If neither action is enabled, no context menu listener is registered, so a long press
        // shows nothing.
        if (wallpaperEnabled || shareEnabled) {
          v.setOnCreateContextMenuListener(this);
        }
        thumbnail = v.findViewById(R.id.thumbnail);

        if (thumbnail != null) {
          // Forces a square cell whose side is the size the activity computed from the display
          // width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        }
      }

      @Override
      public void onClick(View view) {
        if (clickListener != null) {
          // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
          // rebound or removed. The value is passed on unchanged.
          int position = getAdapterPosition();
          clickListener.onPhotoClicked(position);
        }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Groups 1 (wallpaper) and 3 (share) are what onContextItemSelected switches on, so keep
        // both places in step.

        if (wallpaperEnabled) {
          // The position becomes the menu item id. Because of this, onContextItemSelected hands
          // the value -1 (NO_POSITION) to the base class instead of treating it as a photo.
          menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
          menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * Inner class, so it reads and clears the outer activity's wallpaperPending flag. It reacts to
   * every ACTION_WALLPAPER_CHANGED broadcast, but only shows the toast while the flag is set.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
            .show();
        wallpaperPending = false;
      }
    }
  }

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  private int thumbnailSize = 0;
  private int columnCount = 0;
  // 0 = list, 1 = tiled thumbnails
  private int layoutType = 1;


  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() { return true; }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() { return false; }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery127527_activity_title);
  }

  int permissionRequestCode = 0;

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy. The two must stay paired, or the receiver
    // leaks or the unregister call throws.
    this.registerReceiver(wallpaperReceiver, filter);

    if (initialIndex == -1) {
      initialIndex = IndexPreferences.getIndex(this);
    }

    setToolbarTitle(R.string.Gallery127527_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (null != recyclerView) {
      // use this setting to improve performance if you know that changes
      // in content do not change the layout size of the RecyclerView
      recyclerView.setHasFixedSize(true);

      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
        getDefaultDisplay();
      // Takes a third of the shorter side, rounds the column count up, then shrinks the size so
      // the columns fill the width exactly. For example, 1000x1920 gives min(333,640)=333. Then
      // 1000/333=3, which is less than 3.003, so there are 4 columns and each is 1000/4=250 pixels
      // wide.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      // Compares integer division with real division to round up. For 1080x1920: 360 pixels, 3
      // columns, and 3 is not less than 3.0, so it stays at 3.
      if (columnCount < (double)display.getWidth() / (double)thumbnailSize) {
        columnCount++;
      }
      thumbnailSize = display.getWidth() / columnCount;

      // use a list or a grid layout manager
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      };

      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, thumbnailSize, this);
      
      if (layoutType == 1)
      {
        // Spacing is added only to the grid layout. The list layout gets no decoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));  
      }

      recyclerView.setAdapter(adapter);
    }

    // Runs whether or not the recycler view was found.
    AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Handle item selection
    boolean baseIsItemSelectedCalled = false;
    boolean result = true;
    // Carries the adapter position that onCreateContextMenu stored as the item id.
    int position = item.getItemId();

    // A -1 id is not a usable photo position, so the item goes to the base class and the group
    // switch below is skipped.
    if (position == -1) {
      result = super.onContextItemSelected(item);
      baseIsItemSelectedCalled = true;
    }

    if (false == baseIsItemSelectedCalled) {
      switch (item.getGroupId()) {
        case 1: {
          if (wallpaperEnabled) {
            // This code must match case 2 in onRequestPermissionsResult. The rationale dialog
            // passes this field, and the direct request below passes the literal 2.
            permissionRequestCode = 2;
            selectedItemId = position;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // When Android suggests explaining the request, a dialog is shown first. Only its OK
              // button requests the permission; Cancel does nothing.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.
                  WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.
                    OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery127527.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        break;

                      default:
                        break;
                    }
                  }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, dialogClickListener);
                builder.setNegativeButton(android.R.string.cancel, dialogClickListener);
                builder.create().show();
              } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 2);
              }
            } else {
              // The permission is already granted, so the wallpaper is applied right away with the
              // stored position.
              setAsWallpaper(selectedItemId);
            }
          }
          break;
        }

        // Group 2 is never added by the adapter's menu, so it is consumed without any action.
        case 2:
          break;

        case 3:
          {
            if (shareEnabled) {
              // getShareIntent returns null when the asset path is empty, and in that case nothing
              // starts.
              Intent shareIntent = getShareIntent(position);
              if (shareIntent != null) {
                startActivity(shareIntent);
              }
            }
            break;
          }

        default:
          result = super.onContextItemSelected(item);
          baseIsItemSelectedCalled = true;
          break;
      }
    }

    return result;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the position saved before the request. If the user denies, nothing happens and no
          // message is shown.
          setAsWallpaper(selectedItemId);
        }
        break;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Reads a separate array from the adapter's index array, so the two arrays must be aligned by
   * position. An out-of-range position throws ArrayIndexOutOfBoundsException.
   */
  private String getFilePath(int position) {
    String[] fileNames = getResources().getStringArray(R.array.Gallery127527_photo_files);
    String filePath = (fileNames[position] != "") ?
        "Gallery127527/gallery_742194_578290_127527/" + fileNames[position] : "";
    return filePath;
  }

  private void setAsWallpaper(int position) {
    if (wallpaperEnabled) {
      int sdkVersion = android.os.Build.VERSION.SDK_INT;
      // Direct route, taken only below Gingerbread when SetAsHelper reports no support: the asset
      // stream goes straight into WallpaperManager and is closed in finally even if setStream
      // throws.
      if (sdkVersion < Build.VERSION_CODES.GINGERBREAD && !SetAsHelper.isSupported()) {
        String filePath = getFilePath(position);
        if (filePath != "") {
          try {
            wallpaperPending = true;
            InputStream ins = getResources().getAssets().open(filePath);
            try {
              WallpaperManager wpm = WallpaperManager.getInstance(this);
              wpm.setStream(ins);
            } finally {
              ins.close();
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else {
        if (wallpaperEnabled) {
          String filePath = getFilePath(position);
          if (filePath != "") {
            Uri attachUri = saveImageToPictures(position, wallpaperEnabled);
            Uri newFileUri = null;
            File file = new File(attachUri.getPath());
            String savedFilePath = file.getAbsolutePath();
            // Looks up an existing MediaStore row by file path and reuses its id. Otherwise, if
            // the copied file exists, it inserts a new row. If neither applies, newFileUri stays
            // null and nothing else happens.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {savedFilePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              newFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, savedFilePath);
              newFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
              cursor.close();
            }

            if (newFileUri != null) {
              Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
              intentSetAs.setDataAndType(newFileUri, "image/*");
              intentSetAs.putExtra("mimeType", "image/*");
              // The content uri is granted to whichever app handles ACTION_ATTACH_DATA, so that
              // app can open the image.
              intentSetAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              intentSetAs = Intent.createChooser(intentSetAs, getString(R.string.set_as_chooser_title));
              // Added to the chooser intent itself, so the chosen activity starts in a new task.
              intentSetAs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              getActivityTitleForAnalytics();

              try {
                startActivity(intentSetAs);
              }
              catch (ActivityNotFoundException e) {
                // When no activity accepts ACTION_ATTACH_DATA, SetAsHelper's fallback is
                // preferred. Only if it has none is the wallpaper written directly from the asset.
                if (SetAsHelper.hasFallback()) {
                  SetAsHelper.showFallback(this);
                }
                else {
                  // No activity can take the image; set the wallpaper directly.
                  try {
                    if (filePath != "") {
                      wallpaperPending = true;
                      InputStream ins = getResources().getAssets().open(filePath);
                      try {
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(ins);
                      } finally {
                        ins.close();
                      }
                      getActivityTitleForAnalytics();
                    }
                  } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  } catch (NullPointerException npe) {
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  private Uri saveImageToPictures(int position, boolean setAsWallpaper) {
    File saveDir = null;
    Uri newUri = null;

    String assetPath = getFilePath(position);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (null != assetUri) {
        String assetFile = assetUri.getLastPathSegment();
        // Requires the asset name to contain a dot, since lastIndexOf returns -1 otherwise and
        // substring(-1) throws.
        String extension = assetFile.substring(assetFile.lastIndexOf("."));
        String baseName = "";

        // For wallpapers the base name is fixed and the asset's extension is kept. For example,
        // "x/rose.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name is taken.
        if (setAsWallpaper) {
          if (assetFile == null || "".equals(assetFile)) {
            baseName = "wallpaper";
            extension = ".jpg";
          }
          else {
            extension = assetFile.substring(assetFile.lastIndexOf("."));
            baseName = "wallpaper";
          }
        }
        else {
          if (assetFile == null || "".equals(assetFile)) {
            baseName = "image";
            extension = ".jpg";
          }
          else {
            baseName = assetFile;
          }
        }

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // From Froyo onward the public Pictures directory is asked for. Earlier versions build the
        // same folder under the external storage root.
        if (sdkVersion >= Build.VERSION_CODES.FROYO){
          saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.
            DIRECTORY_PICTURES), File.separator + "Sakura Haruno Wallpapers");
        }else {
          saveDir = new File(Environment.getExternalStorageDirectory() + File.separator +
              "Pictures" + File.separator + "Sakura Haruno Wallpapers");
        }

        if (! saveDir.exists()) {
          saveDir.mkdirs();
        }

        String saveDirString = saveDir.getAbsolutePath();
        if (saveDirString != null) {
          saveDirString = uniqueFileUri(saveDirString, baseName, extension);
        }

        File saveFile = null;
        if (saveDirString != null) {
          Uri saveUri = Uri.parse(saveDirString);
          if (null != saveUri) {
            newUri = saveUri;
            saveFile = new File(saveUri.getPath());
          }
        }

        if (saveFile != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
            copyAsset(afd, saveFile);
            // Lets the media scanner index the new file. An IOException is only printed, so newUri
            // is still returned and callers must check whether the file exists.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri );
            sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    return newUri;
  }

  /***
   * Builds a file uri that does not exist yet, appending an increasing
   * number to the base name until the name is free.
   *
   * @param directory
   * is the directory the file goes into
   *
   * @param baseName
   * is the file name without extension
   *
   * @param extension
   * is the image extension you want to use
   *
   * @return a "file://" uri of the free file name
   */
  private static String uniqueFileUri(String directory, String baseName, String extension) {
    // Pre-increment starts numbering at 1. For example, if "wallpaper.jpg" and "wallpaper1.jpg"
    // exist, the loop stops at "wallpaper2.jpg".
    int position = 0;
    String newFilename = baseName + extension;
    File f = new File (directory, newFilename);

    while(f.exists()) {
      newFilename = baseName + ++position + extension;
      f = new File(directory, newFilename);
    }
    return "file://" + directory + File.separator + newFilename;
  }
  
  /**
   * Copies an asset to a file.
   *
   * @param afd
   *          the asset file descriptor.
   * @param file
   *          the file to be used.
   *
   * @throws IOException
   *           if an error occur during the I/O operations.
   */
  private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
    // Streams the asset in 8 KB chunks until read returns -1. Errors are printed and then rethrown
    // to the caller, and both streams are closed in finally, input first.
    InputStream input = null;
    OutputStream output = null;
    try {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(afd.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(file));

      int count;
      while ((count = input.read(buffer)) != -1) {
        output.write(buffer, 0, count);
      }

    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        // Close resources
        if (input != null) {
          input.close();
        }

        if (output != null) {
          output.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Builds an ACTION_SEND chooser whose stream is a content uri made from the app's asset provider
   * authority followed by the asset path. Returns null when sharing is disabled or the asset path
   * is empty.
   */
  private Intent getShareIntent(int position) {
    Intent shareIntent = null;

    if (shareEnabled) {
      // Share the image asset through the app's content provider
      shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      String filePath = getFilePath(position);
      if (filePath != "") {
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.lansarix.uut190418.provider.FileAssetProvider/" + filePath));
        shareIntent = Intent.createChooser(shareIntent,
            getString(R.string.share_using));
      }
      else {
        shareIntent = null;
      }
    }

    return shareIntent;
  }

  @Override
  public final void onPhotoClicked(int position) {
    try {
      // The detail class is looked up by name at run time. If it is missing, the exception is
      // swallowed and a tap does nothing.
      Class<?> clazz = Class.forName("com.lansarix.uut190418.Gallery127527_Content");
      Intent intent = new Intent(Gallery127527.this, clazz);
      // CLEAR_TOP reuses an existing detail activity already on the back stack instead of stacking
      // another copy. The extra tells it which photo to show.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityStarter.start(Gallery127527.this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  /**
   * Set only in onCreate, and only when the layout contains the recycler view; otherwise these
   * stay null.
   */
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
}
