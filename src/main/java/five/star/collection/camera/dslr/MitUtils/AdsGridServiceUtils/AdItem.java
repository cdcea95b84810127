/*
 * Plain data holder for one promoted app's title, package name and icon URL, plus a static list
 * holding the most recently published set of items.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {
    public static ArrayList<AdItem> items = new ArrayList<AdItem>();

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * items.
     */
    public static void setItems(ArrayList<AdItem> adsItems) {
        items = adsItems;
    }

    /**
     * Empty-string defaults make the getters return an empty string, not null, for fields never
     * set.
     */
    String title = "";
    String packageName = "";
    String iconUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String icon) {
        this.iconUrl = icon;
    }
}
