/*
 * Holds one tab's title and icon resource ids and returns them unchanged through the
 * CustomTabEntity getters that the tab layout calls. The fields are final, so a tab's look is
 * fixed once it is created.
 */
package app.diary.ui;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of the flyco tab strips: its title and its selected and unselected icons (0 for none).
 */
public class TabItem implements CustomTabEntity {
    public final String title;
    public final int selectedIcon;
    public final int unselectedIcon;

    public TabItem(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
