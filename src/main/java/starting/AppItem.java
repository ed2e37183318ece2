/*
 * Plain holder of a promoted app's text fields. Only name and link have getters; accountLink, icon
 * and banner can only be set here.
 */
package starting;

/** One promoted app, as FetchAppsTask parses it and Gson stores it. */
public class AppItem {
    private String name, link, accountLink, icon, banner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
