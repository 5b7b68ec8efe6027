/*
 * Describes one order: id, creation time, a status code, and address, goods and shop blocks held
 * by three nested static classes. Every field is read-only except orderStatus, which has a setter,
 * so a holder can change the status in place while everything else stays as received.
 */
package com.brataren.mmiahotspot.bean.store;

public class OrderBean {
    private OrderAddressBean address;
    private long createTime;
    private GoodsBean goods;
    private String orderId;
    /**
     * Plain int code with no range check here; its meaning is fixed by whoever fills and reads it.
     */
    private int orderStatus;
    private ShopBean shop;

    public OrderAddressBean getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public ShopBean getShop() {
        return shop;
    }

    /**
     * Receiver name, phone and full address as separate read-only strings.
     */
    public static class OrderAddressBean {
        private String receiverName;
        private String receiverPhone;
        private String receiverAddress;

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }
    }

    /**
     * Price, number and total are all strings. total is not computed from price and number here,
     * so the class keeps whatever three values it was given, even if they disagree.
     */
    public static class GoodsBean {
        private String goodsId;
        private String title;
        private String focusImg;
        private String price;
        private String number;
        private String total;

        public String getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public String getFocusImg() {
            return focusImg;
        }

        public String getPrice() {
            return price;
        }

        public String getNumber() {
            return number;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * Only the shop's id and name, both read-only.
     */
    public static class ShopBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
