/*
 * Starts the gallery picker, the camera and the crop screen for a result, and writes a bitmap to a
 * PNG file under Data.headpath. Each launch tags its intent with a request code from Data
 * (LOCAL_DATA, CAMERA_DATA or CROP_DATA), so the calling activity's onActivityResult must tell the
 * results apart by those codes. The camera, crop and save methods create the Data.headpath folder
 * if it is missing. The camera writes to tmp.png in that folder, and crop and save write to the
 * caller's filename there.
 */
package com.pelrivex.hr.hongri.utils.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelrivex.hr.hongri.utils.ToastUtil;
import com.pelrivex.hr.hongri.utils.data.Data;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {
	/**
	 * 开始相册
	 */
	public static void photo(Activity act){
		// Picks from external image media with any image MIME type. The chosen item's Uri comes
		// back under Data.LOCAL_DATA.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		act.startActivityForResult(intent, Data.LOCAL_DATA);
	}
	/**
	 * 开始相机
	 */
	public static void camera(Activity act) {
		// Capture starts only when external storage is mounted; otherwise a toast is shown and
		// nothing is launched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File photofolder = new File(Data.headpath);
				if (!photofolder.exists()) {
					photofolder.mkdirs();// 创建文件夹
				}
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT set, the camera writes the full image to headpath/tmp.png, so
				// the result must be read from that file.
				intent1.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Data.headpath,
								"tmp.png")));
				act.startActivityForResult(intent1, Data.CAMERA_DATA);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showMessage(act, "没有SD卡！");
			}
		} else {
			ToastUtil.showMessage(act, "没有SD卡！");
		}
	}

	/**
	 * 开始剪切
	 */
	public static void cropPhoto(Uri uri, Activity act,String filename) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		File photofolder = new File(Data.headpath);
		if (!photofolder.exists()) {
			photofolder.mkdirs();// 创建文件夹
		}
		// The cropped image is written to headpath/filename, overwriting any earlier file of that
		// name.
		intent.putExtra("output", Uri.fromFile(new File(Data.headpath,filename)));
		// Devices whose model string contains "HUAWEI" get a 95:100 aspect and 790x800 output. All
		// others get a square 1:1 crop at 800x800.
		if (Build.MODEL.contains("HUAWEI")) {
			intent.putExtra("aspectX", 95);
			intent.putExtra("aspectY", 100);
			intent.putExtra("outputX", 790);
			intent.putExtra("outputY", 800);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 800);
			intent.putExtra("outputY", 800);
		}

		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data false, no bitmap is put in the result intent; the crop must be read
		// from the output file.
		intent.putExtra("return-data", false);
		intent.putExtra("return-data", false);
		act.startActivityForResult(intent, Data.CROP_DATA);

	}


	/**
	 * 保存到本地
	 *
	 * @param mBitmap
	 *            图片
	 * @param filename
	 *            图片名称
	 */
	public static void setPicToSD(Context context, Bitmap mBitmap, String filename) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The path is built by plain concatenation, so Data.headpath must end with a
			// separator, or the file lands beside the folder rather than in it.
			String jpgName = Data.headpath + filename;
			File photofolder = new File(Data.headpath);
			if (!photofolder.exists()) {
				photofolder.mkdirs();// 创建文件夹
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(jpgName);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100,outputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ToastUtil.showMessage(context, "图片保存失败");
			} finally {
				// Runs even if opening the stream failed. It recycles the bitmap, so callers must
				// not draw or reuse mBitmap after this call.
				try {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (mBitmap != null) {
					mBitmap.recycle();
				}
			}
		} else {
			ToastUtil.showMessage(context, "没有SD卡");
		}
	}

}
