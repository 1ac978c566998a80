/*
 * Handles a tap on the header's right-hand "next" text view of CreateGroupActivity. onClick builds
 * an AspectJ join point from the static part prepared at class load. It passes that join point,
 * the listener and the view in a closure to AspectRuntime's aroundClick advice. handleClick reads
 * the activity's createType and fansState through static accessors. Type 1 opens
 * ChooseFriendActivity; type 2 opens SetDakaTargetActivity only when fansState is 1; any other
 * case shows a toast.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class CreateGroupActivity$b implements View.OnClickListener {
    public final CreateGroupActivity activity;
    public static JoinPoint.StaticPart joinPoint;
    static {
        // Runs once when the class loads, so joinPoint is set before any instance can receive a
        // click.
        initJoinPoints();
    }

    public CreateGroupActivity$b(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("CreateGroupActivity.java", CreateGroupActivity$b.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.group.activity.CreateGroupActivity$2",
                        "android.view.View", "v", "", "void"),
                74);
    }

    public static final void handleClick(CreateGroupActivity$b self, View v, JoinPoint jp) {
        // createType stays 0 until an option listener sets it, so a tap before choosing only shows
        // a toast.
        if (CreateGroupActivity.getCreateType(self.activity) == 0) {
            Toast.makeText(self.activity.getApplicationContext(), "请先选择一种创建类型", Toast.LENGTH_LONG).show();
        } else if (CreateGroupActivity.getCreateType(self.activity) == 1) {
            Intent mIntent = new Intent(self.activity, ChooseFriendActivity.class);
            self.activity.startActivity(mIntent);
            // finish removes this screen, so going back from the next screen skips it.
            self.activity.finish();
        } else if (CreateGroupActivity.getCreateType(self.activity) == 2) {
            // fansState is 1 only after requestFansCount saw at least 10 fans; -1 (no answer yet)
            // and 0 both fall through to the toast.
            if (CreateGroupActivity.getFansState(self.activity) == 1) {
                Intent mIntent = new Intent(self.activity, SetDakaTargetActivity.class);
                self.activity.startActivity(mIntent);
                self.activity.finish();
            } else {
                Toast.makeText(self.activity.getApplicationContext(), "您的粉丝不足10人,未达到创建条件。", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new NextClickClosure(
                    new Object[]{this, v, jp}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the advice unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
