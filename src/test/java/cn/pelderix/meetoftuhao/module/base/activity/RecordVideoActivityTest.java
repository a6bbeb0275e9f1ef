/*
 * Checks two paths of the video recording screen under Robolectric. First, the local button opens
 * the video picker for a result, and the picked path is passed straight back as this screen's own
 * result. Second, a camera switch made before the surface is destroyed is kept when the surface is
 * created again. Camera behaviour is observed through ShadowCamera, which records the id of the
 * last camera opened.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.pelderix.meetoftuhao.AppTestState;
import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Recording a video for a dynamic: instead of recording (no camera here), "local" opens the video picker, and the
 * picked video goes straight back to the publish screen that opened the recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    @Test
    public void localOpensThePickerAndItsVideoGoesBack() throws Exception {
        AppTestState.started();
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();

        activity.findViewById(R.id.base_recordvideo_local_btn).performClick();
        // The captured request includes the intent that receiveResult needs to route the answer
        // back to this screen.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChoiceVideoActivity.class.getName(), picker.intent.getComponent().getClassName());

        Intent picked = new Intent().putExtra("", "/sdcard/DCIM/walk.mp4");
        // Delivers the picker's answer as though it had finished, which runs the screen's
        // onActivityResult.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/walk.mp4", shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    /** After a switch to the front camera, the preview the screen opens again (on resume) is the front camera. */
    @Test
    public void theSwitchedCameraStaysAcrossAResume() throws Exception {
        AppTestState.started();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces back and camera 1 faces front, so each asserted id tells which facing was
        // opened.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.surfaceView)).getHolder();
        // The surface callbacks are invoked directly so the camera opens at a known point;
        // creating the surface opens camera 0 first.
        activity.surfaceCreated(holder);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.camera_change).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Destroying and then recreating the surface follows a pause and resume of the preview;
        // the id must still be 1 afterwards.
        activity.surfaceDestroyed(holder);
        activity.surfaceCreated(holder);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
