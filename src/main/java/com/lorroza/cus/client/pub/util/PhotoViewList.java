/*
 * Post-processes photos: it decodes an image, may scale it, stamps a date text watermark on it and
 * writes it as JPEG. Each entry point reads per-user settings through
 * DatabaseHelper.queryImageAttr. Index 0 of that array is the target width, index 1 the height and
 * index 2 a level that picks scaling and JPEG quality. The onActivityResult variants rewrite a
 * file that already exists in PHOTO_DIR and pass the decoded bitmap to SizeReduction.
 * onActivityResult_without_water and onActivityResult_Loc do the scaling inline and skip the
 * watermark. onActivityResult_Loc writes to a new file. All of them recycle the bitmaps they
 * decode.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 处理拍照后的图片
 */
public class PhotoViewList {
	/**
	 * Rewrites PHOTO_DIR/picname in place, watermarked with the date and loc, and returns that
	 * path. It returns null only when getBitmap throws FileNotFoundException or IOException.
	 * IOExceptions inside SizeReduction are caught there, so the path is still returned.
	 */
	public static String onActivityResult(DatabaseHelper db,File PHOTO_DIR,String picname, String state,Activity _context,String loc) {
		String[] cameraAttr=db.queryImageAttr(db.getUserInfo().getTelphone());
		int ziplevel=0;
		System.out.println("picname1>>>>>>>>>>>>>>>>>"+picname);
		// The level stays 0 when the settings are null, have fewer than three entries or hold an
		// empty level. A level that is not a number throws NumberFormatException out of this
		// method.
		if(cameraAttr!=null&&cameraAttr.length>2&&!"".equals(cameraAttr[2])){
			ziplevel=Integer.parseInt(cameraAttr[2]);
		}
		// A null or empty picname is replaced by the name that the database stores for this state.
		if(picname==null||"".equals(picname)){
			picname=db.getPicturename(state);
		}
		System.out.println("picname2>>>>>>>>>>>>>>>>>"+picname);
		String picDir=PHOTO_DIR+"/"+picname;
		String zipImgPath=picDir;
		File file = new File(PHOTO_DIR, picname);
		// If the file is missing, nothing is decoded or written, but the path is still returned.
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			System.out.println("uri"+uri);
			 Bitmap bitmapOriginal=null;
			 try {
				 // A Canvas can only draw on a mutable bitmap, so the decoded image is copied as
				 // mutable ARGB_8888 before SizeReduction draws on it.
				 bitmapOriginal= MediaStore.Images.Media.getBitmap(_context.getContentResolver(), uri).copy(Bitmap.Config.ARGB_8888, true);
				 SizeReduction(_context,ziplevel,picDir,cameraAttr,bitmapOriginal,loc);
			} catch (OutOfMemoryError e) {
				System.gc();
				BitmapFactory.Options options = new BitmapFactory.Options();  
				// A sample size of 4 decodes at a quarter of the width and height: a 4000x3000
				// photo becomes 1000x750, a sixteenth of the pixels.
				options.inSampleSize = 4;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmapOriginal = BitmapFactory.decodeFile(uri.getPath(),options).copy(Bitmap.Config.ARGB_8888, true);
				SizeReduction(_context,ziplevel,picDir,cameraAttr,bitmapOriginal,loc);
			} catch (FileNotFoundException e) {
				zipImgPath=null;
				e.printStackTrace();
			} catch (IOException e) {
				zipImgPath=null;
				e.printStackTrace();
			}
		}
		return zipImgPath;
	}
	/**
	 * Same flow as the overload above, but it passes a null location, so the watermark is the date
	 * string alone.
	 */
	public static String onActivityResult(DatabaseHelper db,File PHOTO_DIR,String picname, String state,Activity _context) {
		String[] cameraAttr=db.queryImageAttr(db.getUserInfo().getTelphone());
		int ziplevel=0;
		System.out.println("picname1>>>>>>>>>>>>>>>>>"+picname);
		if(cameraAttr!=null&&cameraAttr.length>2&&!"".equals(cameraAttr[2])){
			ziplevel=Integer.parseInt(cameraAttr[2]);
		}
		if(picname==null||"".equals(picname)){
			picname=db.getPicturename(state);
		}
		System.out.println("picname2>>>>>>>>>>>>>>>>>"+picname);
		String picDir=PHOTO_DIR+"/"+picname;
		String zipImgPath=picDir;
		File file = new File(PHOTO_DIR, picname);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			System.out.println("uri"+uri);
			 Bitmap bitmapOriginal=null;
			 try {
				 bitmapOriginal= MediaStore.Images.Media.getBitmap(_context.getContentResolver(), uri).copy(Bitmap.Config.ARGB_8888, true);
				 SizeReduction(_context,ziplevel,picDir,cameraAttr,bitmapOriginal,null);
			} catch (OutOfMemoryError e) {
				System.gc();
				System.out.println(e+"=OutOfMemoryError");
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inSampleSize = 4;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmapOriginal = BitmapFactory.decodeFile(uri.getPath(),options).copy(Bitmap.Config.ARGB_8888, true);
				SizeReduction(_context,ziplevel,picDir,cameraAttr,bitmapOriginal,null);
			} catch (FileNotFoundException e) {
				zipImgPath=null;
				e.printStackTrace();
			} catch (IOException e) {
				zipImgPath=null;
				e.printStackTrace();
			}
		}
		return zipImgPath;
	}
	/**
	 * Draws the watermark onto the bitmap and overwrites picDir with a JPEG. At level 0 it draws
	 * on the original at full size. At any other level it draws on a copy scaled by cameraAttr[0].
	 * It recycles every bitmap it uses, including the one passed in, so callers must not touch
	 * bitmapOriginal afterwards.
	 */
	public static void SizeReduction(Context _context,int ziplevel,String picDir,String[] cameraAttr,Bitmap bitmapOriginal,String loc) {
		if(ziplevel==0){//原始
			if (bitmapOriginal != null&&!bitmapOriginal.isRecycled()) {
				int rate = 100;
				int w = bitmapOriginal.getWidth();
				int h = bitmapOriginal.getHeight();
				Canvas canvas = new Canvas(bitmapOriginal);
				Resources res = _context.getResources();
				float scale = res.getDisplayMetrics().density;
				TextPaint textPaint = new TextPaint();
				String mark = DateStr.datetimeStr2();// 水印文字
				if (loc != null&&loc.length()>0) {
					mark += " "+loc;
				}
				textPaint.setColor(0xffff956e);
				Typeface font = Typeface.create("宋体", Typeface.NORMAL);
				textPaint.setTypeface(font);
				textPaint.setTextSize(30);
				// The text wraps within 80% of the image width and is drawn at a fixed 30 px size.
				StaticLayout layout = new StaticLayout(mark, textPaint, (int) (w*0.8), Layout.Alignment.ALIGN_NORMAL,1.0F, 0.0F, true);   
				canvas.save(Canvas.ALL_SAVE_FLAG);
				// The text block starts 10% of the width in from the left and 20 px down. save and
				// restore undo the translate.
				canvas.translate((int)(w*0.1), 20);
				layout.draw(canvas);
				canvas.restore();
				// 存储新合成的图片
				try {
					FileOutputStream out = new FileOutputStream(picDir);
					if (bitmapOriginal != null) {
						bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, rate,out);
					}
					out.close();
					if(bitmapOriginal != null&&!bitmapOriginal.isRecycled()){
						bitmapOriginal.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}else if(ziplevel!=0){//高清，普清，标清
			// Level 1 saves at quality 100, level 2 at 95, and any other non-zero level at 80.
			int rate=80;
			if(ziplevel==1){
				rate=100;
			}else if(ziplevel==2){
				rate=95;
			}
			if(bitmapOriginal!=null){
				try {
					int ww=bitmapOriginal.getWidth();
					int w=ww;
					int h=bitmapOriginal.getHeight();
					int width=Integer.parseInt(cameraAttr[0]);
					int height=Integer.parseInt(cameraAttr[1]);
					System.out.println("width==="+width);
					System.out.println("height==="+height);
					System.out.println("w==="+w);
					System.out.println("h==="+h);
					// The shorter side becomes cameraAttr[0] and the aspect ratio is kept. With
					// width 480, a 2000x1500 image gives scale 1.333 and becomes 640x480. A
					// 1500x2000 image becomes 480x640.
					if(w>h){
						double scale=w*1.0/h;
						w=(int)(width*scale);
						h=width;
					}else{
						double scale=h*1.0/w;
						w=width;
						h=(int)(width*scale);
					}
					Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
					Canvas canvas = new Canvas(newBitmap);
					Resources res = _context.getResources();
					float scale = res.getDisplayMetrics().density;
					TextPaint textPaint = new TextPaint();
					String mark = DateStr.datetimeStr2();// 水印文字
					if (loc != null&&loc.length()>0) {
						mark += " "+loc;
					}
					textPaint.setColor(0xffff956e);
					Typeface font = Typeface.create("宋体", Typeface.NORMAL);
					textPaint.setTypeface(font);
					// The text size is scaled by the ratio of target width to original width. With
					// width 480 and an original 2000 px wide, pec is 0.72 and the size is 21.6.
					float pec=(float)(width*3)/ww;
					textPaint.setTextSize(30*pec);
					StaticLayout layout = new StaticLayout(mark, textPaint, (int) (width*0.8), Layout.Alignment.ALIGN_NORMAL,1.0F, 0.0F, true); 
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.translate((int)(width*0.1), 20);
					layout.draw(canvas);
					canvas.restore();
					// 存储新合成的图片
					FileOutputStream out = new FileOutputStream(picDir);
					if (newBitmap != null) {
						newBitmap.compress(Bitmap.CompressFormat.JPEG, rate,out);
					}
					out.close();
					if(newBitmap != null&&!newBitmap.isRecycled()){
						newBitmap.recycle();
					}
					if(bitmapOriginal != null&&!bitmapOriginal.isRecycled()){
						bitmapOriginal.recycle();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String onActivityResult_without_water(DatabaseHelper db,File PHOTO_DIR,String picname, String state,Activity _context) {
		// Without user info the defaults apply: target width 320 and level 1, which scales the
		// image and saves it at quality 100.
		String[] cameraAttr=db.getUserInfo()==null?new String[]{"320","480","1"}:db.queryImageAttr(db.getUserInfo().getTelphone());
		int ziplevel=0;
		System.out.println("picname1>>>>>>>>>>>>>>>>>"+picname);
		if(cameraAttr!=null&&cameraAttr.length>2&&!"".equals(cameraAttr[2])){
			ziplevel=Integer.parseInt(cameraAttr[2]);
		}
		if(picname==null||"".equals(picname)){
			picname=db.getPicturename(state);
		}
		System.out.println("picname2>>>>>>>>>>>>>>>>>"+picname);
		String picDir=PHOTO_DIR+"/"+picname;
		String zipImgPath=picDir;
		File file = new File(PHOTO_DIR, picname);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			System.out.println("uri"+uri);
			 Bitmap bitmapOriginal=null;
			 try {
				 bitmapOriginal= MediaStore.Images.Media.getBitmap(_context.getContentResolver(), uri);
			} catch (OutOfMemoryError e) {
				System.gc();
				System.out.println(e+"=OutOfMemoryError");
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inSampleSize = 4;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmapOriginal = BitmapFactory.decodeFile(uri.getPath(),options);
			} catch (FileNotFoundException e) {
				zipImgPath=null;
				e.printStackTrace();
			} catch (IOException e) {
				zipImgPath=null;
				e.printStackTrace();
			}
			 // At level 0 the file on disk is left as it is, and the decoded bitmap is only
			 // released.
			 if(ziplevel==0){//原始
					if (bitmapOriginal != null&&!bitmapOriginal.isRecycled()) {
						bitmapOriginal.recycle();
					}
			 }else if(ziplevel!=0){//高清，普清，标清
					int rate=80;
					if(ziplevel==1){
						rate=100;
					}else if(ziplevel==2){
						rate=95;
					}
					if(bitmapOriginal!=null){
						try {
							int w=bitmapOriginal.getWidth();
							int h=bitmapOriginal.getHeight();
							int width=Integer.parseInt(cameraAttr[0]);
							int height=Integer.parseInt(cameraAttr[1]);
							System.out.println("width==="+width);
							System.out.println("height==="+height);
							System.out.println("w==="+w);
							System.out.println("h==="+h);
							if(w>h){
								double scale=w*1.0/h;
								w=(int)(width*scale);
								h=width;
							}else{
								double scale=h*1.0/w;
								w=width;
								h=(int)(width*scale);
							}
							Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
							// 存储新合成的图片
							FileOutputStream out = new FileOutputStream(picDir);
							if (newBitmap != null) {
								newBitmap.compress(Bitmap.CompressFormat.JPEG, rate,out);
							}
							out.close();
							if(newBitmap != null&&!newBitmap.isRecycled()){
								newBitmap.recycle();
							}
							if(bitmapOriginal != null&&!bitmapOriginal.isRecycled()){
								bitmapOriginal.recycle();
							}
						} catch (IOException e) {
							// A failed write here does make the method return null, unlike the
							// watermark variants.
							zipImgPath=null;
							e.printStackTrace();
						}
					}
				}
		}
		return zipImgPath;
	}
	/**
	 * Decodes the image behind any content Uri, writes it under a new random name in PHOTO_DIR and
	 * returns the new path, or null. The level settings here work as in the other methods, but
	 * scaling does not keep the aspect ratio.
	 */
	public static String onActivityResult_Loc(Uri uri,DatabaseHelper db,File PHOTO_DIR,Context context) {
		String[] cameraAttr=db.queryImageAttr(db.getUserInfo().getTelphone());
		int ziplevel=0;
		if(cameraAttr!=null&&cameraAttr.length>2&&!"".equals(cameraAttr[2])){
			ziplevel=Integer.parseInt(cameraAttr[2]);
		}
		String picname=UUID.randomUUID().toString()+".png";
		String picDir=null;
		System.out.println("uri"+uri);
		Bitmap bitmapOriginal=null;
		 try {
			 bitmapOriginal= MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.out.println(e+"=OutOfMemoryError");
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inSampleSize = 4;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmapOriginal = BitmapFactory.decodeFile(uri.getPath(),options);
		} catch (FileNotFoundException e) {
			picDir=null;
			e.printStackTrace();
		} catch (IOException e) {
			picDir=null;
			e.printStackTrace();
		}
		// Level 0 re-encodes the image unscaled at quality 100. picDir is set only once there is a
		// bitmap to write.
		if(ziplevel==0){//原始
			if (bitmapOriginal != null) {
				try {
					picDir=PHOTO_DIR+"/"+picname;
					FileOutputStream out = new FileOutputStream(picDir);
					if (bitmapOriginal != null) {
						bitmapOriginal.compress(Bitmap.CompressFormat.JPEG, 100,out);
					}
					out.close();
					if (bitmapOriginal != null&&!bitmapOriginal.isRecycled()) {
						bitmapOriginal.recycle();
					}
				} catch (IOException e) {
					picDir=null;
					e.printStackTrace();
				}
			}
		}else if(ziplevel!=0){//高清，普清，标清
			picDir=PHOTO_DIR+"/"+picname;
			int rate=80;
			if(ziplevel==1){
				rate=100;
			}else if(ziplevel==2){
				rate=95;
			}
			if(bitmapOriginal!=null){
				try {
					picDir=PHOTO_DIR+"/"+picname;
					int w=bitmapOriginal.getWidth();
					int h=bitmapOriginal.getHeight();
					int width=Integer.parseInt(cameraAttr[0]);
					int height=Integer.parseInt(cameraAttr[1]);
					// The output is exactly cameraAttr[0] by cameraAttr[1]. The two are swapped
					// for landscape input: with 480 and 640, a wide image becomes 640x480 and a
					// tall one 480x640.
					if(w>h){
						w=height;
						h=width;
					}else{
						w=width;
						h=height;
					}
					Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapOriginal, w, h, true);
					// 存储新合成的图片
					FileOutputStream out = new FileOutputStream(picDir);
					if (newBitmap != null) {
						newBitmap.compress(Bitmap.CompressFormat.JPEG, rate,out);
					}
					out.close();
					if(newBitmap != null&&!newBitmap.isRecycled()){
						newBitmap.recycle();
					}
					if (bitmapOriginal != null&&!bitmapOriginal.isRecycled()) {
						bitmapOriginal.recycle();
					}
				} catch (IOException e) {
					picDir=null;
					e.printStackTrace();
				}
			} else {
				// Nothing was decoded, so no new file exists and null is returned.
				picDir=null;
			}
		}
		return picDir;
	}
}
