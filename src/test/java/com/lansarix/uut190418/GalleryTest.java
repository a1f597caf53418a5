/*
 * Robolectric tests of the Gallery127527 grid on a 360dp xxhdpi screen. They cover thumbnail
 * loading and caching, the long-press menu, copying a photo for the Set-as chooser, and the
 * storage permission request. They also cover setting the wallpaper directly when no app takes the
 * chooser, and sharing through FileAssetProvider. start, longPress and select drive the screen as
 * a user would, and loadThumbnails must follow start before any drawable is checked.
 */
package com.lansarix.uut190418;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
  /**
   * Pixel widths of the four photos in grid order. Each is under the 360 px cell, so
   * ThumbnailLoadTask never halves them and the thumbnails keep these widths.
   */
  static final int[] PHOTO_WIDTHS = {120, 80, 100, 160};

  /** Waits for the queued thumbnail tasks, then runs their results on the main thread. */
  static void loadThumbnails() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // SERIAL_EXECUTOR runs tasks one after another in order, so this countDown runs only after
    // every thumbnail task queued before it.
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    // The test fails rather than hangs if the loads take over 20 seconds.
    assertTrue(done.await(20, TimeUnit.SECONDS));
    // Idling the main looper runs the queued onPostExecute calls, which put the drawables into the
    // views.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void startShowsEachPhotoInTheGridAndRebindsFromTheCache() throws Exception {
    // One cache a process: another test's thumbnails would skip the loading.
    java.lang.reflect.Field cache = ThumbnailCache.class.getDeclaredField("instance");
    cache.setAccessible(true);
    // Null makes the next getInstance build an empty cache.
    cache.set(null, null);
    Gallery127527 activity = start();
    loadThumbnails();

    assertEquals("Photos", activity.getSupportActionBar().getTitle().toString());
    // The test expects the ad area to stay hidden.
    assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // All four cells fit on screen at once.
    assertEquals(4, grid.getChildCount());
    for (int i = 0; i < PHOTO_WIDTHS.length; i++) {
      ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView
          .findViewById(R.id.thumbnail);
      assertEquals(360, thumbnail.getLayoutParams().width);
      // A null tag means onPostExecute matched this cell's file and cleared the tag.
      assertNull(thumbnail.getTag());
      assertEquals(PHOTO_WIDTHS[i],
          ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
    }

    // Rebinding with the drawable removed must take the same object back from the cache, with no
    // tag left for a pending load.
    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(2);
    ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
    Object cached = thumbnail.getDrawable();
    thumbnail.setImageDrawable(null);
    activity.adapter.onBindViewHolder(holder, 2);
    assertSame(cached, thumbnail.getDrawable());
    assertNull(thumbnail.getTag());
  }

  /**
   * The asset shown at grid position 2, which the wallpaper tests pick.
   */
  static final String PHOTO_03 = "Gallery127527/gallery_742194_578290_127527/photo_03.jpg";
  /**
   * Prefix of FileAssetProvider's URIs; an asset path appended to it names that asset.
   */
  static final String PROVIDER = "content://com.lansarix.uut190418.provider.FileAssetProvider/";
  static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  static Gallery127527 start() {
    // setup takes the activity through create, start and resume to a visible window.
    return Robolectric.buildActivity(Gallery127527.class).setup().get();
  }

  /** Long-presses the cell at position: the context menu's dialog. */
  static AlertDialog longPress(Gallery127527 activity, int position) {
    RecyclerView grid = activity.findViewById(R.id.recycler);
    // True means the long press was handled.
    assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.performLongClick());
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** Picks the context menu's entry "Set as wallpaper" (0) or "Share" (1) for that cell. */
  static void select(Gallery127527 activity, int position, int entry) {
    ListView list = longPress(activity, position).getListView();
    // Clicks the entry at list position and id entry; idling the main looper then runs the menu's
    // selection.
    list.performItemClick(null, entry, entry);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static File savedCopy(String name) {
    // The folder where the tests expect the activity to save its copies.
    return new File(new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), "Sakura Haruno Wallpapers"), name);
  }

  static byte[] assetBytes(String path) throws Exception {
    try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets()
        .open(path)) {
      return in.readAllBytes();
    }
  }

  @Test
  public void longPressShowsTheWallpaperAndShareActions() {
    AlertDialog menu = longPress(start(), 1);
    assertEquals("Photo", shadowOf(menu).getTitle().toString());
    ListView list = menu.getListView();
    // There are exactly two entries, Set as wallpaper at 0 and Share at 1, which are the indices
    // select uses.
    assertEquals(2, list.getAdapter().getCount());
    MenuItem wallpaper = (MenuItem) list.getAdapter().getItem(0);
    MenuItem share = (MenuItem) list.getAdapter().getItem(1);
    assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
    assertEquals(1, wallpaper.getGroupId());
    assertEquals("Share", share.getTitle().toString());
    assertEquals(3, share.getGroupId());
    assertEquals(1, share.getItemId());
  }

  @Test
  public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
    Gallery127527 activity = start();
    // The permission is granted up front, so picking the entry copies at once without a request.
    shadowOf(activity.getApplication()).grantPermissions(WRITE);
    select(activity, 2, 0);

    // The copy matches the asset byte for byte and is saved as wallpaper.jpg.
    assertArrayEquals(assetBytes(PHOTO_03), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    // The chooser wraps ATTACH_DATA on a media store image URI for the copy.
    assertTrue(setAs.getData().toString()
        .startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

    // A copy that the media store already lists is offered under its row, whose cursor is closed.
    RoboCursor listed = new RoboCursor();
    listed.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
    listed.setResults(new Object[][] {{7}});
    // Queries on the images table now return this one-row cursor with _ID 7.
    shadowOf(activity.getContentResolver())
        .setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, listed);
    select(activity, 2, 0);
    // wallpaper.jpg exists from the first pick, so this copy is expected as wallpaper1.jpg.
    assertArrayEquals(assetBytes(PHOTO_03), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
    setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", setAs.getData().toString());
    assertTrue(listed.isClosed());
  }

  @Test
  public void withoutPermissionItIsRequestedAndOnlyAGrantCopies() throws Exception {
    Gallery127527 activity = start();
    select(activity, 2, 0);
    // Without the grant, the pick asks for the permission with request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    activity.onRequestPermissionsResult(2, new String[] {WRITE},
        new int[] {PackageManager.PERMISSION_DENIED});
    // A denial writes nothing.
    assertFalse(savedCopy("wallpaper.jpg").exists());

    // With a rationale due, the next pick shows an explanation dialog before asking.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    Gallery127527 asked = start();
    select(asked, 2, 0);
    // No request yet: only the dialog's positive button sends it.
    assertNull(shadowOf(asked).getLastRequestedPermission());
    android.support.v7.app.AlertDialog rationale =
        (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestCode);

    // Granting on the application as well keeps a later permission check consistent with the
    // result passed in.
    shadowOf(asked.getApplication()).grantPermissions(WRITE);
    asked.onRequestPermissionsResult(2, new String[] {WRITE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(assetBytes(PHOTO_03), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
  }

  /** Keeps the stream that the wallpaper is set from. */
  @Implements(WallpaperManager.class)
  public static class ShadowStreamWallpaperManager extends ShadowWallpaperManager {
    /**
     * Static, so the test can reach the stream after the activity's call.
     */
    static InputStream stream;

    @Implementation
    @Override
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
      stream = data;
      // Delegates, so the shadow still records the bitmap that getBitmap returns.
      return super.setStream(data, visibleCropHint, allowBackup, which);
    }
  }

  @Test
  @Config(shadows = ShadowStreamWallpaperManager.class)
  public void withNoAppForTheChooserThePhotoIsSetDirectly() throws Exception {
    Gallery127527 activity = start();
    shadowOf(activity.getApplication()).grantPermissions(WRITE);
    // A wallpaper change before the app has set one must show no toast.
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(ShadowToast.getLatestToast());

    // With checking on, startActivity throws when no activity resolves the intent. The chooser
    // therefore has no taker and the activity sets the wallpaper itself.
    shadowOf(activity.getApplication()).checkActivities(true);
    select(activity, 2, 0);
    assertNull(shadowOf(activity).getNextStartedActivity());
    // 100 is PHOTO_WIDTHS[2], the width of the photo at position 2, set unscaled.
    assertEquals(100, shadowOf(WallpaperManager.getInstance(activity))
        .getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    // The test expects the stream to be closed by the time setStream has returned.
    assertThrows(IllegalStateException.class, ShadowStreamWallpaperManager.stream::available);
    activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // After the app's own set, the change broadcast is answered with this toast.
    assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareOffersTheProviderUriThatServesThePhoto() throws Exception {
    Gallery127527 activity = start();
    // Share on position 1, which is the photo_02.jpg asset.
    select(activity, 1, 1);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    String photo = "Gallery127527/gallery_742194_578290_127527/photo_02.jpg";
    // The stream extra is the provider prefix plus the asset path.
    assertEquals(Uri.parse(PROVIDER + photo), uri);

    ContentResolver resolver = activity.getContentResolver();
    assertEquals("image/jpeg", resolver.getType(uri));
    // The resolver reaches FileAssetProvider through its authority and reads the asset's bytes.
    try (InputStream in = resolver.openInputStream(uri)) {
      assertArrayEquals(assetBytes(photo), in.readAllBytes());
    }
    // An unknown path surfaces as FileNotFoundException from openAssetFile.
    assertThrows(FileNotFoundException.class,
        () -> resolver.openInputStream(Uri.parse(PROVIDER + "Gallery127527/none.jpg")));
  }
}
