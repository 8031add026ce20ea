/*
 * Holds one entry made of a category and sub-category id pair, a count, comments, a status, a
 * flag, and three username and report-date pairs (plain, _u and _d). Every field is stored exactly
 * as given, with no checks. Cod keeps a list of these, so each Bivalue travels inside a Cod. The
 * constructor fills all twelve fields at once, and each field also has its own public getter and
 * setter.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class Bivalue implements Serializable {
    private Integer categoryId;
    private Integer subCategoryId;
    private Integer count;
    private String comments;
    private String reportDetailsDate;
    private String username;
    private Integer status;
    private Integer flag;
    private String reportDetailsDate_u;
    private String reportDetailsDate_d;
    private String username_u;
    private String username_d;

    /**
     * The first two parameters land in differently named fields: categoryValue goes to categoryId
     * and typeValue goes to subCategoryId. Null is accepted for every argument, since all fields
     * are wrapper or String types.
     */
    public Bivalue(Integer categoryValue, Integer typeValue, Integer count, String comments, String reportDetailsDate,
                   String username, Integer status, Integer flag, String reportDetailsDate_u, String reportDetailsDate_d,
                   String username_u, String username_d) {
        this.categoryId = categoryValue;
        this.subCategoryId = typeValue;
        this.count = count;
        this.comments = comments;
        this.reportDetailsDate = reportDetailsDate;
        this.username = username;
        this.status = status;
        this.flag = flag;
        this.reportDetailsDate_u = reportDetailsDate_u;
        this.reportDetailsDate_d = reportDetailsDate_d;
        this.username_u = username_u;
        this.username_d = username_d;
    }

    /**
     * Accessor names follow the constructor parameters, not the fields: getCategoryValue returns
     * categoryId and getTypeValue returns subCategoryId.
     */
    public Integer getCategoryValue() {
        return categoryId;
    }

    public Integer getTypeValue() {
        return subCategoryId;
    }

    public Integer getCount() {
        return count;
    }

    public String getComments() {
        return comments;
    }

    public String getReportDetailsDate() {
        return reportDetailsDate;
    }

    public String getUsername() {
        return username;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getFlag() {
        return flag;
    }

    /**
     * The U and D accessors map to the fields ending in _u and _d; for example,
     * getReportDetailsDateU reads reportDetailsDate_u and getUsernameD reads username_d.
     */
    public String getReportDetailsDateU() {
        return reportDetailsDate_u;
    }

    public String getReportDetailsDateD() {
        return reportDetailsDate_d;
    }

    public String getUsernameU() {
        return username_u;
    }

    public String getUsernameD() {
        return username_d;
    }

    /**
     * setCategoryValue and setTypeValue write categoryId and subCategoryId respectively, mirroring
     * the getters.
     */
    public void setCategoryValue(Integer categoryValue) {
        this.categoryId = categoryValue;
    }

    public void setTypeValue(Integer typeValue) {
        this.subCategoryId = typeValue;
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

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setReportDetailsDateU(String reportDetailsDate_u) {
        this.reportDetailsDate_u = reportDetailsDate_u;
    }

    public void setUsernameU(String username_u) {
        this.username_u = username_u;
    }

    public void setReportDetailsDateD(String reportDetailsDate_d) {
        this.reportDetailsDate_d = reportDetailsDate_d;
    }

    public void setUsernameD(String username_d) {
        this.username_d = username_d;
    }

}
