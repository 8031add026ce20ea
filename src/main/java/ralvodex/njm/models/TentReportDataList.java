/*
 * Holds one entry: category and sub-category ids, a count, comments, a status, a flag id, tent and
 * new tent ids, and three username and report-date pairs (plain, _d and _u). The three report-date
 * getters return a cleaned form of the stored string. Every other getter returns its field as
 * stored. newTentId has a getter only. Two public booleans sit outside the getter and setter
 * pattern.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class TentReportDataList implements Serializable {
    private Integer categoryId;
    private String comments;
    private Integer count;
    private String newTentId;
    private String reportDetailsDate;
    private String reportDetailsDate_d;
    private String reportDetailsDate_u;
    private Integer status;
    private Integer subCategoryId;
    private String tentId;
    private String username;
    private String username_d;
    private String username_u;
    /**
     * Starts at 0 rather than null, so getFlagId returns 0 until setFlagId assigns another value.
     */
    private Integer flagId = 0;

    /**
     * Public fields with no accessors, true on each new instance.
     */
    public boolean dirtyFlag = true;
    public boolean addedFlag = true;

    public String getComments() {
        return comments;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Cleans the stored date only when it contains two backslash characters in a row. The string
     * is then split at every single backslash, and the trimmed pieces are joined. For example,
     * "ab", a space, two backslashes, a space and "cd" split into "ab ", "" and " cd", giving
     * "abcd". A value with only lone backslashes is returned unchanged. A null field throws
     * NullPointerException at contains.
     */
    public String getReportDetailsDate() {
        String DateString = "";
        // The contains literal is two backslash characters, while the same literal passed to split
        // is a regex that matches a single backslash.
        if (reportDetailsDate.contains("\\\\")){
            String[] tempDate = reportDetailsDate.split("\\\\");

            for (int i = 0; i < tempDate.length; i++)
                DateString = DateString + tempDate[i].trim();
            return DateString.trim();
        }
        else
            return reportDetailsDate;
    }
    /**
     * Applies the same backslash cleaning to reportDetailsDate_d, with the same lone-backslash and
     * null behavior.
     */
    public String getReportDetailsDate_d() {
        String DateString = "";
        if (reportDetailsDate_d.contains("\\\\")){
            String[] tempDate = reportDetailsDate_d.split("\\\\");

            for (int i = 0; i < tempDate.length; i++)
                DateString = DateString + tempDate[i].trim();
            return DateString.trim();
        }
        else
            return reportDetailsDate_d;
    }

    public String getNewTentId() {
        return newTentId;
    }

    /**
     * Applies the same backslash cleaning to reportDetailsDate_u, with the same lone-backslash and
     * null behavior.
     */
    public String getReportDetailsDate_u() {
        String DateString = "";
        if (reportDetailsDate_u.contains("\\\\")){
            String[] tempDate = reportDetailsDate_u.split("\\\\");

            for (int i = 0; i < tempDate.length; i++)
                DateString = DateString + tempDate[i].trim();
            return DateString.trim();
        }
        else
            return reportDetailsDate_u;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getTentId() {
        return tentId;
    }

    public String getUsername() {
        return username;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setReportDetailsDate(String reportDetailsDate) {
        this.reportDetailsDate = reportDetailsDate;
    }

    public void setReportDetailsDate_d(String reportDetailsDate_d) {
        this.reportDetailsDate_d = reportDetailsDate_d;
    }

    public void setReportDetailsDate_u(String reportDetailsDate_u) {
        this.reportDetailsDate_u = reportDetailsDate_u;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setTentId(String tentId) {
        this.tentId = tentId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getFlagId() {
        return flagId;
    }

    public void setFlagId(Integer flagId) {
        this.flagId = flagId;
    }

    /**
     * The username getters return their fields unchanged, unlike the report-date getters.
     */
    public String getUsername_d() {
        return username_d;
    }

    public void setUsername_d(String username_d) {
        this.username_d = username_d;
    }

    public String getUsername_u() {
        return username_u;
    }

    public void setUsername_u(String username_u) {
        this.username_u = username_u;
    }


}
