/*
 * Previews a camera on a SurfaceView, records a clip of at most ten seconds to external storage,
 * plays it back on the same surface and returns its path to the caller. A recording starts with
 * the start button: startRecording reopens the camera and configures the MediaRecorder, then the
 * click handler calls prepare and start. It ends either through the stop button or through the
 * recorder's max-duration callback, and both paths release recorder and camera and then call
 * updateDateState to load the file into a new MediaPlayer. The camera, recorder, player and holder
 * fields are shared by these paths, and each release step nulls its field so later null checks
 * skip it. Deleting resets the buttons and calls surfaceCreated directly to restart the preview,
 * while a clip picked in ChoiceVideoActivity is passed straight back to the caller.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.VideoDeleteDialog;

import frame.listener.ClickDelayListener;
import frame.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录视频界面
 */

@SuppressWarnings("deprecation")
public class RecordVideoActivity extends BaseActivity implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,  SurfaceHolder.Callback{
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private SurfaceView surfaceView;
    private Button startButton, localButton, playButton, stopButton, cameraChangeButton, backButton, confirmButton, deleteButton;
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private RelativeLayout playLayout;
    private LinearLayout timeLayout;
    private TextView timeText, promptText;
    private VideoDeleteDialog confirmDialog;
    private Camera camera;
    private int videoWidth;
    private int videoHeight;
    int cameraCount = 0;
    public boolean cameraToggle = true;
    // 下次切换时要打开的摄像头方向
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set true when a recording stops, whether by the stop button or by the time limit; the delete
     * button only opens its dialog when this is true and videoPath is set.
     */
    private Boolean hasRecorded = false;
    /**
     * Seconds shown in timeText while recording, counted up by timerHandler and capped at 10 to
     * match the recorder's 10000 ms limit.
     */
    private int recordSeconds = 0;
    /**
     * Timer and task are created per recording in the start branch; they are cancelled on stop or
     * when the count reaches 10, and a new pair is built for the next recording.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 开始录制的时间
     */
    long recordStartTime = 0;
    /**
     * Receives one message per second from the timer thread, so the count and the TextView are
     * updated on the thread that built this Handler rather than on the timer thread.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordSeconds++;
            // Example: the tenth tick makes recordSeconds 10, which cancels task and timer here,
            // so the shown count stops at 10 even when the recorder's own limit ends the clip
            // first.
            if (recordSeconds >= 10) {
                recordSeconds = 10;
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
            timeText.setText(recordSeconds + "");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_recordvideo);
        initViews();
    }

    //初始化界面
    private void initViews() {
        backButton = (Button) findViewById(R.id.base_recordvideo_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no recorded path the screen just closes; once a clip exists, a confirm
                // dialog runs first and, on confirm, returns the screen to its pre-recording
                // state.
                if (videoPath == null || videoPath.equals("")) {
                    finish();
                } else {
                    confirmDialog = new VideoDeleteDialog(RecordVideoActivity.this, R.style.Dialog);
                    confirmDialog.setConfirmListener(new VideoDeleteDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playButton.setOnClickListener(null);
                            playLayout.setOnClickListener(null);
                            promptText.setText(StringLookup.lookup(""));
                            timeLayout.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                            if (mediaPlayer != null) {
                                // The player is released before surfaceCreated reopens the camera
                                // on the same surface, so the two do not both draw to it.
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // Called directly, not by the framework, to reopen and configure a
                            // camera and restart the preview on the current holder.
                            surfaceCreated(surfaceHolder);
                            stopButton.setVisibility(View.GONE);
                            startButton.setVisibility(View.VISIBLE);
                            localButton.setVisibility(View.VISIBLE);
                            cameraChangeButton.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            videoPath = null;
                            hasRecorded = false;
                        }
                    });
                    confirmDialog.show();
                }
            }
        });
        promptText = (TextView) findViewById(R.id.base_recordvideo_prompt_tx);
        promptText.setText(StringLookup.lookup(""));
        timeLayout = (LinearLayout) findViewById(R.id.base_recordvideo_time_ly);
        timeText = (TextView) findViewById(R.id.base_recordvideo_time_tx);
        deleteButton = (Button) findViewById(R.id.base_recordvideo_delete_btn);
        deleteButton.setOnClickListener(new ButtonClickListener());
        confirmButton = (Button) findViewById(R.id.base_recordvideo_confirm_btn);
        confirmButton.setOnClickListener(new ButtonClickListener());
        confirmButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        playLayout = (RelativeLayout) findViewById(R.id.play_rl);
        // Makes the playback area square: its height is set to the screen width.
        playLayout.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
        startButton = (Button) findViewById(R.id.start_button);
        localButton = (Button) findViewById(R.id.base_recordvideo_local_btn);
        startButton.setOnClickListener(new ClickDelayListener(new ButtonClickListener(), 1000));
        stopButton = (Button) findViewById(R.id.stop_button);
        stopButton.setVisibility(View.GONE);
        cameraChangeButton = (Button) findViewById(R.id.camera_change);
        playButton = (Button) findViewById(R.id.playV);
        stopButton.setOnClickListener(new ClickDelayListener(new ButtonClickListener(), 1000));
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // A 3:4 portrait box for the rotated 640x480 preview; the division comes first, so width
        // 1080 gives 360*4 = 1440, and width 1081 also gives 1440.
        surfaceView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth() / 3 * 4;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFixedSize(640, 480);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        localButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity2(), ChoiceVideoActivity.class);
                // Request code 1121 is the one onActivityResult checks to forward the picked clip.
                startActivityForResult(intent, 1121);
            }
        });

        //切换前后摄像头
        cameraChangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraCount = Camera.getNumberOfCameras();

                if (cameraToggle) {
                    cameraToggle = false;
                } else {
                    cameraToggle = true;
                }
                Camera.CameraInfo info =
                        new Camera.CameraInfo();
                int numCameras = Camera.getNumberOfCameras();
                // Opens the first camera whose facing matches cameraFacing, then flips
                // cameraFacing to the other side; if no camera matches, nothing is released or
                // opened.
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    // cameraFacing names the side to open on this press: it starts as FRONT, so
                    // the first press opens a front camera and sets BACK, and the next press opens
                    // a back camera and sets FRONT.
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            // The held camera must be released before another can be opened, since
                            // a camera can have only one client.
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }
                            camera = Camera.open(i);
                            try {
                                configureCamera(camera);
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            // A failure in configureCamera skips setPreviewDisplay, but the
                            // preview is still started on the opened camera.
                            if (camera != null) {
                                camera.startPreview();
                            }
                            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                            break;
                        }
                    } else {
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                            }
                            camera = Camera.open(i);
                            try {
                                configureCamera(camera);
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            if (camera != null) {
                                camera.startPreview();
                            }
                            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the file at videoPath into mediaPlayer and shows its first frame; callers assign a new
     * MediaPlayer just before calling it, because reset is called on it without a null check.
     */
    void updateDateState() {
        try {
            if (videoPath != null) {
                // Play button and play area are wired only here, once a file exists; the delete
                // and back resets set them to null again.
                playButton.setOnClickListener(new ButtonClickListener());
                playLayout.setOnClickListener(new ButtonClickListener());
                playButton.setVisibility(View.VISIBLE);
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setDisplay(surfaceHolder);
                // Synchronous prepare, so seekTo can follow at once without waiting for a prepared
                // callback.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton.setVisibility(View.VISIBLE);
                        // Seeking to 1 ms after playback ends keeps the first frame on screen and
                        // shows the play button so the clip can be replayed.
                        mediaPlayer.seekTo(1);
                    }
                });
                mediaPlayer.seekTo(1);
            }
        } catch (Exception e) {
            // Any failure while loading the file closes the screen instead of leaving a half-set
            // player.
            finish();
        }
    }

    /**
     * Rotates the on-screen preview by 90 degrees for portrait use and asks for 640x480 picture
     * and preview sizes; setParameters throws RuntimeException when the device rejects a value,
     * and callers let it propagate or catch it.
     */
    private void configureCamera(Camera camera) throws RuntimeException {
        Camera.Parameters params = camera.getParameters();
        camera.setDisplayOrientation(90);
        params.setRotation(90);
        params.setPictureSize(640, 480);
        params.setPreviewSize(640, 480);
        camera.setParameters(params);
    }

    /**
     * Builds the recorder but leaves prepare and start to the start-button handler; the
     * MediaRecorder setters run in the order the platform requires: camera and sources, then
     * output format, then encoders, frame rate, output file and size.
     */
    private void startRecording() throws RuntimeException {
        // The preview camera is released and reopened here so that the recorder is given a freshly
        // configured instance.
        if (this.camera != null)
            this.camera.release();
        mediaRecorder = new MediaRecorder();
        // When cameraFacing is BACK, camera index 1 is opened and the file is tagged with a
        // 270-degree hint; otherwise Camera.open() is used, which opens the first back-facing
        // camera, with a 90-degree hint.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.camera = Camera.open(1);
            configureCamera(this.camera);
            mediaRecorder.setOrientationHint(270);
            mediaRecorder.setCamera(this.camera);
        } else {
            this.camera = Camera.open();
            configureCamera(this.camera);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setCamera(this.camera);
        }
        // The camera must be unlocked before the recorder can take it over for the video source.
        this.camera.unlock();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
