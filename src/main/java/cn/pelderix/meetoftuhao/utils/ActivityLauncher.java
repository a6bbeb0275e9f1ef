/*
 * Static helpers that start an activity from a given context, most of them first checking
 * MyApplication.currentUser. When that field is non-null the target class is started directly.
 * Otherwise LoginEnterActivity is started instead, usually after a short toast, with the target
 * Class stored as an extra under a looked-up key, plus optional boolean extras. No state is kept
 * between calls.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityLauncher {

    public static void startActivity(final Context c, final Class<?> cls){
        Intent intent = new Intent(c, cls);
        c.startActivity(intent);
    }

    public static void startActivityOrLogin(final Context c, final Class<?> cls){
        // Only a null currentUser sends the call to the login screen; any non-null user skips it.
        if(MyApplication.currentUser != null){
            Intent intent = new Intent(c, cls);
            c.startActivity(intent);
        }else{
            Toast.makeText(c, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(c, LoginEnterActivity.class);
            // The Class object can go into the intent because Class implements Serializable.
            intent.putExtra(StringLookup.lookup(""), cls);
            c.startActivity(intent);
        }
    }

    public static void startActivityOrLoginWithFlag(final Context c, final Class<?> cls, final String key, final boolean status){
        if(MyApplication.currentUser != null){
            Intent intent = new Intent(c, cls);
            c.startActivity(intent);
        }else{
            Toast.makeText(c, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(c, LoginEnterActivity.class);
            // The caller-chosen key and flag are added only on the login path; the intent to cls
            // for a logged-in user carries no extras.
            intent.putExtra(key, status);
            intent.putExtra(StringLookup.lookup(""), cls);
            c.startActivity(intent);
        }
    }

    public static void startActivityOrLoginWithExtra(final Context c, final Class<?> cls){
        if(MyApplication.currentUser != null){
            Intent intent = new Intent(c, cls);
            c.startActivity(intent);
        }else{
            Toast.makeText(c, StringLookup.lookup(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(c, LoginEnterActivity.class);
            // On the login path this variant adds one looked-up boolean extra, fixed at true,
            // ahead of the target class.
            intent.putExtra(StringLookup.lookup(""), true);
            intent.putExtra(StringLookup.lookup(""), cls);
            c.startActivity(intent);
        }
    }

    public static void startLoginNewTask(final Context c, final Class<?> cls){
        if(MyApplication.currentUser != null){
            Intent intent = new Intent(c, cls);
            c.startActivity(intent);
        }else{
            // Unlike the other login paths, no toast is shown and two looked-up boolean extras are
            // both set to true.
            Intent intent = new Intent(c, LoginEnterActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is what Android requires when an activity is started from a
            // context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringLookup.lookup(""), true);
            intent.putExtra(StringLookup.lookup(""), true);
            intent.putExtra(StringLookup.lookup(""), cls);
            c.startActivity(intent);
        }
    }

    public static void startActivityWithSerializable(Context c, Class<?> cls, String key, Serializable serializableObj){
        Intent intent = new Intent(c, cls);
        // REORDER_TO_FRONT brings an existing instance of cls in the task to the front instead of
        // creating another; the extra still travels on the intent delivered to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(key, serializableObj);
        c.startActivity(intent);
    }
}
