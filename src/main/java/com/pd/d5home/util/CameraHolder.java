/*
 * Process-wide singleton that owns at most one android.hardware.Camera and lends it to one caller
 * at a time. openCamera requires openCount 0 and raises it to 1; closeCamera requires 1, lowers
 * it, then stops the preview and releases the camera. A release can be postponed until
 * releaseDeadline by posting message 1 to a private HandlerThread, which CameraHandler handles
 * under the same lock the synchronized methods use.
 */
package com.pd.d5home.util;

import android.hardware.Camera;
import android.os.HandlerThread;

import com.pd.d5home.common.Logger;

import java.io.IOException;

public class CameraHolder
{
  private static CameraHolder instance;
  private Camera camera;
  private Camera.CameraInfo[] cameraInfos;
  private int cameraId;
  private int cameraCount;
  private Camera.Parameters parameters;
  private final Logger logger;
  /**
   * CameraHandler reads this; openCamera and closeCamera keep it at 0 or 1.
   */
  int openCount;
  private long releaseDeadline;
  private CameraHandler handler;

  private CameraHolder()
  {
    this.logger = new Logger(getClass());
    this.openCount = 0;
    HandlerThread handlerThread = new HandlerThread("CameraHolder");
    handlerThread.start();
    this.handler = new CameraHandler(this, handlerThread.getLooper());
    this.cameraCount = Camera.getNumberOfCameras();
    this.cameraInfos = new Camera.CameraInfo[this.cameraCount];
    for (int i = 0; i < this.cameraCount; i++)
    {
      this.cameraInfos[i] = new Camera.CameraInfo();
      Camera.getCameraInfo(i, this.cameraInfos[i]);
    }
  }

  /**
   * Throws AssertionError on a false condition, so a call made out of order fails at once.
   */
  private static void checkCondition(boolean condition)
  {
    if (!condition)
      throw new AssertionError();
  }

  public static synchronized CameraHolder getInstance()
  {
    if (instance == null)
      instance = new CameraHolder();
    return instance;
  }

  /**
   * Needs openCount 0 and an open camera. Before releaseDeadline it reposts message 1 for the
   * remaining time, for example 300 ms when the deadline is now + 300; after the deadline it
   * releases the camera and sets cameraId to -1.
   */
  final void releaseCamera()
  {
    checkCondition(this.openCount == 0);
    checkCondition(this.camera != null);
    long now = System.currentTimeMillis();
    if (now < this.releaseDeadline)
    {
      this.handler.sendEmptyMessageDelayed(1, -now + this.releaseDeadline);
    }
    else
    {
      this.camera.release();
      this.camera = null;
      this.cameraId = -1;
    }
  }

  public synchronized Camera openCamera(int id)
    throws Exception
  {
    checkCondition(this.openCount == 0);
    // A camera held under another id is released first, so only one device is ever open.
    if ((this.camera != null) && (this.cameraId != id))
    {
      this.camera.release();
      this.camera = null;
      this.cameraId = -1;
    }
    if (this.camera == null)
    {
      try
      {
        this.logger.log("open camera " + id);
        this.camera = Camera.open(id);
        this.cameraId = id;
      }
      catch (RuntimeException e)
      {
        this.logger.log("fail to connect Camera", e);
        throw new Exception(e);
      }
      this.parameters = this.camera.getParameters();
    }
    else
    {
      // The camera still held for the same id is reconnected and gets back the Parameters saved
      // when it was first opened.
      try
      {
        this.camera.reconnect();
      }
      catch (IOException e)
      {
        this.logger.log("reconnect failed.");
        throw new Exception(e);
      }
      this.camera.setParameters(this.parameters);
    }
    this.openCount = (1 + this.openCount);
    // Opening cancels any pending delayed release and clears the deadline.
    this.handler.removeMessages(1);
    this.releaseDeadline = 0L;
    return this.camera;
  }

  public Camera.CameraInfo[] getCameraInfos()
  {
    return this.cameraInfos;
  }

  public synchronized void closeCamera()
  {
    checkCondition(this.openCount == 1);
    this.openCount = (-1 + this.openCount);
    this.camera.stopPreview();
    releaseCamera();
  }
}
