/*
 * Holds one donation order as it is written to the database: Order_Fragment builds it with a
 * server timestamp placeholder and the pushed key. The database mapper reads the getters, not the
 * private fields, so goodsId, orderid, other_deatils, userUID, date and status become the stored
 * keys that OrderDataTime reads back.
 */
package com.priralio.bhatt.donation.FirebaseSupport;

import java.util.Map;

public class OrderData {
    private String userUID;
    private String goods_type;
    private String order_id;
    private String status;
    private Map<String,String> date;
    private String other_deatils;

    public OrderData(){}

    /**
     * key is the pushed child key, so each order also carries its own location.
     */
    public OrderData(String userUID, String goodsType, String otherDeatils, String status,Map<String,String> createdTimestamp,String key) {
        this.userUID = userUID;
        goods_type = goodsType;
        this.order_id = key;
        this.status = status;
        this.date = createdTimestamp;
        this.other_deatils = otherDeatils;
    }

    public Map<String,String> getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getgoodsId() {
        return goods_type;
    }

    public String getorderid() {
        return order_id;
    }

    public String getother_deatils() {
        return other_deatils;
    }

    public String getuserUID() {
        return userUID;
    }
}
