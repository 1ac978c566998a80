package app.diary;

import com.sy.westudy.widgets.CreateTimeDialog;

/**
 * Passes dialog submissions to the fragment held by the LiveStatusCallback that created this
 * listener.
 */
public class CreateTimeListener implements CreateTimeDialog.SubmitCallback {
    public final LiveStatusCallback liveStatusCallback;

    public CreateTimeListener(LiveStatusCallback liveStatusCallback) {
        this.liveStatusCallback = liveStatusCallback;
    }

    @Override
    public void onSubmit(String content, int model, int min, String bgUrl) {
        // goLearn is false here, so the task is only saved and no detail screen opens.
        HomeFragment.submitLearnContentFrom(liveStatusCallback.homeFragment, content, model, min, bgUrl, false);
    }

    @Override
    public void onSubmitWithFlag(String editTextContent, int selectedRadio, int processedContent, String bgUrl, boolean syncDynamic) {
        // syncDynamic is not used. goLearn is always passed as true, so a successful save opens
        // the timer detail screen.
        HomeFragment.submitLearnContentFrom(liveStatusCallback.homeFragment, editTextContent, selectedRadio, processedContent, bgUrl, true);
    }

}
