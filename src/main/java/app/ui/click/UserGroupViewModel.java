/*
 * Stores a single load callback and the latest group list. The activity must call execute before
 * the tabs read getLoadAction or getRefreshAction; both return that same callback, or null if
 * execute never ran.
 */
package app.ui.click;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sy.westudy.user.bean.UserGroupBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The groups of "my groups" (UserGroupListActivity), shared by the activity and its two
 * GroupListFragment tabs: the activity hands in the load request (execute) and sets the loaded
 * groups; the tabs observe them and re-run the load on pull-to-refresh.
 */
public class UserGroupViewModel extends ViewModel {
    /**
     * setValue must run on the main thread, and observers receive each new list, including a null
     * one.
     */
    private final MutableLiveData<List<UserGroupBean>> groups = new MutableLiveData<>();
    private Function0<Unit> loadAction;

    public void execute(Function0<Unit> action) {
        this.loadAction = action;
    }

    public Function0<Unit> getLoadAction() {
        return loadAction;
    }

    public Function0<Unit> getRefreshAction() {
        return loadAction;
    }

    public void setGroups(List<UserGroupBean> list) {
        groups.setValue(list);
    }

    public LiveData<List<UserGroupBean>> getGroupsLiveData() {
        return groups;
    }
}
