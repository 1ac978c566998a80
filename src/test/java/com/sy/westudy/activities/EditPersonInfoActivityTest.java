/*
 * Robolectric tests of the profile editor against a local BackendServer. Each test signs a user
 * in, builds EditPersonInfoActivity, taps a row, and builds the child screen from the intent the
 * editor started for a result. The child's result is handed back through receiveResult, and the
 * test then waits for the editor's save to appear on the backend, in preferences and on screen.
 * setUp and tearDown reset the cached ApiClient and the LiveSpeakPermission singleton, so
 * real-name state does not carry over between tests.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.api2.ApiClient;
import app.api2.LiveSpeakPermission;

import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendServer;

/** Edit own profile: the new name typed in ChangeNameActivity goes back to EditPersonInfoActivity, which saves it on the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonInfoActivityTest {
    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        // LiveSpeakPermission holds the result of the real-name check; resetting it makes the
        // check below ask this test's backend.
        LiveSpeakPermission.INSTANCE.reset();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
        LiveSpeakPermission.INSTANCE.reset();
    }

    /** Opens the profile editor and, from its name row, the name screen with the new name typed in. */
    private ChangeNameActivity openNameScreen(String phone, boolean verified) throws Exception {
        com.google.gson.JsonObject login = SignIn.as(server, phone);
        token = login.get("access_token").getAsString();
        // Sets the verification state on the backend before the check, so the check answers with
        // the chosen state.
        server.setRealNameVerified(login.get("userId").getAsLong(), verified);
        boolean[] checked = {false};
        // Runs the real-name check now and waits for its callback, so the check has already
        // answered before the name screen is used.
        LiveSpeakPermission.INSTANCE.checkRealNameVerified(v -> {
            checked[0] = true;
            return Unit.INSTANCE;
        });
        SignIn.waitFor(() -> checked[0]);
        // The editor and the result request are kept in fields, so a test can hand the result back
        // after this method returns.
        editor = Robolectric.buildActivity(EditPersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class).putExtra("name", "旧名字")).setup().get();
        editor.findViewById(R.id.ll_person_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        nameRequest = request;
        ChangeNameActivity names = Robolectric.buildActivity(ChangeNameActivity.class, request.intent).setup().get();
        // Finds the name field by its literal id; it must show the name that was passed in the
        // editor's extra.
        EditText edit = names.findViewById(2131362428);
        assertEquals("旧名字", edit.getText().toString());
        edit.setText("新名字");
        // the save action shows its word and can be tapped
        assertEquals("保存", names.header.getTvRight().getText().toString());
        // A width above zero shows the save action was laid out, so performClick reaches a view
        // that is on screen.
        assertTrue(names.header.getTvRight().getWidth() > 0);
        names.header.getTvRight().performClick();
        return names;
    }

    /**
     * Set by openNameScreen or by the bio test before any result is handed back.
     */
    private EditPersonInfoActivity editor;
    private ShadowActivity.IntentForResult nameRequest;

    @Test
    public void aVerifiedUsersNewNameIsSavedOnTheBackend() throws Exception {
        ChangeNameActivity names = openNameScreen("13800002401", true);
        // For a verified user, saving finishes the name screen with RESULT_OK.
        assertTrue(names.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(names).getResultCode());

        // Hands the name screen's result to the editor as Android would, which starts the editor's
        // save.
        shadowOf(editor).receiveResult(nameRequest.intent, Activity.RESULT_OK, shadowOf(names).getResultIntent());
        // The stored username changes only after the backend's answer arrives on the main looper,
        // hence the wait.
        SignIn.waitFor(() -> "新名字".equals(SharedPreUtil.getInstance().getPrefs().getString("username", null)));
        assertEquals("新名字", SharedPreUtil.getInstance().getPrefs().getString("username", null));
        assertEquals("新名字", ((TextView) editor.findViewById(R.id.tv_value_name)).getText().toString());
        // Reads the profile straight from the backend to confirm the save reached it.
        assertEquals("新名字", SignIn.call(server, "westudy-user/users/homepage/self", token, null)
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyAndKeepsTheName() throws Exception {
        ChangeNameActivity names = openNameScreen("13800002402", false);
        // Without verification the screen stays open and shows the UpgradeDialog instead of
        // returning a result.
        assertFalse(names.isFinishing());
        // Fragment transactions are committed asynchronously; running them now lets
        // findFragmentByTag see the dialog.
        names.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(names.getSupportFragmentManager().findFragmentByTag("UpgradeDialog"));
        // The backend name must differ from the typed one, which shows that no save was sent.
        assertFalse("新名字".equals(SignIn.call(server, "westudy-user/users/homepage/self", token, null)
                .getAsJsonObject("data").get("name").getAsString()));
    }

    @Test
    public void aLongBioIsCutTo100CharactersAndSavedWithoutVerification() throws Exception {
        token = SignIn.as(server, "13800002403").get("access_token").getAsString();
        editor = Robolectric.buildActivity(EditPersonInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPersonInfoActivity.class).putExtra("name", "学伴")).setup().get();
        editor.findViewById(R.id.ll_person_desc).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        ChangeDescriptionActivity bio = Robolectric.buildActivity(ChangeDescriptionActivity.class, request.intent).setup().get();
        // Thirty repeats of a 4-character phrase make 120 characters; the expected value keeps 25
        // repeats, that is the first 100 characters.
        bio.descriptionEdit.setText("每天学习".repeat(30));
        bio.header.getTvRight().performClick();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(bio).getResultIntent());

        String expected = "每天学习".repeat(25);
        // An exception from the direct call counts as not saved yet, so the wait simply tries
        // again.
        SignIn.waitFor(() -> {
            try {
                return expected.equals(SignIn.call(server, "westudy-user/users/homepage/self", token, null)
                        .getAsJsonObject("data").get("quotations").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(expected, SignIn.call(server, "westudy-user/users/homepage/self", token, null)
                .getAsJsonObject("data").get("quotations").getAsString());
        // The editor's own row must show the same shortened text.
        assertEquals(expected, ((TextView) editor.findViewById(R.id.tv_value_desc)).getText().toString());
    }
}
