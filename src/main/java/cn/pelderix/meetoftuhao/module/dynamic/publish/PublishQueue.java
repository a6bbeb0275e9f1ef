/*
 * Keeps a static list of posts being published, newest first, and starts each post's PublishTask
 * as soon as the post is added.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishQueue {
    public static final String LOG_TAG = StringLookup.decode("");
    public static List<PublishStateBean> pendingPublishes = new ArrayList<PublishStateBean>();

    public static void enqueue(PublishStateBean state){
        // Posts are added at the front. PublishTask removes a post only on success, so failed
        // posts stay in the list.
        pendingPublishes.add(0,state);
        PublishTask task = new PublishTask(state);
        // run is called on the caller's thread, and the uploads report back later through
        // callbacks and the task's handler.
        task.run();
    }

}
