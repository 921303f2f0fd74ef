/*
 * Deletes, copies and renames files by name inside the D5Home folder on external storage, with a
 * general file copy underneath. The name-based helpers catch exceptions and print them instead of
 * rethrowing.
 */
package com.pd.d5home.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
  /**
   * Deletes the named file under D5Home if it exists; a missing file is not an error.
   */
  public static void deleteFile(String name)
  {
    try
    {
      String storagePath = Environment.getExternalStorageDirectory().getPath();
      File file = new File(storagePath + "/D5Home/" + name);
      if (file.exists())
        file.delete();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Copies only a readable regular file and otherwise returns false without touching target.
   * Creates missing parent folders and deletes an existing target, then copies in 1 KB chunks
   * until read returns -1; true means every byte was written and both streams were closed.
   */
  public static boolean copyFile(File source, File target)
  {
    boolean copied = false;
    if ((source.exists()) && (source.isFile()) && (source.canRead()))
    {
      if (!target.getParentFile().exists())
        target.getParentFile().mkdirs();
      if (target.exists())
        target.delete();
      try
      {
        FileInputStream input = new FileInputStream(source);
        FileOutputStream output = new FileOutputStream(target);
        byte[] buffer = new byte[1024];
        while (true)
        {
          int read = input.read(buffer);
          if (read <= 0)
          {
            copied = true;
            input.close();
            output.close();
            break;
          }
          output.write(buffer, 0, read);
        }
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        copied = false;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        copied = false;
      }
    }
    return copied;
  }

  public static boolean copyFileToExternal(String sourcePath, String targetName)
  {
    boolean copied;
    try
    {
      File storageDir = Environment.getExternalStorageDirectory();
      File source = new File(sourcePath);
      File target = new File(storageDir.getPath() + "/D5Home/" + targetName);
      copied = copyFile(source, target);
    }
    catch (Exception e)
    {
      copied = false;
      e.printStackTrace();
    }
    return copied;
  }

  /**
   * The result of renameTo is ignored, so a failed rename, such as a missing old file, reports
   * nothing.
   */
  public static void renameFile(String oldName, String newName)
  {
    try
    {
      File storageDir = Environment.getExternalStorageDirectory();
      File oldFile = new File(storageDir.getPath() + "/D5Home/" + oldName);
      File newFile = new File(storageDir.getPath() + "/D5Home/" + newName);
      oldFile.renameTo(newFile);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