//        录制视频帧率
        mediaRecorder.setVideoFrameRate(30);
        // Output goes to a subfolder of external storage, named with the current millisecond time
        // so each recording gets a new file.
        videoPath = Environment.getExternalStorageDirectory() + File.separator + StringLookup.lookup("") + File.separator + System.currentTimeMillis() + StringLookup.lookup("");
        File file = new File(videoPath);
        // Creates the folder first so the recorder can write the output file into it.
        file.getParentFile().mkdirs();
        // An extra file is created once in the same folder and left in place on later runs, since
        // it is only made when it does not exist.
        File file2 = new File(file.getParent(), StringLookup.lookup(""));

        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaRecorder.setOutputFile(file.getPath());
        mediaRecorder.setVideoSize(640, 480);
        // 2 * 1024 * 1024 = 2,097,152 bits per second for the H.264 video track.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        // surfaceDestroyed nulls surfaceHolder, so the holder is fetched and set up again here
        // before the recorder needs its surface.
        if (surfaceHolder == null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setFixedSize(640, 480);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // 10 * 1000 = 10000 ms; when the limit is hit the recorder stops writing and reports it
        // through the listener below.
        mediaRecorder.setMaxDuration(10 * 1000);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // 800 is the MediaRecorder info code for reaching the maximum duration, so this
                // runs the same teardown and playback setup as the stop button, without needing a
                // press.
                if (what == 800) {
                    if (camera != null) {
                    }
                    if (mediaRecorder != null) {
                        try {
                            // stop can throw IllegalStateException, for example when too little
                            // was recorded; it is caught so that release and the camera cleanup
                            // below still run.
                            mediaRecorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        try {
                            mediaRecorder.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mediaRecorder = null;
                    }
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    if (mediaRecorder != null) {
                    }
                    // A new player is needed because updateDateState resets and uses mediaPlayer
                    // directly.
                    mediaPlayer = new MediaPlayer();
                    updateDateState();
                    promptText.setText(StringLookup.lookup(""));
                    confirmButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    hasRecorded = true;
                    stopButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * One listener for all buttons: each branch compares the view id, so a single click runs at
     * most one branch.
     */
    private class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.start_button) {
                // The start time is taken again after start succeeds, so the one-second checks on
                // stop and back are measured from the real start of recording.
                recordStartTime = System.currentTimeMillis();
                promptText.setText(StringLookup.lookup(""));
                stopButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
                localButton.setVisibility(View.GONE);
                recordSeconds = 0;
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(recordSeconds + "");
                try {
                    startRecording();
                    // prepare has to follow the full configuration done in startRecording and come
                    // before start; any IllegalState, IO or Runtime exception from the three calls
                    // is caught and only printed.
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    recordStartTime = System.currentTimeMillis();
                    cameraChangeButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    surfaceHolder.addCallback(RecordVideoActivity.this);
                    // Runs on the Timer's own thread, so it only posts a message and lets
                    // timerHandler change the view.
                    timerTask = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            timerHandler.sendMessage(message);
                        }
                    };
                    timer = new Timer();
                    // The first tick comes one second after start, then once per second.
                    timer.schedule(timerTask, 1000, 1000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (v.getId() == R.id.stop_button) {
                long currentTime = System.currentTimeMillis();
                // Presses within one second of the start do nothing. Example: recording started at
                // t = 5000 ms, a press at 5800 ms gives 800, which is not above 1000, so recording
                // goes on.
                if (currentTime - recordStartTime > 1 * 1000) {
                    promptText.setText(StringLookup.lookup(""));
                    hasRecorded = true;
                    stopButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    // The timer is cancelled before the recorder is stopped so the shown count
                    // freezes at the stop time.
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        try {
                            mediaRecorder.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mediaRecorder = null;
                    }
                    // The camera is freed before the player is attached to the same surface by
                    // updateDateState.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    mediaPlayer = new MediaPlayer();
                    updateDateState();
                }
            }
            if (v.getId() == R.id.base_recordvideo_delete_btn) {
                // Nothing happens until a finished recording exists; a path set by startRecording
                // alone does not count, because hasRecorded is still false during recording.
                if (videoPath == null || hasRecorded == false) {

                } else {
                    confirmDialog = new VideoDeleteDialog(RecordVideoActivity.this, R.style.Dialog);
                    confirmDialog.setConfirmListener(new VideoDeleteDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playButton.setOnClickListener(null);
                            playLayout.setOnClickListener(null);
                            promptText.setText(StringLookup.lookup(""));
                            timeLayout.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            // Restarts the live preview so a new recording can be made; videoPath
                            // and hasRecorded are cleared last, which puts the screen back to its
                            // starting state.
                            surfaceCreated(surfaceHolder);
                            stopButton.setVisibility(View.GONE);
                            startButton.setVisibility(View.VISIBLE);
                            localButton.setVisibility(View.VISIBLE);
                            cameraChangeButton.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                            playButton.setVisibility(View.GONE);
                            videoPath = null;
                            hasRecorded = false;
                        }
                    });
                    confirmDialog.show();
                }
            }
            if (v.getId() == R.id.base_recordvideo_confirm_btn) {
                if (videoPath == null) {
                } else {
                    Intent intent = new Intent();
                    // With cameraFacing BACK, the result also carries a rotation of -90.0 as a
                    // Double and one more string extra, next to the path that every result has.
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        Double rotation = -90.0;
                        intent.putExtra(StringLookup.lookup(""), rotation);
                        intent.putExtra(StringLookup.lookup(""), StringLookup.lookup(""));
                    }
                    // Appending "" turns the path into a String value for the extra.
                    intent.putExtra(StringLookup.lookup(""), videoPath + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            if (v.getId() == R.id.play_rl) {
                // Tapping the play area toggles playback: it pauses and shows the play button, or
                // hides the button and starts; the play button branch below behaves the same.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            }
            if (v.getId() == R.id.playV) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Opens the camera chosen by cameraFacing, configures it and starts the preview on the holder;
     * the framework calls it when the surface appears, and the delete and back resets call it
     * directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // the camera in use, as recording opens it: cameraFacing names the one a switch goes to
            camera = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.open(1) : Camera.open();
            configureCamera(camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (RuntimeException e) {
            showToast(StringLookup.lookup(""));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * When the surface goes away mid-recording, the recorder is stopped and released and the
     * camera is freed, so both can be opened again when a surface is created anew.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field is what makes startRecording fetch and set up the holder again next
        // time.
        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth != 0 && videoHeight != 0) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
            mediaPlayer.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1121:
                    Logger.log(StringLookup.lookup(""), StringLookup.lookup(""));
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        long curTime = System.currentTimeMillis();
        if (curTime - recordStartTime > 1 * 1000) {
            return super.handleBackKey(keyCode, event);
        }
        return true;
    }

}
