/*
 * A SurfaceView that shows an android.hardware.Camera preview, takes JPEG pictures, records MPEG-4
 * video with sound, switches between camera ids 0 and 1, and starts autofocus when the
 * accelerometer reports a sudden change. The constructor registers the holder callback and the
 * sensor listener. surfaceCreated opens the camera and attaches the holder, surfaceChanged starts
 * the preview and applies the parameters, and surfaceDestroyed stops any recording and releases
 * everything. Every public action reads the shared camera field, which is null before
 * surfaceCreated and after surfaceDestroyed, so those actions need a live surface.
 */
package com.brataren.mmiahotspot.client.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.brataren.mmiahotspot.util.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements Camera.AutoFocusCallback,SensorEventListener,SurfaceHolder.Callback{

    private static final String TAG = "CameraSurfaceView";
    /**
     * Set only while it is null: by the first constructor call or by surfaceCreated.
     * surfaceDestroyed clears it, so getInstance returns null until a surface is created again.
     */
    private static CameraSurfaceView instance;
    /**
     * Media type codes passed to createOutputFile to choose the IMG_ .jpg name or the VID_ .mp4
     * name.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    // 屏幕的宽高（像素）
    private int screenWidth;
    private int screenHeight;
    // 表面容器
    private SurfaceHolder surfaceHolder;

    // 相机
    private Camera camera;
    // 媒体记录类
    private MediaRecorder mediaRecorder;

    /**
     * True from a successful mediaRecorder.start until resetCamera or surfaceDestroyed stops the
     * recorder.
     */
    private boolean recording;
    // 加速传感器变量
    private int lastX;
    private int lastY;
    private int lastZ;
    private Calendar calendar;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    // 当前相机id
    private int cameraId = 0;
    /**
     * Millisecond time of the last shake that triggered autofocus, used to space triggers at least
     * 30 ms apart.
     */
    private long lastShakeTime = 0 ;

    private boolean flashOn;//标记闪光灯状态
    /**
     * Cleared by takePicture and set again in onPictureTaken, so a second capture cannot start
     * while one is pending.
     */
    boolean canTakePicture = true;
    private Context context;

    /** 拍照的回调 */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        private android.graphics.Bitmap processedBitmap;

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Reset first, so that a failed file creation or write still allows the next
            // takePicture.
            canTakePicture =true;
            BufferedOutputStream bos = null;
            Bitmap bitmap = null;

            try {
                File pictureFile = createOutputFile(MEDIA_TYPE_IMAGE);
                if (pictureFile == null) {
                    return;
                }
                bos = new BufferedOutputStream(new FileOutputStream(pictureFile));

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // Front-camera frames are decoded, mirrored with an x scale of -1 and re-encoded
                // at JPEG quality 80.
                if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    //进行左右翻转
                    processedBitmap = ImageUtils.scaleBitmap(bitmap, -1.0F, 1.0F);
                    processedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                } else {
                    // The raw JPEG bytes are written as they are for other cameras.
                    bos.write(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // If createOutputFile returned null (storage not mounted), bos was never
                    // assigned, so there is nothing to flush or close.
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }

                    if(bitmap != null){
                        bitmap.recycle();
                    }

                    // This runs in finally, so it also runs on the early return. It restarts the
                    // preview, which stops after takePicture.
                    CameraSurfaceView.this.camera.setPreviewDisplay(surfaceHolder);
                    CameraSurfaceView.this.camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 构造器
     * @param context
     * @param attrs
     */
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(instance == null){
            instance = this;
        }
        this.context = context;
        // 为获取屏幕宽、高
        readScreenSize(context);
        initHolder();
        registerSensor();
    }

    /**
     * 获取实例
     * @return
     */
    public static CameraSurfaceView getInstance(){
        return instance;
    }


    /**
     * 初始化传感器
     */
    private void registerSensor(){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(sensorManager == null){}
        // The listener is registered here and again in onAttachedToWindow; onDetachedFromWindow
        // removes it.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        sensorManager.unregisterListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化SurfaceHolder
     */
    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers let the camera feed frames straight into this surface, which older platform
        // versions need for preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 获取屏幕信息
     * @param context
     */
    private void readScreenSize(Context context) {
        // Full display size in pixels, taken from the default display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated");
        if(instance == null){
            instance = this;
        }
        // The null check keeps a repeated surfaceCreated from opening the camera again while it is
        // still held.
        if(camera == null){
            camera =Camera.open(cameraId);
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged");
        // The preview is started before configureCamera sets the rotation, flash, focus and
        // quality parameters.
        camera.startPreview();
        configureCamera(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        // The recorder is stopped and released before the camera because the recorder was given
        // that camera.
        if (camera != null) {
            if (mediaRecorder != null) {
                if (recording) {
                    mediaRecorder.stop();
                    recording = false;
                }
                mediaRecorder.release();
            }
            camera.stopPreview();
            camera.release();
            camera = null;
            instance = null;
            // The recorder was released above, so only the reference is dropped here.
            mediaRecorder = null;
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if(success){
            Log.e(TAG, "AutoFocusSuccess");
        }
    }

    private void configureCamera(int width, int height){
        // JPEG rotation is 90 for camera 0 and 270 for camera 1, and the display is turned 90
        // degrees for portrait. A flash mode is set only if the supported list contains it; a null
        // list leaves the mode unchanged.
        Camera.Parameters parameters = camera.getParameters();
        getLargestSize(parameters.getSupportedPreviewSizes());
        parameters.setRotation(90);
        if (cameraId ==1) {
            parameters.setRotation(270);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if(flashOn){
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
        } else{
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        parameters.setJpegQuality(60);//设置照片质量
        // Autofocus is requested with no callback, so its result is ignored.
        camera.autoFocus(null);
        camera.setDisplayOrientation(90);//设置预览为竖屏
        camera.setParameters(parameters);
    }

    /**
     * 获取最大的分辨率
     * @param sizes
     * @return
     */
    private Camera.Size getLargestSize(List<Camera.Size> sizes) {
        // Sizes are compared by width*height, and the first entry wins ties. For example,
        // 1920x1080 (2,073,600) beats 1280x720 (921,600).
        Camera.Size resultSize = sizes.get(0);
        int size = sizes.get(0).height * sizes.get(0).width;
        for (Camera.Size resolution : sizes) {
            int length = resolution.height * resolution.width;
            if (length > size) {
                size = length;
                resultSize = resolution;
            }
        }
        return resultSize;
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // The flag check and the clear make repeated taps before the picture callback do nothing.
        if(canTakePicture){
            // 拍照
            camera.takePicture(null, null, pictureCallback);
            canTakePicture = false;
        }
    }

    /**
     * 切换相机
     */
    public void switchCamera() {
        // 如果相机数量小于两台就不切换
        if(Camera.getNumberOfCameras() < 2){
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        if(cameraId ==1 ){
            cameraId = 0;
        } else {
            cameraId = 1;
        }
        Log.e(TAG, ""+cameraId);
        camera =Camera.open(cameraId);
        configureCamera(getWidth(), getHeight());
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();

    }

    /**
     * 开始录像
     */
    public void startRecording() {
        if(!recording){
            // 解开 Camera 最初始的状态，否则 mediaRecorder 可能无法 prepared。
            camera.unlock();
            // 实例化 MediaRecorder
            mediaRecorder = new MediaRecorder();
            // 重置 MediaRecorder
            mediaRecorder.reset();
            // 指定相机应用在哪个 Camera 对象。
            mediaRecorder.setCamera(camera);
            // The orientation hint matches the picture rotation: 90 for camera 0, 270 for camera
            // 1.
            mediaRecorder.setOrientationHint(90);
            if (cameraId == 1) {
                mediaRecorder.setOrientationHint(270);
            }
            // 设置音频源。
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置视频源。
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 设置视频编码器，用于录制。
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            // 5 * 1024 * 1024 = 5,242,880 bits per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            // 设置要捕获的视频帧速率。
            mediaRecorder.setVideoFrameRate(20);
            // 设置要使用的 Surface 来产生预览。
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            // 设置视频的输出文件路径。
            File videoFile = createOutputFile(MEDIA_TYPE_VIDEO);
            // A null file means external storage is not mounted. The recorder is released and the
            // camera relocked before returning.
            if (videoFile == null) {
                mediaRecorder.release();
                mediaRecorder = null;
                camera.lock();
                return;
            }
            mediaRecorder.setOutputFile(videoFile.toString());

            try {
                // 准备录制
                mediaRecorder.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
                camera.lock();
                return;
            }
            // This runs only when prepare succeeded.
            mediaRecorder.start();
            recording = true;
            // Recording starts with a focus pass instead of waiting for a shake.
            triggerAutoFocus();


        } else {
            // A second start while recording only shows a notice.
            Toast.makeText(context, "视频正在录制中...", Toast.LENGTH_LONG).show();
        }
    }

    // 创建拍照或录像的输出文件
    private  File createOutputFile(int mediaType) {
        File mediaFile = null;
        // Names use a one-second timestamp, IMG_yyyyMMdd_HHmmss.jpg or VID_yyyyMMdd_HHmmss.mp4.
        // Two captures in the same second share a file because the existing one is kept. Storage
        // that is not mounted gives null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/";
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (mediaType == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(path + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            } else if (mediaType == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(path + File.separator
                        + "VID_" + timeStamp + ".mp4");
            }
            if (!mediaFile.exists()) {
                if (!mediaFile.getParentFile().exists()) {
                    mediaFile.getParentFile().mkdirs();
                }
                try {
                    mediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 刷新mediastore
            this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(mediaFile)));
        }
        return mediaFile;
    }

    /**
     * 重置mediaRecorder和camera
     */
    public void resetCamera() {
        // An active recording is stopped and its recorder released. The camera with the current id
        // is then reopened, configured and previewed again.
        if (mediaRecorder != null) {
            if (recording) {
                // 停止录制
                mediaRecorder.stop();
                // 重置media recorder
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                recording = !recording;
                Toast.makeText(context, createOutputFile(MEDIA_TYPE_VIDEO).getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        camera = Camera.open(cameraId);
        configureCamera(getWidth(), getHeight());
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor == null){
            return;
        }
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            // Truncation to int drops changes smaller than 1 m/s² on each axis.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            calendar = Calendar.getInstance();
            long stamp = calendar.getTimeInMillis();
            int shakeInterval = 30;
            int shakeThreshold = 2;
            // Example: last (0,9,0) and now (4,9,1) give differences 4, 0 and 1, so the dominant
            // value is 4. That is above 2, so autofocus runs if more than 30 ms have passed.
            if(dominantAxis(Math.abs(lastX - x), Math.abs(lastY - y), Math.abs(lastZ - z)) > shakeThreshold){
                if(stamp - lastShakeTime > shakeInterval){
                    lastShakeTime = stamp;
                    triggerAutoFocus();
                }
            }
            // The readings are stored on every event, so each comparison is against the previous
            // event and not against the last shake.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    /**
     * 触发自动对焦
     */
    private void triggerAutoFocus(){
        if(camera != null){
            // The callback is empty, so the focus result is ignored.
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean b, Camera camera) {
                }
            });
        }
    }

    /**
     * Returns the value strictly greater than both others. A tie for the maximum returns 0, e.g.
     * (3,3,1) → 0, and such an event never counts as a shake.
     */
    private int dominantAxis(int x, int y, int z) {
        int axis = 0;
        if((x > y && x > z) || (x > y && x > z)){
            axis = x;
        }
        if((y > x && y > z) || (y > x && y > z) ){
            axis = y;
        }
        if((z > x && z > y) ||(z > x && z > y)){
            axis = z;
        }
        return axis;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Needs an open camera. The preview is restarted and configureCamera then sets FLASH_MODE_ON
     * or FLASH_MODE_OFF if supported.
     */
    public void setFlash(boolean pFlashOn) {
        this.flashOn = pFlashOn;
        // The new flash mode is stored and applied to the camera right away.
        camera.startPreview();
        configureCamera(getWidth(), getHeight());
    }

}
