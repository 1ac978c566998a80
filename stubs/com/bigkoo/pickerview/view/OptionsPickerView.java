// Stand-in for Android-PickerView's OptionsPickerView (not served): one wheel of options.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private List<T> items = new ArrayList<>();
    private WheelView wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption) {
        super(context);
        this.listener = listener;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
    }

    @Override
    protected WheelView[] createWheels() {
        wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(selectOption);
        return new WheelView[]{wheel};
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null && !items.isEmpty()) {
            // Options 2 and 3 are always 0 in this stub, which has one wheel, while the library
            // reports the positions of its second and third wheels.
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
        }
    }
}
