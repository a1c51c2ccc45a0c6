// A small replacement for RxDownload3 (zlc.season:rxdownload3), which the registry does not serve:
// a download mission (url, file name, folder, tag). Missions are equal when their tags are.
package zlc.season.rxdownload3.core;

public class Mission {

    private String url;
    private String saveName;
    private String savePath;
    private Boolean rangeFlag;
    private String tag;

    /**
     * A mission for the URL, tagged with the URL, saved under default name and folder.
     */
    public Mission(String url) {
        this(url, "", "", null, url);
    }

    public Mission(String url, String saveName, String savePath, Boolean rangeFlag, String tag) {
        this.url = url;
        this.saveName = saveName == null ? "" : saveName;
        this.savePath = savePath == null ? "" : savePath;
        this.rangeFlag = rangeFlag;
        this.tag = tag == null ? url : tag;
    }

    public Mission(Mission mission) {
        this(mission.url, mission.saveName, mission.savePath, mission.rangeFlag, mission.tag);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Boolean getRangeFlag() {
        return rangeFlag;
    }

    public void setRangeFlag(Boolean rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Mission && tag.equals(((Mission) other).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
