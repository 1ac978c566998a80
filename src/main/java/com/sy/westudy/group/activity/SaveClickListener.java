/*
 * Turns a tap on the edit screen's save button into an update request. onClick builds an AspectJ
 * join point and hands AspectRuntime's aroundClick a closure holding this listener, the view and
 * the join point; any throwable is rethrown unchecked. submitEdit checks the text, builds a JSON
 * body from the activity's groupId, userId and the field for its type, and sends it through one of
 * the activity's two request methods.
 */
package com.sy.westudy.group.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling is routed through an aspect; the actual work is done in submitEdit.
 */
public class SaveClickListener implements  View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every click.
     */
    public static  JoinPoint.StaticPart clickJoinPoint;

    public final EditGroupInfoActivity activity;

    static {
        createJoinPoints ();
    }

    public static void createJoinPoints () {
        Factory factory = new Factory ("EditGroupInfoActivity.java", SaveClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.EditGroupInfoActivity$2", "android.view.View", "v", "", "void"), 80);
    }

    public SaveClickListener(EditGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // Whether and how the click goes on is decided inside aroundClick; this method only
            // packages its arguments.
            aspect.aroundClick(new SaveClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the aspect's throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads the activity's public fields directly, so the activity's init must already have run.
     */
    public static final void submitEdit(SaveClickListener listener, View view, JoinPoint joinPoint) {
        String content = listener.activity.editText.getText ().toString ();
        // Empty text stops here with a toast and sends no request.
        if (TextUtils.isEmpty (content)) {
            Toast.makeText (listener.activity.getApplicationContext (), "请先输入内容", Toast.LENGTH_LONG).show ();
            return;
        }

        JSONObject jsonObject = new JSONObject ();

        try {
            jsonObject.put ("groupId", listener.activity.groupId);
            // The user id is sent as a string, so a missing id goes out as "-1".
            jsonObject.put ("userId", String.valueOf (listener.activity.userId));
            if (listener.activity.type == 1) {
                jsonObject.put ("groupName", content);
            } else if (listener.activity.type == 2) {
                jsonObject.put ("groupDesc", content);
            } else if (listener.activity.type == 3) {
                jsonObject.put ("groupNotice", content);
            } else if (listener.activity.type == 4) {
                jsonObject.put("groupNickName", content);
                final String adParamsJson = jsonObject.toString ();
                RequestBody body = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), adParamsJson);
                listener.activity.requestUpdateNickName(body);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        // Reached for types 1 to 3 and for any other type, in which case the body holds only
        // groupId and userId.
        final String adParamsJson = jsonObject.toString ();
        RequestBody body = RequestBody.create (MediaType.parse ("application/json; charset=utf-8"), adParamsJson);
        listener.activity.requestUpdateGroupInfo (body);
    }
}
