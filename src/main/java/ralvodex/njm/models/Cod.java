/*
 * Bundles one item's report: an item id, a user name, an operation date, a phase id, two
 * coordinate pairs (xPosition/yPosition and latitude/longitude), a status, a position flag, an
 * operation value and a list of Bivalue entries. SendReportData wraps a Cod, so a Cod is the
 * payload that class carries. The constructor takes all twelve values in field order with no
 * checks. Every field also has its own getter and setter.
 */
package ralvodex.njm.models;

import java.io.Serializable;
import java.util.List;

public class Cod  implements Serializable {
    private String itemId;
    private String userName;
    private String operationDate;
    private Integer phaseId;
    private Double xPosition;
    private Double yPosition;
    private Double latitude;
    private Double longitude;
    private Integer status;
    private Integer positionFlag;
    private Integer operation;

    /**
     * The constructor and setBivalues store the caller's list reference, and getBivalues returns
     * that same list. Adding to or clearing it elsewhere therefore changes this Cod. A null list
     * is stored as null.
     */
    private List<Bivalue> bivalues;

    public Cod(String itemId, String userName, String operationDate, Integer phaseId, Double xPosition, Double yPosition, Double latitude, Double longitude, Integer status, Integer positionFlag, Integer operation, List<Bivalue> bivalues) {
        this.itemId = itemId;
        this.userName = userName;
        this.operationDate = operationDate;
        this.phaseId = phaseId;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.positionFlag = positionFlag;
        this.operation = operation;
        this.bivalues = bivalues;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOperationDate() {
        return operationDate;
    }

    public Integer getPhaseId() {
        return phaseId;
    }

    /**
     * Accessor names keep a lowercase x or y after get and set (getxPosition, setyPosition),
     * matching the field names xPosition and yPosition.
     */
    public Double getxPosition() {
        return xPosition;
    }

    public Double getyPosition() {
        return yPosition;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getPositionFlag() {
        return positionFlag;
    }

    public Integer getOperation() {
        return operation;
    }

    public List<Bivalue> getBivalues() {
        return bivalues;
    }



    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public void setPhaseId(Integer phaseId) {
        this.phaseId = phaseId;
    }

    public void setxPosition(Double xPosition) {
        this.xPosition = xPosition;
    }

    public void setyPosition(Double yPosition) {
        this.yPosition = yPosition;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setPositionFlag(Integer positionFlag) {
        this.positionFlag = positionFlag;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public void setBivalues(List<Bivalue> bivalues) {
        this.bivalues = bivalues;
    }


}
