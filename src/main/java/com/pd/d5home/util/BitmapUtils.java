/*
 * Decodes, resizes, compresses and crops Android Bitmaps without holding any state.
 * decodeAndRotate reads the image bounds first and turns them into a sample size through
 * calculateInSampleSize and computeSampleSize, then decodes and applies the EXIF rotation.
 * compressAndSave uses scaleDown to cap the longer side at 1200 pixels before writing a JPEG, and
 * toRoundBitmap cuts a square and masks it to a circle.
 */
package com.pd.d5home.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.pd.d5home.common.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
  /**
   * Rounds the estimate from computeSampleSize up to a power of two while it is at most 8, and
   * above that up to a multiple of 8: 3 gives 4, 8 gives 8, and 10 gives (10 + 7) / 8 * 8 = 16.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
    int roundedSize;
    if (initialSize <= 8)
    {
      roundedSize = 1;
      while (roundedSize < initialSize)
        roundedSize <<= 1;
    }
    else
    {
      roundedSize = (initialSize + 7) / 8 * 8;
    }
    return roundedSize;
  }

  /**
   * A limit of -1 switches that limit off. lowerBound is the smallest divisor that keeps the pixel
   * count within maxNumOfPixels, and upperBound is the largest divisor that keeps both sides at
   * least minSideLength, or 128 when there is no side limit.
   */
  private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    double width = options.outWidth;
    double height = options.outHeight;
    int lowerBound;
    if (maxNumOfPixels == -1)
      lowerBound = 1;
    else
      lowerBound = (int)Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
    int upperBound;
    if (minSideLength == -1)
      upperBound = 128;
    else
      upperBound = (int)Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
    // When upperBound is at least lowerBound and a side limit is set, upperBound is returned,
    // otherwise lowerBound is. For 4000x3000 with a pixel limit of 1000000 and no side limit, the
    // result is ceil(sqrt(12)) = 4; with no pixel limit and minSideLength 500, it is min(8, 6) =
    // 6.
    if (upperBound >= lowerBound)
    {
      if ((maxNumOfPixels == -1) && (minSideLength == -1))
        lowerBound = 1;
      else if (minSideLength != -1)
        lowerBound = upperBound;
    }
    return lowerBound;
  }

  /**
   * Returns null for a null or empty path, an unreadable file or an OutOfMemoryError; otherwise
   * returns a sampled bitmap turned upright by its EXIF orientation.
   */
  public static Bitmap decodeAndRotate(String path, int minSideLength, int maxNumOfPixels)
  {
    Bitmap result = null;
    if ((path != null) && (path.length() != 0))
    {
      try
      {
        FileInputStream input = new FileInputStream(path);
        FileDescriptor fileDescriptor = input.getFD();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        input.close();
        int sampleSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        if (sampleSize > 1)
          options.inSampleSize = sampleSize;
        try
        {
          options.inJustDecodeBounds = false;
          Bitmap bitmap = BitmapFactory.decodeFile(path, options);
          ExifInterface exif;
          try
          {
            exif = new ExifInterface(path);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            exif = null;
          }
          int degrees = 0;
          if (exif != null)
          {
            // Only the three rotation values are honoured; a missing tag, normal orientation or a
            // mirrored value leaves degrees at 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0))
            {
            case ExifInterface.ORIENTATION_ROTATE_180:
              degrees = 180;
              break;
            case ExifInterface.ORIENTATION_ROTATE_90:
              degrees = 90;
              break;
            case ExifInterface.ORIENTATION_ROTATE_270:
              degrees = 270;
              break;
            default:
              degrees = 0;
              break;
            }
          }
          if (degrees != 0)
          {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
          }
          result = bitmap;
        }
        catch (OutOfMemoryError e)
        {
          // decoding failed, result stays null
        }
      }
      catch (Exception e)
      {
        // unreadable file, result stays null
      }
    }
    return result;
  }

  /**
   * Writes the bitmap to path as a JPEG after scaleDown caps its longer side at 1200 pixels,
   * lowering quality until the data fits 600 KB. A null bitmap is only logged, and file errors are
   * printed rather than thrown.
   */
  public static void compressAndSave(Bitmap bitmap, long length, String path)
  {
    if (bitmap == null)
    {
      AppUtils.debugLog("compressImage image is Null");
    }
    else
    {
      if ((bitmap.getWidth() > 1200) || (bitmap.getHeight() > 1200))
        bitmap = scaleDown(bitmap);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
      int quality = 100;
      // Integer division sets the threshold: 615000 bytes counts as 600 and is kept at quality
      // 100, while 620000 bytes counts as 605 and is shrunk.
      if (output.toByteArray().length / 1024 > 600)
      {
        // lower the JPEG quality step by step until the image fits in 600 KB
        while ((output.toByteArray().length / 1024 > 600) && (quality > 10))
        {
          output.reset();
          // Quality steps through 90, 80 and so on down to 10, and the loop stops there even if
          // the data is still over 600 KB.
          quality -= 10;
          bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
      }
      else
      {
        output.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
      }
      try
      {
        FileOutputStream fileOutput = new FileOutputStream(path);
        fileOutput.write(output.toByteArray());
        fileOutput.flush();
        fileOutput.close();
      }
      catch (FileNotFoundException e)
      {
        System.out.println("compressImage(FileNotFoundException):" + e.getMessage());
      }
      catch (IOException e)
      {
        System.out.println("compressImage(IOException):" + e.getMessage());
      }
    }
  }

  /**
   * Decodes at the given inSampleSize only when the path is non-empty, AppUtils.isSdCardMounted()
   * is true and the file exists; otherwise, or after any error, it returns null.
   */
  public static Bitmap decodeSampledFile(String path, int sampleSize)
  {
    Bitmap bitmap = null;
    if ((!TextUtils.isEmpty(path)) && (AppUtils.isSdCardMounted()))
    {
      File file = new File(path);
      if ((file != null) && (file.exists()))
      {
        FileInputStream input = null;
        try
        {
          input = new FileInputStream(file);
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = false;
          options.inSampleSize = sampleSize;
          bitmap = BitmapFactory.decodeStream(input, null, options);
          // A file that BitmapFactory cannot decode is deleted, so a later call finds no file and
          // returns null at once.
          if (bitmap == null)
            file.delete();
        }
        catch (OutOfMemoryError e)
        {
          // fall through with what was decoded so far
        }
        catch (Exception e)
        {
          // fall through with what was decoded so far
        }
        finally
        {
          if (input != null)
          {
            try
            {
              input.close();
            }
            catch (Exception e)
            {
            }
          }
        }
      }
    }
    return bitmap;
  }

  /**
   * Keeps the aspect ratio while capping the longer side at 1200: 3000x2000 has ratio 1.5 and
   * becomes 1200x800, a scale of 0.4 on both axes, and 1000x2400 becomes 500x1200. A bitmap
   * already within the limit is drawn at scale 1.
   */
  public static Bitmap scaleDown(Bitmap bitmap)
  {
    float width = bitmap.getWidth();
    float height = bitmap.getHeight();
    float ratio = width / height;
    float newWidth = width;
    float newHeight = height;
    if (width >= height)
    {
      if (width > 1200.0F)
      {
        newHeight = 1200.0F / ratio;
        newWidth = 1200.0F;
      }
    }
    else if (height > 1200.0F)
    {
      newWidth = ratio * 1200.0F;
      newHeight = 1200.0F;
    }
    Matrix matrix = new Matrix();
    matrix.postScale(newWidth / width, newHeight / height);
    return Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
  }

  /**
   * Returns null for null input. Otherwise crops a square whose side is the shorter dimension and
   * masks it to a circle of radius side / 2. A landscape image keeps its horizontal centre, so
   * 300x200 uses columns 50 to 250; a portrait image keeps its top square, so 200x300 uses rows 0
   * to 200.
   */
  public static Bitmap toRoundBitmap(Bitmap bitmap)
  {
    if (bitmap == null)
      return null;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float radius;
    float srcLeft;
    float srcRight;
    float srcBottom;
    float dstRight;
    float dstBottom;
    if (width <= height)
    {
      radius = width / 2;
      srcBottom = width;
      srcRight = width;
      dstRight = width;
      dstBottom = width;
      height = width;
      srcLeft = 0.0F;
    }
    else
    {
      radius = height / 2;
      srcLeft = (width - height) / 2;
      srcRight = width - srcLeft;
      srcBottom = height;
      dstRight = height;
      dstBottom = height;
      width = height;
    }
    Bitmap output = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect srcRect = new Rect((int)srcLeft, 0, (int)srcRight, (int)srcBottom);
    Rect dstRect = new Rect(0, 0, (int)dstRight, (int)dstBottom);
    RectF dstRectF = new RectF(dstRect);
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(-12434878);
    canvas.drawRoundRect(dstRectF, radius, radius, paint);
    // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, so the area outside
    // the circle stays transparent.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    return output;
  }
}
