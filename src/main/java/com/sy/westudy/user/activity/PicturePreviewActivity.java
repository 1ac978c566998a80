/*
 * Shows one picture full screen from the "url" extra and lets the user save it to the gallery. A
 * tap leaves through ExitClickListener. A long press opens SavePicDialog unless "isFromDiary" is
 * set, and the dialog's callback runs checkPermissionAndSave. Once write permission is held or
 * granted, a progress dialog is shown and a worker thread downloads the image, inserts it into
 * MediaStore and asks the media scanner to index it. The worker reports back only through the
 * handler: message 33 closes the dialog and shows a toast, and failures post a plain dismiss.
 */
package com.sy.westudy.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.SavePicDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import com.jaeger.library.StatusBarUtil;

import app.api2.ActivityChecker;
import app.api2.PermissionUtil;

public class PicturePreviewActivity extends BaseActivity {
	public String imageUrl;
	/**
	 * Created on the main thread while the activity is constructed, so its messages and posted
	 * runnables run there; it is the save thread's only way back to the UI.
	 */
	public Handler handler = new PreviewHandler(this);
	/**
	 * Shown on the main thread before the save thread starts, and dismissed only through the
	 * handler.
	 */
	public ProgressDialog saveProgressDialog;

	@Override
	public int getContentViewLayoutID() {
		return R.layout.activity_picture_preview;
	}

	@Override
	public void initViewsAndEvents() {
		Intent intent = getIntent();
		final boolean fromDiary = intent.getBooleanExtra("isFromDiary", false);
		imageUrl = intent.getStringExtra("url");
		PhotoView imageView = findViewById(R.id.avatarImageView);
		// A long press offers saving, unless the screen was opened from a diary; in that case the
		// press is consumed and no dialog appears.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (fromDiary) {
					return true;
				}
				SavePicDialog dialog = new SavePicDialog();
				dialog.setCallback(new SavePicDialog.SavePicCallback() {
					@Override
					public void savePicture() {
						saveImage(PicturePreviewActivity.this);
					}

				});
				dialog.show(getSupportFragmentManager(), "SavePicDialog");
				return true;
			}
		});
		ViewCompat.setTransitionName(imageView, "preview:photo:avatar");
		// Loads only a non-empty URL, and only while ActivityChecker reports the activity as
		// alive.
		if (!TextUtils.isEmpty(imageUrl) && ActivityChecker.isAlive(this)) {
			Glide.with(this).load(imageUrl).into(imageView);
		}
		imageView.setOnClickListener(new ExitClickListener(this));
	}

	private static void saveImage(PicturePreviewActivity activity) {
		activity.checkPermissionAndSave();
	}

	@Override
	public void destroyViewAndThing() {

	}

	public static class PreviewHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep a closed activity in memory.
		 */
		public WeakReference<PicturePreviewActivity> activityRef;

		public PreviewHandler(PicturePreviewActivity object) {
			activityRef = new WeakReference<>(object);
		}

		@Override
		public void handleMessage(Message msg) {
			PicturePreviewActivity activity = activityRef.get();
			// 33 is the success message sent by saveImageToGallery; any other value of what is
			// ignored.
			if (msg.what == 33) {
				getSaveProgressDialog(activity).dismiss();
				Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void setStatusBar() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
		StatusBarUtil.setDarkMode(this);
	}

	public final String getPathFromUri(Uri contentUri, Context context) {
		// Reads the file-path column of the first row the content URI returns; the cursor is
		// closed before the value is returned.
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(contentUri,
				filePathColumn, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String s = cursor.getString(column_index);
		cursor.close();
		return s;
	}

	public final void checkPermissionAndSave() {
		// With write permission, saving starts at once. Otherwise permission is requested with
		// code 33, and onRequestPermissionsResult resumes the same steps.
		if (PermissionUtil.hasWritePermission(this)) {
			saveProgressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
			new Thread(saveImageRunnable).start();
		} else {
			ActivityCompat.requestPermissions(this, PermissionUtil.writePermissions(), 33);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 33) {
			// Only the first grant result is checked; a denial shows nothing and saves nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveProgressDialog = ProgressDialog.show(this, "保存图片", "图片正在保存中，请稍等...", true);
				new Thread(saveImageRunnable).start();
			}
		}
	}

	/**
	 * Runs on a worker thread because it reads from the network. I/O errors are printed and close the
	 * progress dialog.
	 */
	public final void saveImageToGallery(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				URL url = new URL(imageUrl);
				InputStream inputStream = url.openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				// A random UUID gives each saved picture its own title, even when the same URL is
				// saved again.
				String imageName = UUID.randomUUID().toString() + ".jpg";
				String insertUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imageName, null);
				// No picture was decoded or the gallery refused it: the dialog closes as on an I/O error.
				if (insertUrl == null) {
					// The dialog belongs to the main thread, so it is dismissed through the
					// handler and not from this worker thread.
					handler.post(() -> saveProgressDialog.dismiss());
					return;
				}
				// Tells the media scanner the new file's path so that gallery apps pick it up.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				String path = getPathFromUri(Uri.parse(insertUrl), this);
				intent.setData(Uri.fromFile(new File(path)));
				this.sendBroadcast(intent);
				// Message 33 lets the handler close the dialog and show the saved toast on the
				// main thread.
				Message msg = handler.obtainMessage();
				msg.what = 33;
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.post(() -> saveProgressDialog.dismiss());
			} catch (IOException e) {
				e.printStackTrace();
				handler.post(() -> saveProgressDialog.dismiss());
			}
		}
	}

	public Runnable saveImageRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads imageUrl when it runs, which is the value set from the intent in
			// initViewsAndEvents.
			downloadImage(PicturePreviewActivity.this, imageUrl);
		}
	};

	private static void downloadImage(PicturePreviewActivity activity, String url) {
		activity.saveImageToGallery(url);
	}

	private static ProgressDialog getSaveProgressDialog(PicturePreviewActivity activity) {
		return activity.saveProgressDialog;
	}
}
