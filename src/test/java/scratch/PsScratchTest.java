package scratch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PsScratchTest {
    OnResultCallbackListener<LocalMedia> l = new OnResultCallbackListener<LocalMedia>() {
        public void onResult(ArrayList<LocalMedia> r) { System.out.println("RESULT " + r + " " + (r.isEmpty() ? "" : r.get(0).getRealPath())); }
        public void onCancel() { System.out.println("CANCEL"); }
    };

    AppCompatActivity act() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", 0L);
        return c.setup().get();
    }

    @Test
    public void camera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        AppCompatActivity a = act();
        android.content.ComponentName cam = new android.content.ComponentName("com.android.camera", "com.android.camera.Capture");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(cam);
        android.content.IntentFilter f = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(cam, f);
        PictureSelector.create(a).openCamera(SelectMimeType.ofImage()).forResult(l);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
        System.out.println("PERM " + shadowOf(a).getLastRequestedPermission() + " SVC " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        android.content.ContentValues cv = new android.content.ContentValues(); cv.put("_display_name", "x.jpg"); cv.put("mime_type", "image/jpeg");
        System.out.println("INSERT " + a.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
        System.out.println("CAMERA started " + (r == null ? null : r.intent + " extras " + r.intent.getExtras() + " code " + r.requestCode));
        android.net.Uri out = r.intent.getParcelableExtra("output");
        System.out.println("OUT " + out);
        try { java.io.OutputStream os = a.getContentResolver().openOutputStream(out); os.write(new byte[]{1,2,3}); os.close(); } catch (Exception e) { System.out.println("WRITE FAIL " + e); }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        PictureSelector.create(a).openCamera(SelectMimeType.ofImage()).forResult(l);
        shadowOf(Looper.getMainLooper()).idle();
        r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("CAMERA2 " + r);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("fragments " + a.getSupportFragmentManager().getFragments());
    }

    @Test
    public void gallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        AppCompatActivity a = act();
        PictureSelector.create(a).openSystemGallery(SelectMimeType.ofImage()).setSelectionMode(1).forSystemResult(l);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
        System.out.println("GALLERY started " + (r == null ? null : r.intent + " extras " + r.intent.getExtras() + " code " + r.requestCode));
        java.io.File png = new java.io.File(a.getExternalCacheDir(), "p.png");
        java.nio.file.Files.write(png.toPath(), new byte[]{(byte)0x89,'P','N','G'});
        android.content.ContentValues v = new android.content.ContentValues(); v.put("_display_name", "p.png"); v.put("mime_type", "image/png");
        android.net.Uri picked = a.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        android.database.Cursor cc = a.getContentResolver().query(picked, new String[]{"_data"}, null, null, null); cc.moveToFirst();
        System.out.println("PICKED " + picked + " DATA " + cc.getString(0));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        PictureSelector.create(a).openSystemGallery(SelectMimeType.ofImage()).setSelectionMode(1).forSystemResult(l);
        shadowOf(Looper.getMainLooper()).idle();
        r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("GALLERY2 " + r);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        PictureSelector.create(a).openSystemGallery(SelectMimeType.ofImage()).setSelectionMode(1).forSystemResult(l);
        shadowOf(Looper.getMainLooper()).idle();
        r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("GALLERY3 " + r);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("fragments " + a.getSupportFragmentManager().getFragments());
    }
}
