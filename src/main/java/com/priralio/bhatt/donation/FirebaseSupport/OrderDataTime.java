/*
 * Reads an order back from the database under the same keys OrderData writes, except that date is
 * a long, because the server replaces the timestamp placeholder with milliseconds since the epoch.
 */
package com.priralio.bhatt.donation.FirebaseSupport;

public class OrderDataTime {
    private long date;
    private String goodsId;
    private String orderid;
    private String other_deatils;
    private String status;
    private String userUID;

    /**
     * Needed by the database mapper, which creates an empty instance and then fills it from the
     * stored keys.
     */
    public OrderDataTime(){}

    public OrderDataTime(long date, String goodsId, String orderid, String other_deatils, String status, String userUID) {
        this.date = date;
        this.goodsId = goodsId;
        this.orderid = orderid;
        this.other_deatils = other_deatils;
        this.status = status;
        this.userUID = userUID;
    }

    public long getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getgoodsId() {
        return goodsId;
    }

    public String getorderid() {
        return orderid;
    }

    public String getother_deatils() {
        return other_deatils;
    }

    public String getuserUID() {
        return userUID;
    }
}
