/*
 * Handles the header's right-hand text in SetDakaTargetActivity, sending the click through the
 * aspect's around advice. saveGroup takes the same three values as the packed array. It reads the
 * name and description views and the activity's userId, targetHours and undoRemainDays fields,
 * which the input results and picker listeners fill in. It nests them as groupInfoVO and
 * groupGoalVO, wraps the JSON as a UTF-8 request body and passes it to the activity's createGroup.
 */
package com.sy.westudy.group.activity;

import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;
import app.ui.click.SetDakaTargetFirstClickHandler;

import okhttp3.MediaType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveGroupClickListener implements View.OnClickListener{

    public final SetDakaTargetActivity activity;

    public SaveGroupClickListener(SetDakaTargetActivity activity) {
        this.activity = activity;
    }

    // Runs the click body through the aspect's around advice
    @Override
    public void onClick(View view) {
        try {
            // Reads the static joinPoint, which the static initializer sets before any instance
            // can exist.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, point};
            aspect.aroundClick(new SetDakaTargetFirstClickHandler(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void saveGroup(SaveGroupClickListener listener, View view, JoinPoint joinPoint) {
        String name = listener.activity.groupNameView.getText().toString();
        String desc = listener.activity.groupDescView.getText().toString();
        // A name equal to this fixed prompt string stops the save with a toast, so no request is
        // sent.
        if ("输入群名称".equals(name)) {
            Toast.makeText(listener.activity.getApplicationContext(), "群名称不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // A description equal to its prompt string is sent as empty; any other text is sent as
        // shown.
        if ("输入群简介".equals(desc)) {
            desc = "";
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject groupInfo = new JSONObject();
            // Sent as a string; when no uid was stored, init left userId at -1, so "-1" is sent.
            groupInfo.put("builderId", String.valueOf(listener.activity.userId));
            // A fixed value for the request, separate from the "type" extras given to the input
            // screen.
            groupInfo.put("type", 2);
            groupInfo.put("groupName", name);
            groupInfo.put("groupDesc", desc);
            json.put("groupInfoVO", groupInfo);

            JSONObject groupGoal = new JSONObject();
            // Both goals start at 1 in the activity and change only through the pickers; picking 3
            // hours sends learningDuration 3.
            groupGoal.put("learningDuration", listener.activity.targetHours);
            groupGoal.put("undoRemainDays", listener.activity.undoRemainDays);
            json.put("groupGoalVO", groupGoal);
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still serialized and sent below.
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        // This overload of RequestBody.create takes the media type first and the content second.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonStr);
        listener.activity.createGroup(body);
    }

    static {
        // Runs at class load, before any onClick reads joinPoint; the field below has no
        // initializer, so the value set here is kept.
        initJoinPoint();
    }

    public static JoinPoint.StaticPart joinPoint;

    public static void initJoinPoint() {
        Factory barFactory = new Factory("SetDakaTargetActivity.java", SaveGroupClickListener.class);
        joinPoint = barFactory.makeSJP("method-execution", barFactory.makeMethodSig("1", "onClick", "com.sy.westudy.group.activity.SetDakaTargetActivity$4", "android.view.View", "v", "", "void"), 101);

    }

    // Rethrows whatever the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves onClick as
        // it is, even though onClick declares no exceptions.
        throw (T) thrown;
    }

}
