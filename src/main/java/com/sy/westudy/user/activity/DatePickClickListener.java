/*
 * Opens a date picker when the date text is clicked, starting on the date currently shown, and
 * passes the picked date to DatePickCallback. onClick does not open the picker itself. It builds a
 * join point from the static signature, then hands a closure holding the listener, view and join
 * point to the aspect's aroundClick. The picker logic sits in the static onClickAdvice, whose
 * three parameters follow the same order as that argument array.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DatePickClickListener implements View.OnClickListener {

    public final MyLearnLifeActivity activity;

    public DatePickClickListener(MyLearnLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // joinPointSignature is assigned in the static initializer, which runs before any
            // instance can be created.
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new DatePickClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static JoinPoint.StaticPart joinPointSignature;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // The static part is built once per class and describes a method-execution join point for
        // a public void onClick(View) method.
        Factory factory = new Factory(
                "MyLearnLifeActivity.java",
                DatePickClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.user.activity.MyLearnLifeActivity$5",
                        "android.view.View", "v", "", "void"), 139);
    }

    public static final void onClickAdvice(DatePickClickListener listener, View view,
                                    JoinPoint joinPoint) {
                Calendar cal = Calendar.getInstance();
                String curDateStr = MyLearnLifeActivity.getDateView(listener.activity).getText().toString();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    // If the shown text does not parse as yyyy-MM-dd, the stack trace is printed
                    // and cal keeps the current time, so the picker opens on today.
                    cal.setTime(format.parse(curDateStr));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The same calendar and format go to the callback, so the picked date is written
                // back in the same yyyy-MM-dd form that was parsed here.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickCallback(listener, cal, format),
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(listener.activity.getSupportFragmentManager(), "Datepickerdialog");
    }

    // Rethrows checked throwables from the advice without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because onClick writes `throw rethrow(...)`, that path visibly ends there, even though
        // rethrow itself always throws and never returns.
        throw (T) thrown;
    }
}
