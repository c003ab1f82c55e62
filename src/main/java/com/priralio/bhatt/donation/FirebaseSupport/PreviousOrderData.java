/*
 * Carries one past order for display: the same order fields as OrderData, with the date already
 * held as text and an int image value alongside.
 */
package com.priralio.bhatt.donation.FirebaseSupport;

public class PreviousOrderData {
    private String userUID;
    private String other_deatils;
    private String goodsId;
    private String status;
    private String date;
    private String order_id;
    private int    image;

    public PreviousOrderData() {}

    /**
     * The key argument becomes order_id, which getOrder_id exposes under the key order_id, unlike
     * the orderid key that OrderData's getorderid gives.
     */
    public PreviousOrderData(String userUID, String other_details, String goodsId, String status, String date, String key, int image) {
        this.userUID = userUID;
        this.other_deatils = other_details;
        this.goodsId = goodsId;
        this.status = status;
        this.date = date;
        this.order_id = key;
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public int getImage() {
        return image;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getgoodsId() {
        return goodsId;
    }

    public String getother_deatils() {
        return other_deatils;
    }

    public String getuserUID() {
        return userUID;
    }
}
